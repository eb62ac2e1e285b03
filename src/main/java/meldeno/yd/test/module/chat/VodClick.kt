/*
 * A tap starts the Jzvd full-screen player, using MyVodPlayer and an empty title, for the bean's
 * vodPath; a null or empty path makes the tap do nothing.
 */
package meldeno.yd.test.module.chat

import android.support.v7.widget.RecyclerView
import android.view.View

import meldeno.yd.test.widget.CustomMedia.Jzvd
import meldeno.yd.test.widget.CustomMedia.MyVodPlayer

/** A chat video plays full screen. */
class VodClick(private val adapter: InitChatRecyclerAdapter, private val info: MessageBean, private val position: Int,
               private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        val path = info.vodPath
        if (!path.isNullOrEmpty()) Jzvd.startFullscreen(v.context, MyVodPlayer::class.java, path, "")
    }
}
