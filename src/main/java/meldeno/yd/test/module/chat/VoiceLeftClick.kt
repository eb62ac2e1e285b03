/*
 * A tap sets isReadedVoice to 1 on the bean and hides the row's unread dot before playing. It then
 * hands voicePath to VoicePlayer, so a second tap on the playing message stops it.
 */
package meldeno.yd.test.module.chat

import android.support.v7.widget.RecyclerView
import android.view.View

import meldeno.yd.test.R

/** Plays a received voice message and marks it heard. */
class VoiceLeftClick(private val itemView: View, private val adapter: InitChatRecyclerAdapter, private val info: MessageBean,
                     private val position: Int, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        info.isReadedVoice = 1
        itemView.findViewById<View>(R.id.voice_unread_tip_chat_left).visibility = View.INVISIBLE
        VoicePlayer.play(info.voicePath)
    }
}
