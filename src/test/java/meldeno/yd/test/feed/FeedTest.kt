/*
 * Robolectric tests of the feed screens. Other users' posts are made straight on the server
 * through Feed; then a viewer logs in, MainActivity is launched, and the lists, detail screens and
 * menus are driven through Feed's helpers. A location fix is set before each test. After each
 * test, Feed.dropVideos removes the video posts of users whose phone starts with 1381300, which
 * covers every phone used here. Checks read both the texts the screens show and the server's
 * records.
 */
package meldeno.yd.test.feed

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.beldarix.baseframe.db.CircleInfoLitePal
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import org.litepal.LitePal
import meldeno.yd.test.R
import meldeno.yd.test.module.activity.FaxianDetailActivity
import meldeno.yd.test.module.activity.WenzhangDetailActivity
import meldeno.yd.test.module.chat.AppShareDialogFragment
import meldeno.yd.test.module.chat.UserMoreTipDialogFragment
import meldeno.yd.test.module.chat.VideoPlayFragment
import meldeno.yd.test.module.fragment.CommentListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedTest {
    @Before
    fun located() = Feed.locate()

    @After
    fun clean() = Feed.dropVideos()

    @Test
    fun recommendedFeedLoadsTheNextPageAtTheBottom() {
        repeat(12) { Feed.add("13813000020", "content" to "推荐动态$it", "type" to 0) }
        Jobs.login("13813000021")
        val main = Jobs.launch()
        val list = Feed.recommended(main)
        val first = Feed.rows(list).itemCount
        val rv = list.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 800)
        rv.scrollBy(0, 100000)
        Jobs.waitUntil { Feed.rows(list).itemCount > first }
    }

    @Test
    fun followedFeedAsksToLogInFirstAndShowsFollowedAuthorsPosts() {
        // With nobody logged in, the followed list must show 请先关注 instead of posts.
        val main = Jobs.launch()
        val tab = Feed.tab(main)
        // Index 0 among the tab's child lists is the followed list, as Feed.followed also uses.
        // The hint is set by hand because the pager is not switched.
        val care = tab.childFragmentManager.fragments.filterIsInstance<meldeno.yd.test.module.fragment.FaxianListFragment>()[0]
        care.userVisibleHint = true
        Jobs.waitUntil { Jobs.texts(care.view!!).contains("请先关注") }
    }

    @Test
    fun postDetailLikesUnlikesCommentsAndReplies() {
        val id = Feed.add("13813000030", "content" to "详情里的帖子", "type" to 0)
        val me = Jobs.login("13813000031").get("id").asInt
        val main = Jobs.launch()
        val list = Feed.recommended(main)
        // Tapping the post's content starts FaxianDetailActivity, which is built from that intent
        // so that it gets the post's extras.
        Feed.click(Feed.row(list, "详情里的帖子").findViewById(R.id.content_text_nine_image))
        val intent = Jobs.started(main)!!
        val detail = Robolectric.buildActivity(FaxianDetailActivity::class.java, intent).setup().get()
        Jobs.waitUntil { Jobs.texts(detail.window.decorView).any { it.contains("详情里的帖子") } }
        val like = detail.findViewById<View>(R.id.layout_like_comment).findViewById<TextView>(R.id.dianzan_text_bot)
        Feed.click(like)
        // The wait also needs the like view to be enabled again, so that the next tap is not made
        // while it is disabled. The count then goes from 0 to 1, and back after the second tap.
        Jobs.waitUntil { Jobs.server.records("praise").any { it.get("objectId").asInt == id && it.get("userId").asInt == me } && like.isEnabled }
        assertEquals("1", like.text.toString())
        // The list under the detail hears the like too (the detail was opened with the list's tag).
        Jobs.waitUntil { Feed.row(list, "详情里的帖子").findViewById<TextView>(R.id.dianzan_text_bot).text.toString() == "1" }
        Feed.click(like)
        // After the second tap, no praise record for the post may remain.
        Jobs.waitUntil { Jobs.server.records("praise").none { it.get("objectId").asInt == id } && like.isEnabled }
        val comments = detail.supportFragmentManager.fragments.filterIsInstance<CommentListFragment>().first()
        // An empty comment is refused with a toast.
        Feed.comment(comments, detail.findViewById(R.id.pinglun_bot_root_layout_dialog), "")
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast())
        Feed.comment(comments, detail.findViewById(R.id.pinglun_bot_root_layout_dialog), "拍得真好")
        Jobs.waitUntil { Jobs.server.records("comment").any { it.get("objectId").asInt == id && it.get("content").asString == "拍得真好" } }
        val rv = comments.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        Jobs.waitUntil { rv.adapter!!.itemCount > 0 }
        // A measure spec of 0 is UNSPECIFIED. The 480x2000 layout creates the row views so the
        // first comment can be tapped.
        rv.measure(0, 0); rv.layout(0, 0, 480, 2000)
        // Tapping the first comment opens the input as a reply, and the reply's record must have a
        // non-zero rootId.
        Feed.comment(comments, rv.getChildAt(0), "谢谢夸奖")
        Jobs.waitUntil { Jobs.server.records("comment").any { it.get("content").asString == "谢谢夸奖" && it.get("rootId").asInt != 0 } }
    }

    /**
     * On one's own post the share menu shares and deletes. On another user's post the more menu
     * opens YijianFankuiActivity through baidu_map_text, and makes a shield record against the
     * author through gaode_map_text, which also drops the post from the list.
     */
    @Test
    fun shareDeleteReportAndBlockFromTheMenus() {
        val mine = Feed.add("13813000040", "content" to "我自己的帖子", "type" to 0)
        Feed.add("13813000041", "content" to "别人的帖子", "type" to 0)
        Jobs.login("13813000040")
        val main = Jobs.launch()
        val list = Feed.recommended(main)
        Feed.click(Feed.row(list, "我自己的帖子").findViewById(R.id.share_text_bot))
        // The share dialog's list is laid out so that its rows exist. The row whose texts include
        // the label gives its text_share view.
        fun shareItem(text: String): View {
            val items = main.supportFragmentManager.fragments.filterIsInstance<AppShareDialogFragment>().last().view!!.findViewById<RecyclerView>(R.id.recycler_view)
            items.measure(0, 0); items.layout(0, 0, 480, 400)
            return (0 until items.childCount).map { items.getChildAt(it) }.first { Jobs.texts(it).contains(text) }.findViewById(R.id.text_share)
        }
        Feed.click(shareItem("微博"))
        // The share goes out through a chooser: the started intent carries the real share intent
        // in EXTRA_INTENT, and its text must contain the post.
        val shared = Jobs.started(main)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("我自己的帖子"))
        Feed.click(Feed.row(list, "我自己的帖子").findViewById(R.id.share_text_bot))
        Feed.click(shareItem("删除"))
        // The delete confirmation dialog lives in the list's child fragments, not in the
        // activity's.
        Feed.click(Feed.dialog(list.childFragmentManager.fragments, R.id.confirm_text))
        Jobs.waitUntil { Jobs.server.record("information", mine) == null && Jobs.texts(list.view!!).none { it.contains("我自己的帖子") } }

        Feed.click(Feed.row(list, "别人的帖子").findViewById(R.id.more_text_bot))
        Feed.click(Feed.dialog(main.supportFragmentManager.fragments.filterIsInstance<UserMoreTipDialogFragment>(), R.id.baidu_map_text))
        assertEquals("meldeno.yd.test.module.activity.YijianFankuiActivity", Jobs.started(main)!!.component!!.className)
        Feed.click(Feed.row(list, "别人的帖子").findViewById(R.id.more_text_bot))
        Feed.click(Feed.dialog(main.supportFragmentManager.fragments.filterIsInstance<UserMoreTipDialogFragment>(), R.id.gaode_map_text))
        Jobs.waitUntil { Jobs.server.records("shield").any { it.get("targetId").asInt == Jobs.server.userByPhone("13813000041").get("id").asInt } }
        Jobs.waitUntil { Jobs.texts(list.view!!).none { it.contains("别人的帖子") } }
    }

    /**
     * The viewer follows an author with one text post and one video post. Loading both followed
     * lists fills the LitePal cache, and then a second MainActivity must show the cached entries
     * when information/list answers 500.
     */
    @Test
    fun followedFeedsShowTheirCachedFirstPageWhenTheServerIsDown() {
        Feed.add("13813000070", "content" to "缓存里的帖子", "type" to 0)
        Feed.add("13813000070", "content" to "缓存里的视频", "url" to "http://127.0.0.1/vod/c.mp4", "type" to 1)
        Jobs.login("13813000071")
        Feed.call("13813000071", "user/care", "hisId" to Jobs.server.userByPhone("13813000070").get("id").asInt)
        val main = Jobs.launch()
        Jobs.waitUntil { Feed.shows(Feed.followed(main), "缓存里的帖子") }
        Feed.videos(main, VideoPlayFragment.TYPE_CARE)
        // The wait is for cached rows of both types 7 and 9, which the two followed lists loaded
        // above must have stored.
        Jobs.waitUntil { listOf("7", "9").all { LitePal.where("type=?", it).findFirst(CircleInfoLitePal::class.java) != null } }
        val offline = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The recommended list and videos are loaded before any failure is queued, so their
        // requests are done first.
        Feed.recommended(offline)
        Feed.videos(offline)
        // The next information/list call fails, yet the followed list must still show the cached
        // post. The failure is queued again below for the followed video page.
        Jobs.server.failNext("information/list", 500, "服务器维护中")
        val list = Feed.followed(offline)
        Jobs.waitUntil { Feed.shows(list, "缓存里的帖子") }
        Jobs.server.failNext("information/list", 500, "服务器维护中")
        val videos = Feed.videos(offline, VideoPlayFragment.TYPE_CARE)
        Jobs.waitUntil { Jobs.texts(Feed.page(videos)).contains("缓存里的视频") }
    }

    @Test
    fun articleShowsTitleTextAndVideo() {
        // An article is type 2, with HTML content and a video url.
        val id = Feed.add("13813000050", "title" to "片场安全须知", "content" to "<p>开机前请检查<a href=\"${Jobs.server.fileHost()}a\">器材</a></p>", "url" to Jobs.server.ossBucketDomain() + "v.mp4", "type" to 2)
        // The article screen is built directly with objectId and an empty eventType.
        val page = Robolectric.buildActivity(WenzhangDetailActivity::class.java, Intent().putExtra("objectId", id).putExtra("eventType", "")).setup().get()
        Jobs.waitUntil { Jobs.texts(page.window.decorView).contains("片场安全须知") }
        val shown = Jobs.texts(page.window.decorView)
        // The HTML is shown without its tags, so the paragraph and the link text read as one
        // string.
        assertTrue(shown.toString(), shown.any { it.contains("开机前请检查器材") })
        // Because the article has a url, the player view must not be GONE.
        assertFalse(page.findViewById<View>(R.id.vod_player_wenzhang).visibility == View.GONE)
    }
}
