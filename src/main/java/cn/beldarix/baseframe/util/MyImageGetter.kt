/*
 * Supplies Html's image getter. Each picture starts as an empty placeholder and is filled in when
 * Glide finishes loading it, scaled to the text view's content width.
 */
package cn.beldarix.baseframe.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/** Loads the pictures of an html text and fits them to the width of [textView]. */
open class MyImageGetter(private val context: Context, private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        // Html needs a drawable right away, so an empty LevelListDrawable is returned now and
        // receives the bitmap at level 1 later.
        val drawable = LevelListDrawable()
        if (source.isNullOrEmpty() || !contextIsActAndNoFinish(context)) return drawable
        Glide.with(context).asBitmap().load(getProxyUrl(context, source)).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val width = textView.width - textView.paddingLeft - textView.paddingRight
                val w = if (width > 0) width else resource.width
                // Keeps the aspect ratio: an 800x600 bitmap in a 400px content width becomes
                // 400x300. The max guards against a bitmap width of zero.
                val h = resource.height * w / Math.max(resource.width, 1)
                drawable.addLevel(1, 1, BitmapDrawable(context.resources, resource))
                drawable.setBounds(0, 0, w, h)
                drawable.level = 1
                // Setting the same text again makes the view lay out anew with the drawable's new
                // bounds.
                textView.text = textView.text
            }
        })
        return drawable
    }
}
