/*
 * Shows a tip dialog with a message plus confirm and cancel buttons whose text and colours can be
 * set. newInstance packs these options and some flags into an arguments Bundle. onCreate reads
 * them back into fields by the same keys, and initView applies them to the layout and wires each
 * button to notify mOnDismissListener and then dismiss. onStart measures the root layout and sizes
 * the dialog to that height.
 */
package cn.beldarix.baseframe.base

import android.os.Bundle
import android.support.annotation.ColorRes
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.baseframe.R
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView
import kotlinx.android.synthetic.main.base_fragment_dialog_tip_app.view.*

/**
 * 功能: Dialog的TipFragment，显示内容和确定、取消按钮，可设置按钮颜色
 */
class TipDialogFragment : BaseDialogFragment() {

    // When true, initView hides both the cancel button and its divider line.
    private var isHideCancel: Boolean = false
    // When true, initView makes the paishe text and its line visible; otherwise they keep the
    // layout's own visibility.
    private var isPaishe: Boolean = false
    private var content = ""//内容
    private var isCancel = true//是否可以按back取消，点击周边是否可以取消
    private var confirmStr = ""//确定按钮文字
    private var cancelString = ""//取消按钮文字
    // These hold colour resource ids, not colour values; initView resolves them with
    // resources.getColor.
    private var confirmColor = R.color.main_color//确定按钮颜色，默认是主题色
    private var cancelColor = R.color.black//取消按钮颜色，默认是黑色

    override fun getEmptyLayout(): View = mView.root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys must match those written by newInstance; if there is no arguments Bundle, every
        // field keeps its default above.
        val args = arguments
        if (args != null) {
            confirmStr = args.getString("confirmStr")
            cancelString = args.getString("cancelString")
            confirmColor = args.getInt("confirmColor")
            cancelColor = args.getInt("cancelColor")
            content = args.getString("content")
            isCancel = args.getBoolean("isCancel")
            isPaishe = args.getBoolean("isPaishe")
            isHideCancel = args.getBoolean("isHideCancel")
            // isShowAlpha is not kept in a field here; it goes straight to the base class's
            // setClearAlpha.
            setClearAlpha(args.getBoolean("isShowAlpha"))
        }
    }

    /**
     * create  function
     */
    companion object {
        /**
         * crate fun

         * @param content      content
         * *
         * @param confirmStr   confirm
         * *
         * @param confirmColor confirm color
         * *
         * @return fragment
         */
        fun newInstance(content: String, isShowAlpha:Boolean = true,isCancel: Boolean = true,confirmStr: String = "确定", cancelString: String = "取消",
                        @ColorRes confirmColor: Int = R.color.main_color, @ColorRes cancelColor: Int = R.color.black,
                        isHideCancel: Boolean = false,isPaishe:Boolean = false): TipDialogFragment {
            // Storing the options as arguments rather than constructor state lets the fragment
            // system keep them when it recreates the fragment, because onCreate reads them back
            // from arguments.
            val fragment = TipDialogFragment()
            val args = Bundle()
            args.putString("content", content)
            args.putString("confirmStr", confirmStr)
            args.putString("cancelString", cancelString)
            args.putInt("confirmColor", confirmColor)
            args.putInt("cancelColor", cancelColor)
            args.putBoolean("isCancel", isCancel)
            args.putBoolean("isShowAlpha", isShowAlpha)
            args.putBoolean("isHideCancel", isHideCancel)
            args.putBoolean("isPaishe", isPaishe)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 获取布局id
     */
    override fun getLayoutId(): Int {
        return R.layout.base_fragment_dialog_tip_app
    }


    /**
     * 可见时初始化根布局并加载数据
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the root layout only when the view is already initialised, the fragment is
        // visible and the root has not yet been built.
        if (isInitView && isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        // With isCancel false, touching outside does nothing, and the key listener returns true
        // for BACK, consuming it so the dialog stays open; any other key returns false and is
        // passed on.
        dialog.setCanceledOnTouchOutside(isCancel)
        dialog.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        if (isHideCancel){
            mView.cancel_text.visibility = View.GONE
            mView.cancel_text_line.visibility = View.GONE
        }
        if (isPaishe){
            mView.paishe_text_line.visibility = View.VISIBLE
            mView.paishe_text.visibility = View.VISIBLE
        }
        mView.content_text.text = content//设置内容
        mView.confirm_text.text = confirmStr//确认按钮文字
        mView.confirm_text.setTextColor(mView.resources.getColor(confirmColor))//确认按钮颜色
        mView.confirm_text.setOnClickListener {
            // Taps that FastClickUtil.isFastClick reports as rapid repeats are ignored; otherwise
            // the listener is told first, and only then is the dialog dismissed.
            if (!FastClickUtil.isFastClick()) {//如果不是快速连续点击
                if (mOnDismissListener != null) mOnDismissListener?.onConfirmClick()
                dismiss()
            }
        }
        mView.cancel_text.text = cancelString//取消按钮文字
        mView.cancel_text.setTextColor(mView.resources.getColor(cancelColor))//取消按钮颜色
        mView.cancel_text.setOnClickListener {
            if (!FastClickUtil.isFastClick()) {//如果不是快速连续点击
                // The cancel button reports through onDismissClick with 0, not through
                // onConfirmClick.
                if (mOnDismissListener != null) mOnDismissListener?.onDismissClick(0)
                dismiss()
            }
        }

    }

    override fun onStart() {
        super.onStart()
        // Measuring with UNSPECIFIED specs gives the content's natural height. That height then
        // goes to setDialogHeight with centre gravity, MATCH_PARENT and the platform dialog
        // animation.
        mView.root_layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        //设置dialog高度
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    /**
     * 加载数据
     */
    private fun initData() {

    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    override fun retry() {
        super.retry()
    }
}
