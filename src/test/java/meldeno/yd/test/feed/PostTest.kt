/*
 * Drives the publishing screens end to end under Robolectric: a photo post, a short-video post, a
 * forward of a feed post with a comment, and a rich-text article. Each test logs in through Jobs,
 * then opens the screen the app itself started and hands it picker results through the activity
 * shadow. It waits for uploads with Jobs.waitOss before tapping publish, then checks the record
 * the server stored and that the feed shows it. Feed.locate runs before each test and
 * Feed.dropVideos after it.
 */
package meldeno.yd.test.feed

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.entity.LocalMedia
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.module.activity.FabuHtmlActivity
import meldeno.yd.test.module.activity.FabuPhotoVodActivity
import meldeno.yd.test.module.chat.AppShareDialogFragment
import meldeno.yd.test.module.dialog.SelectPhotoDialogFragment
import meldeno.yd.test.module.fragment.DouyingTabFragment
import meldeno.yd.test.widget.LayoutPhotoSelect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PostTest {
    @Before
    fun located() = Feed.locate()

    @After
    fun clean() = Feed.dropVideos()

    /**
     * Writes a 4×4 ARGB PNG into the app's external files folder for dir and returns its absolute
     * path, so pickers hand back a file that really exists. The !! fails the test if that folder
     * can't be had. It also serves as the video file; its duration then comes from the metadata
     * shadow, not from its bytes.
     */
    private fun file(dir: String, name: String): String {
        val f = File(RuntimeEnvironment.getApplication().getExternalFilesDir(dir)!!, name)
        f.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return f.absolutePath
    }


    /**
     * Newest "information" record whose userId matches the id of the user with that phone. last
     * throws if the user has none, which fails the test instead of yielding null.
     */
    private fun mine(phone: String) = Jobs.server.records("information").last { it.get("userId").asInt == Jobs.server.userByPhone(phone).get("id").asInt }

    /**
     * An empty URL counts as not uploaded; otherwise the URL must end with one of the keys the
     * server holds.
     */
    private fun uploaded(url: String) = url.isNotEmpty() && Jobs.server.objectKeys().any { url.endsWith(it) }

    /** The add cell of the photo grid. */
    private fun addCell(select: LayoutPhotoSelect): View {
        // The grid must be measured and laid out, here at 480×480, before holders exist. Without
        // that, findViewHolderForAdapterPosition gives null and the !! fails. The add cell is
        // taken as the adapter's last position.
        select.measure(0, 0); select.layout(0, 0, 480, 480)
        return select.findViewHolderForAdapterPosition(select.adapter!!.itemCount - 1)!!.itemView
    }

    @Test
    fun photoPostIsUploadedAndShownInTheRecommendedAndFollowedFeeds() {
        val author = Jobs.login("13813000001").get("id").asInt
        // The second user follows the author, so the post must also reach that user's followed
        // feed at the end of the test.
        Feed.call("13813000005", "user/care", "hisId" to author)
        val main = Jobs.launch()
        // The recommended list is taken before publishing, so the later wait proves it picks up
        // the new post.
        val list = Feed.recommended(main)
        Feed.click(Feed.tab(main).view!!.findViewById(R.id.fabu_imgbtn))
        // The intent that the tab's publish button started is built and taken through setup, so
        // the screen runs its full start-up.
        val fabu = Robolectric.buildActivity(FabuPhotoVodActivity::class.java, Jobs.started(main)).setup().get()
        val content = fabu.findViewById<EditText>(R.id.content_edit)
        Feed.click(fabu.findViewById(R.id.fabiao_text))
        // Publishing with no text is refused before anything else is checked.
        assertEquals("请输入动态内容!", ShadowToast.getTextOfLatestToast())
        content.setText("长".repeat(600))
        // 600 characters are cut to 500, and a toast names the limit.
        assertEquals(500, content.text.length)
        assertEquals("最多输入500字", ShadowToast.getTextOfLatestToast())
        content.setText("片场的早晨")
        Feed.click(fabu.findViewById(R.id.fabiao_text))
        // With text but no photo, the photo is the next thing checked.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast())
        Feed.click(addCell(fabu.findViewById(R.id.layout_photo_select)))
        shadowOf(fabu).receiveResult(Jobs.started(fabu), ImagePicker.RESULT_CODE_ITEMS, Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS,
                arrayListOf(ImageItem().apply { path = file(Environment.DIRECTORY_PICTURES, "p.png") })))
        // One picked image out of nine slots shows as "1/9".
        assertEquals("1/9", fabu.findViewById<TextView>(R.id.photo_num_tip_text).text.toString())
        // Publishing only after the upload has finished lets the stored photo URL be checked.
        Jobs.waitOss()
        Feed.click(fabu.findViewById(R.id.fabiao_text))
        // The screen finishes once the post is accepted.
        Jobs.waitUntil { fabu.isFinishing }
        val post = mine("13813000001")
        assertEquals("片场的早晨", post.get("content").asString)
        // Type 0 marks a photo post; the video test expects 1.
        assertEquals(0, post.get("type").asInt)
        assertTrue(post.get("photo").asString, uploaded(post.get("photo").asString))
        Jobs.waitUntil { Feed.shows(list, "片场的早晨") }

        // The follower logs in and opens a fresh main screen; the post must show in its followed
        // list.
        Jobs.login("13813000005")
        val fan = Jobs.launch()
        Jobs.waitUntil { Feed.shows(Feed.followed(fan), "片场的早晨") }
    }

    @Test
    fun videoPostFromTheShortVideoTabSendsTheUploadedVideoAndItsSeconds() {
        Jobs.login("13813000002")
        val main = Jobs.launch()
        // Goes to page 3 without animation; the fragment is then marked visible, as paging would
        // do, before its button is looked for.
        main.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(3, false)
        val douying = main.supportFragmentManager.fragments.filterIsInstance<DouyingTabFragment>().first()
        douying.userVisibleHint = true
        Jobs.waitUntil { douying.view?.findViewById<View>(R.id.fabu_imgbtn) != null }
        Feed.click(douying.view!!.findViewById(R.id.fabu_imgbtn))
        val started = Jobs.started(main)!!
        val fabu = Robolectric.buildActivity(FabuPhotoVodActivity::class.java, started).setup().get()
        fabu.findViewById<EditText>(R.id.content_edit).setText("开机短片")
        Feed.click(fabu.findViewById(R.id.fabiao_text))
        // The toast asks for a video, so this screen is in video mode.
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast())
        Feed.click(addCell(fabu.findViewById(R.id.layout_photo_select)))
        Feed.click(Feed.dialog(fabu.supportFragmentManager.fragments.filterIsInstance<SelectPhotoDialogFragment>(), R.id.jubao_text))
        val video = file(Environment.DIRECTORY_MOVIES, "v.mp4")
        // The duration, 15500 ms, is registered for this file's data source.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video), MediaMetadataRetriever.METADATA_KEY_DURATION, "15500")
        shadowOf(fabu).receiveResult(Jobs.started(fabu), android.app.Activity.RESULT_OK,
                Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(LocalMedia(video, "video/mp4", 15500))))
        // A video post has one slot, so "1/1".
        assertEquals("1/1", fabu.findViewById<TextView>(R.id.photo_num_tip_text).text.toString())
        Jobs.waitOss()
        Feed.click(fabu.findViewById(R.id.fabiao_text))
        Jobs.waitUntil { fabu.isFinishing }
        val post = mine("13813000002")
        assertEquals(1, post.get("type").asInt)
        assertEquals("开机短片", post.get("content").asString)
        // 15500 ms is stored as 15, so the fraction of a second is dropped, not rounded up to 16.
        assertEquals(15, post.get("duration").asInt)
        assertTrue(post.get("url").asString, uploaded(post.get("url").asString))
        val videos = Feed.videos(main)
        Jobs.waitUntil { Jobs.texts(Feed.page(videos, 3).parent as View).contains("开机短片") }
    }

    @Test
    fun forwardPostWithCommentFromTheFeed() {
        // Feed.add stores a post by another user; its id must come back as the forward's
        // forwardId.
        val id = Feed.add("13813000010", "content" to "原帖内容", "type" to 0)
        Jobs.login("13813000003")
        val main = Jobs.launch()
        val list = Feed.recommended(main)
        Feed.click(Feed.row(list, "原帖内容").findViewById(R.id.share_text_bot))
        val items = main.supportFragmentManager.fragments.filterIsInstance<AppShareDialogFragment>().first().view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // The share sheet's list gets a size so its rows exist as children before one is searched
        // for.
        items.measure(0, 0); items.layout(0, 0, 480, 400)
        Feed.click((0 until items.childCount).map { items.getChildAt(it) }.first { Jobs.texts(it).contains("转发到影博") }.findViewById(R.id.text_share))
        val fabu = Robolectric.buildActivity(FabuPhotoVodActivity::class.java, Jobs.started(main)).setup().get()
        assertEquals("转发", fabu.findViewById<TextView>(R.id.biaoti_text).text.toString())
        // The forward screen shows the original post's text in its nine-image area.
        assertTrue(Jobs.texts(fabu.findViewById(R.id.layout_content_nine)).any { it.contains("原帖内容") })
        Feed.click(fabu.findViewById(R.id.fabiao_text))
        // A forward must carry its own text.
        assertEquals("请输入转发内容~", ShadowToast.getTextOfLatestToast())
        fabu.findViewById<EditText>(R.id.content_edit).setText("值得一看")
        Feed.click(fabu.findViewById(R.id.fabiao_text))
        Jobs.waitUntil { fabu.isFinishing }
        val post = mine("13813000003")
        assertEquals(id, post.get("forwardId").asInt)
        assertEquals("值得一看", post.get("content").asString)
        Jobs.waitUntil { Feed.shows(list, "值得一看") }
        // The forward's row shows the original as the author's name, a full-width colon and the
        // original content.
        assertEquals("@作者0010：原帖内容", Feed.row(list, "值得一看").findViewById<TextView>(R.id.content_text_nine_image).text.toString())
        // Once the author deletes the original, a freshly built main screen reloads the feed; the
        // forward's row must then say its source is gone.
        Feed.call("13813000010", "information/del", "informationId" to id)
        val again = Feed.recommended(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        Jobs.waitUntil { Jobs.texts(Feed.row(again, "值得一看")).any { it.contains("源数据已被删除") } }
    }

    @Test
    fun articleEditorUploadsItsPhotosBeforeReportingPublished() {
        Jobs.login("13813000004")
        val page = Robolectric.buildActivity(FabuHtmlActivity::class.java).setup().get()
        val publish = page.findViewById<View>(R.id.fabiao_text)
        Feed.click(publish)
        // The checks run in order: title, then topic, then body.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast())
        page.findViewById<EditText>(R.id.title_edit).setText("片场手记")
        Feed.click(publish)
        assertEquals("请选择话题", ShadowToast.getTextOfLatestToast())
        Feed.click(page.findViewById(R.id.dating_kind_text))
        // Confirming the topic dialog without a change chooses "学院".
        Feed.click(Feed.withText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")!!)
        assertEquals("学院", page.findViewById<TextView>(R.id.dating_kind_text).text.toString())
        // Publishing asks the web editor for its HTML. The test answers straight through this
        // callback, right after each publish tap.
        val editor = page.mRichEditorCallback
        Feed.click(publish)
        // A zero-width no-break space and a blank still count as no content.
        editor.onHtml("<p>\uFEFF </p>")
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())

        Feed.click(page.findViewById(R.id.photo_fabu_bot))
        val photo = file(Environment.DIRECTORY_PICTURES, "a.png")
        shadowOf(page).receiveResult(Jobs.started(page), ImagePicker.RESULT_CODE_ITEMS, Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, arrayListOf(ImageItem().apply { path = photo })))
        // The picked photo goes into the editor by JavaScript calling insertImageUrl.
        assertTrue(shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastEvaluatedJavascript.contains("insertImageUrl"))
        val before = Jobs.server.objectKeys().size
        Jobs.waitOss()
        Feed.click(publish)
        editor.onHtml("<p>开机第一天</p><img src=\"$photo\">")
        Jobs.waitUntil { page.isFinishing }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
        // Exactly one new stored object: the photo was uploaded once.
        assertEquals(before + 1, Jobs.server.objectKeys().size)

        val again = Robolectric.buildActivity(FabuHtmlActivity::class.java).setup().get()
        again.findViewById<EditText>(R.id.title_edit).setText("片场手记")
        Feed.click(again.findViewById(R.id.dating_kind_text))
        Feed.click(Feed.withText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")!!)
        Feed.click(again.findViewById(R.id.fabiao_text))
        // A body whose image path doesn't exist fails with "上传图片失败", and the screen stays open.
        again.mRichEditorCallback.onHtml("<p>开机第一天</p><img src=\"/missing/a.png\">")
        Jobs.waitUntil { ShadowToast.getTextOfLatestToast() == "上传图片失败" }
        Feed.click(again.findViewById(R.id.fabiao_text))
        // With the image taken out of the body, publishing goes through.
        again.mRichEditorCallback.onHtml("<p>开机第一天</p>")
        Jobs.waitUntil { again.isFinishing }
    }
}
