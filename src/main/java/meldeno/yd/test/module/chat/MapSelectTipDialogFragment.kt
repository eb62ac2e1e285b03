/*
 * A bottom sheet that offers two map apps. initView binds each of the two text rows through
 * choice. On a tap, choice stores the row's constant in the public type field, reports it to
 * mOnDismissListener.onDismissClick and dismisses. onStart then sizes the window to the measured
 * root height, full width, at the screen bottom, with the input-method slide animation.
 */
package meldeno.yd.test.module.chat

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.R

/**
 * Asks which map app navigates: Baidu (type 1) or Gaode (type 2); `type` stays -1 when closed without a choice.
 */
class MapSelectTipDialogFragment : BaseDialogFragment() {
    /**
     * Only choice writes this, and only for a click that passes FastClickUtil, so a quick second
     * tap cannot overwrite or report the choice twice.
     */
    var type = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_photo_select
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        choice(mView.findViewById(R.id.delete_text), "百度地图", TYPE_BAIDU)
        choice(mView.findViewById(R.id.jubao_text), "高德地图", TYPE_GAODE)
    }

    private fun choice(textView: TypeFaceTextView, text: String, type: Int) {
        textView.text = text
        textView.setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                this.type = type
                mOnDismissListener?.onDismissClick(type)
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height, which setDialogHeight then uses for the window.
        mView.findViewById<View>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<View>(R.id.root_layout).measuredHeight, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_InputMethod)
    }

    companion object {
        const val TYPE_BAIDU = 1
        const val TYPE_GAODE = 2
        fun newInstance(): MapSelectTipDialogFragment {
            return MapSelectTipDialogFragment()
        }
    }
}
