/*
 * Shows a tip dialog with a report option, a block option and a cancel button. newInstance stores
 * the block label and the cancel flag in a Bundle, and onCreate reads them back. initView wires
 * the options: report and block each pass their type code to the dismiss listener and then
 * dismiss, while cancel only dismisses. onStart sizes the dialog to the measured height of its
 * root layout.
 */
package meldeno.yd.test.module.chat

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView

import org.greenrobot.eventbus.EventBus

import meldeno.yd.test.R

class UserMoreTipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance( tipContent : String = "屏蔽他所有信息",isCancel : Boolean = true): UserMoreTipDialogFragment {
            val fragment = UserMoreTipDialogFragment()
            val bundle = Bundle()
            bundle.putString("tipContent", tipContent)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Codes passed to onDismissClick so the caller can tell which option was tapped; the
         * cancel button sends no code.
         */
        const val TYPE_JUBAO = 1
        const val TYPE_PINGBI = 2
    }

    private var isCancel = true // 默认能点击外面空白处关闭弹窗

    private var tipContent = ""// 提示什么内容

    private var isFirstVisible = true

    override fun getEmptyLayout(): View {
        return root_layoutOf()
    }

    private fun root_layoutOf(): LinearLayout {
        // Needs mView already inflated with a root_layout LinearLayout; the non-null cast throws
        // if the lookup yields null.
        return mView?.findViewById<LinearLayout>(R.id.root_layout) as LinearLayout
    }

    //region 生命周期
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            tipContent = it.getString("tipContent")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_jubao_tip
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView() && isVisibleToUser && isFirstVisible) {
            isFirstVisible = false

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
    //endregion

    //region 初始化View
    override fun initView(mView: View) {
        this.dialog!!.setCanceledOnTouchOutside(isCancel)
        // Returning true for BACK when not cancelable consumes the key and keeps the dialog open.
        this.dialog!!.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<TypeFaceTextView>(R.id.cancel_text_share).setOnClickListener {
            if (!FastClickUtil.isFastClick()){
                dismiss()
            }
        }

        // Report option: sends TYPE_JUBAO if a listener is set and dismisses either way;
        // FastClickUtil drops repeated taps.
        mView.findViewById<TypeFaceTextView>(R.id.baidu_map_text).setOnClickListener {
            if (!FastClickUtil.isFastClick()){
                if (mOnDismissListener != null){
                    mOnDismissListener?.onDismissClick(TYPE_JUBAO)
                }
                dismiss()
            }
        }


        // This view also holds the block option, and its label comes from tipContent, which
        // defaults to 屏蔽他所有信息 in newInstance.
        mView.findViewById<TypeFaceTextView>(R.id.gaode_map_text).run {
            setText(tipContent)
        }

        mView.findViewById<TypeFaceTextView>(R.id.gaode_map_text).setOnClickListener {
            if (!FastClickUtil.isFastClick()){
                if (mOnDismissListener != null){
                    mOnDismissListener?.onDismissClick(TYPE_PINGBI)
                }
                dismiss()
            }
        }
    }

    override fun onStart() {
        // Clears all sticky events on the default EventBus before the base onStart runs.
        EventBus.getDefault().removeAllStickyEvents()
        super.onStart()
        // Measuring with UNSPECIFIED lets the root layout report its full natural height, which
        // then becomes the dialog height so the dialog fits its content.
        root_layoutOf().measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED)
        setDialogHeight(root_layoutOf().measuredHeight)
    }

    //region 请求接口
    private fun initData() {
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()){

        }
    }

    override fun retry() {
        super.retry()

    }
    //endregion
}
