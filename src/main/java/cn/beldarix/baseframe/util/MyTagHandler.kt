/*
 * Html hands the tags it does not handle itself, html among them, to this handler. By the closing
 * html tag every img has already become an ImageSpan, so a click span is laid over each one that
 * opens MyImagePreviewActivity at that picture. Text not wrapped in an html tag gets no click
 * spans.
 */
package cn.beldarix.baseframe.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import cn.beldarix.baseframe.widget.imagepick.MyImagePreviewActivity
import com.lzy.ninegrid.ImageInfo
import org.xml.sax.XMLReader

/** When the html text is parsed, makes each of its pictures open full screen on a tap. */
class MyTagHandler(private val context: Context, private val textView: TextView) : Html.TagHandler {

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader?) {
        if (opening || !tag.equals("html", true)) return
        val spans = output.getSpans(0, output.length, ImageSpan::class.java)
        // Wrapped in an ArrayList because putSerializable needs a Serializable list. Each picture
        // also serves as its own thumbnail.
        val images = ArrayList(spans.mapNotNull { it.source }.map { url ->
            ImageInfo().also { it.bigImageUrl = url; it.thumbnailUrl = url }
        })
        spans.forEachIndexed { index, span ->
            output.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val bundle = Bundle()
                    bundle.putSerializable("IMAGE_INFO", images)
                    bundle.putInt("CURRENT_ITEM", index)
                    context.startActivity(Intent(context, MyImagePreviewActivity::class.java).putExtras(bundle))
                }
            }, output.getSpanStart(span), output.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without LinkMovementMethod the text view does not pass taps to its ClickableSpans.
        if (spans.isNotEmpty()) textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
