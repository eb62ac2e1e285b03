/*
 * A click opens the picture only when it is not a fast repeat; the row's photo_chat ImageView and
 * the bean's imagePath go to clickSinglePhoto.
 */
package meldeno.yd.test.module.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.util.clickSinglePhoto

import meldeno.yd.test.R

/** A chat picture opens full screen. */
class PhotoClick(private val itemView: View, private val adapter: InitChatRecyclerAdapter, private val info: MessageBean,
                 private val position: Int, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        // The cast requires that the chat list lives in a BaseActivity; any other context throws
        // ClassCastException.
        val context = v.context as BaseActivity
        if (!context.isFastClick()) clickSinglePhoto(context, itemView.findViewById<ImageView>(R.id.photo_chat), info.imagePath)
    }
}
