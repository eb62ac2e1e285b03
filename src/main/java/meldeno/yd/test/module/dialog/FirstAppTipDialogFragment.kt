/*
 * A centered consent dialog that neither an outside touch nor the back key can close, so one of
 * its two buttons must be tapped. initView builds the message in a SpannableStringBuilder, and
 * appendLink turns each bracketed title into a coloured ClickableSpan that opens XieyiActivity.
 * Confirm calls onConfirmClick and cancel calls onDismissClick; each then dismisses. onStart sizes
 * the window to the measured root height.
 */
package meldeno.yd.test.module.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.R
import meldeno.yd.test.module.guide.XieyiActivity

/**
 * First-launch consent: the user agreement and privacy policy open in XieyiActivity; "同意" confirms,
 * "不同意" dismisses (the splash then closes).
 */
class FirstAppTipDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.base_fragment_dialog_tip_app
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
        dialog.setCanceledOnTouchOutside(false)
        // Returning true for KEYCODE_BACK consumes both its down and up events, so back never
        // closes the dialog; other keys pass through.
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        val content = mView.findViewById<TypeFaceTextView>(R.id.content_text)
        val text = SpannableStringBuilder("欢迎使用" + getString(R.string.app_name) + "！请您仔细阅读")
        appendLink(text, "《用户服务协议》", XieyiActivity.TYPE_XIEYI_PERSON, "用户服务协议")
        text.append("和")
        appendLink(text, "《隐私政策》", XieyiActivity.TYPE_XIEYI_YINSI, "隐私政策")
        text.append("，点击“同意”即表示您已阅读并同意全部条款。")
        content.text = text
        // LinkMovementMethod routes taps inside content_text to the ClickableSpans; without it the
        // links do not respond. The transparent highlight hides the pressed-link background.
        content.movementMethod = LinkMovementMethod.getInstance()
        content.highlightColor = Color.TRANSPARENT
        mView.findViewById<TypeFaceTextView>(R.id.confirm_text).text = "同意"
        mView.findViewById<TypeFaceTextView>(R.id.confirm_text).setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                mOnDismissListener?.onConfirmClick()
                dismiss()
            }
        }
        mView.findViewById<TypeFaceTextView>(R.id.cancel_text).text = "不同意"
        mView.findViewById<TypeFaceTextView>(R.id.cancel_text).setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                mOnDismissListener?.onDismissClick()
                dismiss()
            }
        }
    }

    private fun appendLink(text: SpannableStringBuilder, link: String, type: Int, title: String) {
        // start is read before append, so the span covers exactly the link text. For the first
        // link it begins right after the welcome sentence and ends at the new text.length.
        val start = text.length
        text.append(link)
        // The colour is read once per link, outside the span, so updateDrawState does no resource
        // lookup on each draw.
        val color = resources.getColor(R.color.main_color)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                XieyiActivity.newInstance(widget.context, type, title)
            }

            // Only the colour is set here; because super is not called, the default underline is
            // not applied.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun onStart() {
        super.onStart()
        mView.findViewById<View>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<View>(R.id.root_layout).measuredHeight, Gravity.CENTER,
                ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    companion object {
        fun newInstance(): FirstAppTipDialogFragment {
            return FirstAppTipDialogFragment()
        }
    }
}
