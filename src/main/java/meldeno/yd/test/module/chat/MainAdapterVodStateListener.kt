/*
 * Reacts to player callbacks for one feed row. It resizes a spacer view as the player's bottom bar
 * shows or hides, pauses playback when progress changes while the fragment is hidden or its
 * activity is not in the foreground, and runs the musical-note animation only in player state 3.
 * Each callback looks its views up in rootView, so rootView must be the row that holds
 * view_temp_vod and music_note_layout.
 */
package meldeno.yd.test.module.chat

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import cn.beldarix.baseframe.base.AppManager
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.viewSetLayoutParamsWh

import meldeno.yd.test.R
import meldeno.yd.test.widget.CustomMedia.MyVodPlayer
import meldeno.yd.test.widget.musicanim.MusicalNoteLayout

class MainAdapterVodStateListener(private val rootView: View, private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) : MyVodPlayer.VodStateListener {


    override fun onAutoCompletion() {
        super.onAutoCompletion()
    }

    override fun onProgress(progress: Int, position: Long, duration: Long) {
        //进度
        super.onProgress(progress, position, duration)
    }

    override fun bottomLayoutState(visibility: Int) {
        //底部布局显示和隐藏
        if (visibility == View.VISIBLE) {
            // The spacer is 50dp tall while the bottom bar is visible and 16dp otherwise.
            rootView.findViewById<View>(R.id.view_temp_vod).viewSetLayoutParamsWh(ViewGroup.LayoutParams.MATCH_PARENT, StringUtil.dp2px(50.0f))
        } else {
            rootView.findViewById<View>(R.id.view_temp_vod).viewSetLayoutParamsWh(ViewGroup.LayoutParams.MATCH_PARENT, StringUtil.dp2px(16.0f))
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
        // This check runs on every progress change, so playback that continues after the page is
        // left is paused at the next change.
        if (adapter.fragment.isUserVisible() && AppManager.isForeground(adapter.fragment.mContext as Context, adapter.fragment.mContext::class.java.name)) {
        } else {
            //不是当前页面，则暂停
            adapter.fragment.pauseVideo()
        }
    }

    override fun onVodState(state: Int) {
        super.onVodState(state)
        if (state == 3) {
            //状态为3时启动音符动画
            rootView.findViewById<MusicalNoteLayout>(R.id.music_note_layout).start()
        } else {
            // Every state other than 3 cancels the animation, so it stops as soon as the player
            // leaves that state.
            rootView.findViewById<MusicalNoteLayout>(R.id.music_note_layout).cancel()
        }
    }
}
