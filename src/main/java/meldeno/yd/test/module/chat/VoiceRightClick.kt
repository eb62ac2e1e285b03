/*
 * A tap hands one's own voicePath to VoicePlayer. No unread state is changed, and a tap on the
 * message that is already playing stops it.
 */
package meldeno.yd.test.module.chat

import android.support.v7.widget.RecyclerView
import android.view.View


/** Plays one's own voice message. */
class VoiceRightClick(private val itemView: View, private val adapter: InitChatRecyclerAdapter, private val info: MessageBean,
                      private val position: Int, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        VoicePlayer.play(info.voicePath)
    }
}
