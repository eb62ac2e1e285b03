/*
 * Plays a followed user's short video under Robolectric and drives the player's state and its like
 * and comment actions. The media-player shadow is given a 15-second video for the post's URL, and
 * the test clears JZMediaManager's static state. It hands the manager a SurfaceTexture, then
 * follows Jzvd through preparing, playing, paused and playing again. Likes are made by the button
 * and by a double tap and checked against "praise" records; a comment and a reply are checked
 * against "comment" records and the list.
 */
package meldeno.yd.test.feed

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import cn.jzvd.JZMediaManager
import cn.jzvd.Jzvd
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.module.chat.VideoPlayFragment
import meldeno.yd.test.module.fragment.CommentListDialogFragment
import meldeno.yd.test.module.fragment.CommentListFragment
import meldeno.yd.test.widget.CustomMedia.MyVodPlayer
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoFeedTest {
    @Before
    fun located() = Feed.locate()

    @After
    fun clean() = Feed.dropVideos()

    /** A single tap on the video (the gesture detector confirms it once the double-tap time has passed). */
    private fun tap(v: View) {
        // Both events share down time t; the up comes 50 ms later.
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240f, 400f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 240f, 400f, 0))
        // Idling the main looper is what delivers the delayed single-tap confirmation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
    }

    @Test
    fun followedVideoPlaysPausesResumesAndTakesLikesAndComments() {
        val url = "http://127.0.0.1/vod/set.mp4"
        // Type 1 with a url and duration makes a video post; its id is used to match the praise
        // and comment records.
        val id = Feed.add("13813000060", "content" to "片场花絮", "url" to url, "duration" to 15, "type" to 1)
        val author = Jobs.server.userByPhone("13813000060").get("id").asInt
        val me = Jobs.login("13813000061").get("id").asInt
        // The follow puts the post on the TYPE_CARE page opened below.
        Feed.call("13813000061", "user/care", "hisId" to author)
        // The video as the device's player reads it: 15 s, its first frame drawn as it starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(15000, 0)
                .apply { scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0) })
        // The player's static media manager keeps the media thread of the test that made it, which Robolectric ended with that test.
        JZMediaManager.jzMediaManager = null
        // The saved surface is cleared too, so the new surface given below is the one used.
        JZMediaManager.savedSurfaceTexture = null
        val main = Jobs.launch()
        val page = Feed.videos(main, VideoPlayFragment.TYPE_CARE)
        val video = Feed.page(page)
        assertTrue(Jobs.texts(video).toString(), Jobs.texts(video).contains("片场花絮"))
        val player = video.findViewById<MyVodPlayer>(R.id.vod_player)
        // The player stays in preparing until the surface is handed over.
        Jobs.waitUntil { player.currentState == Jzvd.CURRENT_STATE_PREPARING }
        // The screen hands the player its surface once the page is drawn.
        JZMediaManager.instance().onSurfaceTextureAvailable(SurfaceTexture(0), 480, 800)
        // Each check idles the main looper 10 ms, so the scheduled rendering-start info and the
        // player's posted state changes run.
        Jobs.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); player.currentState == Jzvd.CURRENT_STATE_PLAYING }
        tap(player.textureViewContainer)
        Jobs.waitUntil { player.currentState == Jzvd.CURRENT_STATE_PAUSE }
        tap(player.textureViewContainer)
        Jobs.waitUntil { player.currentState == Jzvd.CURRENT_STATE_PLAYING }

        val like = video.findViewById<TextView>(R.id.dianzan_text_part)
        Feed.click(like)
        // Waits for both the record and the button being enabled again before reading its count
        // and selected state.
        Jobs.waitUntil { Jobs.server.records("praise").any { it.get("objectId").asInt == id && it.get("userId").asInt == me } && like.isEnabled }
        assertTrue(like.text.toString() == "1" && like.isSelected)
        // The button takes the like back; a double tap on the video likes it again.
        Feed.click(like)
        // The unlike removes every praise record for this post.
        Jobs.waitUntil { Jobs.server.records("praise").none { it.get("objectId").asInt == id } && like.isEnabled }
        val t = SystemClock.uptimeMillis()
        // Events go down 0, up 60, down 120, up 180 ms after t: two taps close together, which the
        // gesture detector reads as a double tap.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
            player.textureViewContainer.dispatchTouchEvent(MotionEvent.obtain(t, t + 60L * i, action, 240f, 400f, 0))
        }
        Jobs.waitUntil { Jobs.server.records("praise").any { it.get("objectId").asInt == id && it.get("userId").asInt == me } && like.isEnabled }
        assertTrue(like.text.toString() == "1" && like.isSelected)

        Feed.click(video.findViewById(R.id.pinglun_text_part))
        // The comment sheet is a child of the video page's fragment; its list fragment is added
        // once the sheet has shown.
        val sheet = page.childFragmentManager.fragments.filterIsInstance<CommentListDialogFragment>().first()
        Jobs.waitUntil { sheet.childFragmentManager.fragments.any { it is CommentListFragment && it.view != null } }
        val comments = sheet.childFragmentManager.fragments.filterIsInstance<CommentListFragment>().first()
        Feed.comment(comments, comments.view!!.findViewById(R.id.comment_bot_text), "太美了")
        Jobs.waitUntil { Jobs.server.records("comment").any { it.get("objectId").asInt == id && it.get("content").asString == "太美了" } }
        // The page's comment count is read again from the current page and must reach 1.
        Jobs.waitUntil { Feed.page(page).findViewById<TextView>(R.id.pinglun_text_part).text.toString() == "1" }
        val rv = comments.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        Jobs.waitUntil { rv.adapter!!.itemCount > 0 }
        rv.measure(0, 0); rv.layout(0, 0, 480, 2000)
        // Replying on the first row makes a reply, not a top-level comment.
        Feed.comment(comments, rv.getChildAt(0), "同感")
        // A nonzero rootId marks the stored comment as a reply.
        Jobs.waitUntil { Jobs.server.records("comment").any { it.get("content").asString == "同感" && it.get("rootId").asInt != 0 } }
        // Re-laying out on each check lets the rows show the new reply count.
        Jobs.waitUntil { rv.measure(0, 0); rv.layout(0, 0, 480, 2000); Jobs.texts(rv).contains("查看1条回复") }
    }
}
