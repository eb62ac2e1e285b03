/*
 * A one-button tip dialog. newInstance packs the content, button labels, colour resource ids and
 * flags into the fragment's arguments, onCreate copies them back into fields, and initView puts
 * them on the inflated layout. Of these values, initView uses the content text, the confirm label
 * and colour, and isCancel. Tapping confirm calls the listener's onConfirmClick and then dismisses
 * the dialog. onStart measures the root layout and passes its height to setDialogHeight so the
 * window fits its content.
 */
package meldeno.yd.test.module.dialog

import android.os.Bundle
import android.support.annotation.ColorRes
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.R

/**
 * 使用方法
 * 使用newInstance方法创建弹窗
 * 设置弹窗监听
 *
 */
class QiandaoDialogFragment : BaseDialogFragment() {

    private var isHideCancel = false
    private var isPaishe = false

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    private var content = ""
    private var isCancel = true
    private var confirmStr = ""
    private var cancelString = ""
    /**
     * These are colour resource ids, not colour values. The defaults here apply only when the
     * fragment has no arguments, because newInstance always stores both keys and uses
     * R.color.black as the default for each.
     */
    private var confirmColor = R.color.main_color
    private var cancelColor = R.color.black

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // This reads the keys written by newInstance. For example, newInstance("已签到") gives
            // confirmStr "我知道了", confirmColor R.color.black and isCancel true.
            confirmStr = bundle.getString("confirmStr")
            cancelString = bundle.getString("cancelString")
            confirmColor = bundle.getInt("confirmColor")
            cancelColor = bundle.getInt("cancelColor")
            content = bundle.getString("content")
            isCancel = bundle.getBoolean("isCancel")
            isPaishe = bundle.getBoolean("isPaishe")
            isHideCancel = bundle.getBoolean("isHideCancel")
            // The isShowAlpha argument goes into the inherited clearAlpha field, not into a field
            // of this class.
            clearAlpha = bundle.getBoolean("isShowAlpha")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_tip_qiandao
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // This repeats the onCreateView setup, guarded so it runs only when the view exists, the
        // page is visible and isInitRoot() is still false.
        if (isInitView() && isVisibleToUser && !isInitRoot()) {
            initRootLayout()

            initData()
        }

    }


    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Setup runs here on every view creation with no guard. The method returns the mView field
        // rather than super's result, so mView has to be set by the base call above.
        initRootLayout()

        initData()

        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // The same isCancel flag governs outside taps here and the back key below. For example,
        // with isCancel false the listener returns true for back, so the press is consumed and the
        // dialog stays. Other keys return false and are handled as usual.
        dialog.setCanceledOnTouchOutside(isCancel)

        // 不可取消时拦截返回键
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<TypeFaceTextView>(R.id.content_text).text = content
        // This lets content taller than the text view scroll inside it instead of being cut off.
        mView.findViewById<TypeFaceTextView>(R.id.content_text).movementMethod = ScrollingMovementMethod.getInstance()
        mView.findViewById<TypeFaceTextView>(R.id.confirm_text).text =confirmStr
        // confirmColor holds a resource id, so it is resolved to a real colour through the
        // resources before use.
        mView.findViewById<TypeFaceTextView>(R.id.confirm_text).setTextColor(mView.resources.getColor(confirmColor))
        mView.findViewById<TypeFaceTextView>(R.id.confirm_text).setOnClickListener {
            // Taps that FastClickUtil reports as fast are ignored, so rapid repeats neither notify
            // twice nor dismiss twice. The listener is told before dismiss() runs.
            if (!FastClickUtil.isFastClick()) {
                if (mOnDismissListener != null) mOnDismissListener?.onConfirmClick()
                dismiss()
            }

        }


    }


    override fun onStart() {
        super.onStart()
        // measure(0,0) passes an UNSPECIFIED spec on both axes, so measuredHeight is the layout's
        // natural content height. That height goes to setDialogHeight along with centre gravity,
        // full width and the platform dialog animation.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0,0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT,
                android.R.style.Animation_Dialog)
    }


    private fun initData() {


    }

    companion object {

        /**
         * @param content 提示框的提示语
         * @param confirmStr 确认按钮文字
         * @param cancelString  取消按钮文字
         * @param confirmColor 确认按钮颜色R.color
         * @param cancelColor  取消按钮颜色R.color
         * @param isCancel  弹窗是否在弹窗范围外点击消失
         * @param isShowAlpha  是否显示背景的蒙版
         * @param isHideCancel  是否隐藏取消按钮
         */

        fun newInstance(
                content: String, isShowAlpha: Boolean = true, isCancel: Boolean = true,
                confirmStr: String = "我知道了", cancelString: String = "取消",
                @ColorRes confirmColor: Int = R.color.black,
                @ColorRes cancelColor: Int = R.color.black, isHideCancel: Boolean = false, isPaishe: Boolean = false
        ): QiandaoDialogFragment {
            // Every argument is written, including defaults, so onCreate finds each key it reads.
            val fragment = QiandaoDialogFragment()
            val args = Bundle().apply {
                putString("content", content)
                putString("confirmStr", confirmStr)
                putString("cancelString", cancelString)
                putInt("confirmColor", confirmColor)
                putInt("cancelColor", cancelColor)
                putBoolean("isCancel", isCancel)
                putBoolean("isShowAlpha", isShowAlpha)
                putBoolean("isHideCancel", isHideCancel)
                putBoolean("isPaishe", isPaishe)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    override fun retry() {
        super.retry()
    }


}
