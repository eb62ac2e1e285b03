/*
 * A two-choice dialog whose only argument is isCancel, stored by newInstance and read back in
 * onCreate. initView wires delete_text to report TYPE_PAISHE and jubao_text to report TYPE_SELECT
 * through the listener's onDismissClick, and each tap then dismisses the dialog. isCancel decides
 * whether outside taps and the back key may close it. onStart sizes the window from the root
 * layout's measured height.
 */
package meldeno.yd.test.module.dialog

import android.os.Bundle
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
class SelectPhotoDialogFragment : BaseDialogFragment() {

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    private var isCancel = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Without arguments isCancel stays true. newInstance always stores this key and
            // defaults it to true.
            isCancel = bundle.getBoolean("isCancel")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_photo_select
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // This repeats the onCreateView setup only if the view exists, the page is visible and
        // isInitRoot() is false.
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

        initRootLayout()

        initData()

        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // Outside taps close the dialog only when isCancel is true. The key listener below returns
        // true, consuming the back press, only when isCancel is false.
        dialog.setCanceledOnTouchOutside(isCancel)

        // 不可取消时拦截返回键
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // delete_text reports TYPE_PAISHE (0). The listener runs before dismiss(), and taps that
        // FastClickUtil flags as fast are dropped.
        mView.findViewById<TypeFaceTextView>(R.id.delete_text).setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                if (mOnDismissListener != null) mOnDismissListener?.onDismissClick(TYPE_PAISHE)
                dismiss()
            }
        }
        // jubao_text reports TYPE_SELECT (1), with the same fast-click guard and the same order of
        // listener call then dismiss.
        mView.findViewById<TypeFaceTextView>(R.id.jubao_text).setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                if (mOnDismissListener != null) mOnDismissListener?.onDismissClick(TYPE_SELECT)
                dismiss()
            }
        }

    }


    override fun onStart() {
        super.onStart()
        // An UNSPECIFIED measure gives the root's natural height. That height becomes the dialog
        // height, with centre gravity, full width and the platform dialog animation.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0,0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT,
                android.R.style.Animation_Dialog)
    }


    private fun initData() {


    }

    /**
     * This holds the codes passed to onDismissClick, which callers compare with TYPE_PAISHE and
     * TYPE_SELECT to tell the two options apart, and the factory that builds the dialog.
     */
    companion object {

        /**
         * @param isCancel  弹窗是否在弹窗范围外点击消失
         */

        const val TYPE_PAISHE =0
        const val TYPE_SELECT =1

        fun newInstance(
                isCancel: Boolean = true
        ): SelectPhotoDialogFragment {
            // The flag travels in the arguments bundle, so onCreate can read it back into the
            // isCancel field.
            val fragment = SelectPhotoDialogFragment()
            val args = Bundle().apply {
                putBoolean("isCancel", isCancel)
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
