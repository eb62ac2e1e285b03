/*
 * A bottom sheet with two pay rows, each label ending in ¥ and the price string. newInstance
 * stores price and isCancel as arguments, and onCreate restores them. initView applies isCancel to
 * outside-touch cancelling and binds both rows through choice, which reports the way constant and
 * dismisses. setMOnDismissListener wraps a lambda, so callers receive only that constant.
 */
package meldeno.yd.test.module.dialog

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
 * Pay-way chooser for a paid service of `price` yuan: Alipay (WAY_ALIPAY) or WeChat pay (WAY_WEIXIN);
 * the choice goes to onDismissClick(way).
 */
class ZhifuDialogFragment : BaseDialogFragment() {
    private var price = ""
    /**
     * When this is false, touching outside no longer closes the sheet; it affects only outside
     * touches.
     */
    private var isCancel = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_photo_select
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The price is shown exactly as given, with no formatting: price 9.9 yields the label
            // 支付宝支付 ¥9.9.
            price = it.getString("price") ?: ""
            isCancel = it.getBoolean("isCancel", true)
        }
    }

    /** Takes the chosen way only. */
    fun setMOnDismissListener(listener: (Int) -> Unit) {
        mOnDismissListener = object : OnDismissListener {
            // Only onDismissClick is overridden; a later assignment to mOnDismissListener replaces
            // this wrapper.
            override fun onDismissClick(type: Int) {
                listener(type)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        dialog.setCanceledOnTouchOutside(isCancel)
        choice(mView.findViewById(R.id.delete_text), "支付宝支付 ¥$price", WAY_ALIPAY)
        choice(mView.findViewById(R.id.jubao_text), "微信支付 ¥$price", WAY_WEIXIN)
    }

    private fun choice(textView: TypeFaceTextView, text: String, way: Int) {
        textView.text = text
        textView.setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                // The way travels as the type argument of onDismissClick: 0 for WAY_ALIPAY, 1 for
                // WAY_WEIXIN.
                mOnDismissListener?.onDismissClick(way)
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        mView.findViewById<View>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<View>(R.id.root_layout).measuredHeight, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_InputMethod)
    }

    companion object {
        const val WAY_ALIPAY = 0
        const val WAY_WEIXIN = 1
        fun newInstance(price: String, type: Int, way: Int = WAY_ALIPAY, tip: String = "", isCancel: Boolean = true): ZhifuDialogFragment {
            val fragment = ZhifuDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("price", price)
                putBoolean("isCancel", isCancel)
            }
            return fragment
        }
    }
}
