/*
 * Covers the encyclopedia entry screens: editing one's own entry, creating one with a custom item,
 * a work and a link to another entry, and the body editor. Setup entries are sent straight to the
 * server by Members.post as their owners. The tests follow the screens the app starts with
 * Members.next and answer pickers, wheels and input dialogs through Members helpers. Each test
 * ends by comparing fields of the stored "wiki" records, with uploads checked through
 * Members.uploaded or the count of object keys.
 */
package meldeno.yd.test.member

import android.support.v7.widget.RecyclerView
import android.webkit.WebView
import android.widget.EditText
import cn.beldarix.baseframe.base.HttpClient
import com.google.gson.JsonParser
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.certification.Certs
import meldeno.yd.test.member.Members.input
import meldeno.yd.test.member.Members.next
import meldeno.yd.test.member.Members.photo
import meldeno.yd.test.member.Members.pick
import meldeno.yd.test.member.Members.rows
import org.junit.runner.RunWith
import meldeno.yd.test.member.Members.tap
import meldeno.yd.test.member.Members.type
import com.even.mricheditor.RichEditorCallback
import meldeno.yd.test.module.activity.BaikeZhengwenActivity
import meldeno.yd.test.module.activity.CreateBaikeActivity3
import meldeno.yd.test.module.guide.LoginRegisterActivity
import meldeno.yd.test.module.activity.SearchActivity
import meldeno.yd.test.module.activity.YwyBaikeActivity
import meldeno.yd.test.module.fragment.SearchFragment
import meldeno.yd.test.widget.LayoutTextWithEdit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaikeTest {
    @Test
    fun myEntryIsEdited() {
        val phone = "13900150023"
        // The same photo URL must come back unchanged in the record after the edit.
        val pic = Jobs.server.ossBucketDomain() + "img/old.png"
        // The custom items and works are sent as JSON array strings.
        Members.post(phone, "wiki/add", "name" to "旧词条", "categoryId" to 73, "photo" to pic, "description" to "旧描述",
                "customizeContent" to """[{"name":"名称","values":"旧"}]""", "customizeWorks" to """[{"name":"旧作","url":"http://a","photo":"$pic"}]""")
        Jobs.login(phone)
        val host = Robolectric.buildActivity(YwyBaikeActivity::class.java).setup().get()
        // Looks the entry up by name, blocking on the first response and taking the first row, to
        // get the object the form is opened with.
        val info = HttpClient.create().baikeList(1, "旧词条").toBlocking().first().data!!.list[0]
        CreateBaikeActivity3.newInstance(host, "", "", "", info, info.id)
        val form = next<CreateBaikeActivity3>(host)
        // The form is prefilled from the entry; category 73 shows as "演员".
        assertEquals(listOf("旧词条", "演员", "旧", "旧作", "http://a"),
                listOf(R.id.citiaoming, R.id.citiaofenlei, R.id.mingcheng, R.id.zuopinmingcheng, R.id.zuopinlianjie).map { Certs.text(form, it) })
        type(form, R.id.citiaoming, "新词条")
        type(form, R.id.mingcheng, "新")
        tap(form, R.id.fabiao_text)
        Jobs.waitUntil(20000) { form.isFinishing }
        val w = Jobs.server.record("wiki", info.id)
        // The name changes while the category and photo stay as they were.
        assertEquals(listOf("新词条", "73", pic), listOf("name", "categoryId", "photo").map { w.get(it).asString })
        assertTrue(w.get("customizeContent").asString.contains("\"values\":\"新\""))
    }

    /** Started by name and category, an entry of another linked from the body, one custom item (its value checked), uploaded and added. */
    @Test
    fun newEntryIsStartedLinkedAndCreated() {
        val pic = Jobs.server.ossBucketDomain() + "img/far.png"
        // An entry of another user, to be linked from the new entry's body.
        Members.post("13900150025", "wiki/add", "name" to "远山传", "categoryId" to 75, "photo" to pic, "description" to "一部电影",
                "customizeContent" to "[]", "customizeWorks" to "[]")
        Jobs.login("13900150024")
        val main = Jobs.launch()
        YwyBaikeActivity.newInstance(main)
        val start = next<YwyBaikeActivity>(main)
        tap(start, R.id.citiaoming)
        input(start.supportFragmentManager, "山河")
        tap(start, R.id.citiaofenlei)
        // The first wheel goes to 0 and the second to 1; the form shows "导演", stored as category
        // 74.
        pick(0, 1)
        tap(start, R.id.confirm_text)
        val form = next<CreateBaikeActivity3>(start)
        assertEquals(listOf("山河", "导演"), listOf(R.id.citiaoming, R.id.citiaofenlei).map { Certs.text(form, it) })

        photo(form, R.id.layout_photo_select_gaishu, "gaishu")
        type(form, R.id.mingcheng, "山河纪录")
        tap(form, R.id.tjzdy_text)
        // Looked up again on each call, since the row is rebuilt once it changes; single fails if
        // the list holds more than one row.
        fun item() = rows(form.findViewById(R.id.recycler_view_item)).single().findViewById<LayoutTextWithEdit>(R.id.baike_item)
        tap(item().titleText)
        input(form.supportFragmentManager, "出生地")
        tap(form, R.id.fabiao_text)
        // An item with a title but no value is refused, and the toast names the item.
        assertEquals("请输入出生地", Members.toast())
        tap(item().contentText)
        input(form.supportFragmentManager, "杭州")
        photo(form, R.id.layout_photo_select_cyzp, "zuopin")
        type(form, R.id.zuopinmingcheng, "山河")
        type(form, R.id.zuopinlianjie, "http://v.example/1")

        tap(form, R.id.add_neilian)
        val search = next<SearchActivity>(form)
        search.findViewById<EditText>(R.id.search_edit).setText("远山")
        tap(search, R.id.search_text)
        val rv = search.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single().view!!.findViewById<RecyclerView>(R.id.recycler_view)
        Jobs.waitUntil { rows(rv).any { Jobs.texts(it).contains("远山传") } }
        tap(rows(rv).first { Jobs.texts(it).contains("远山传") })
        assertTrue(search.isFinishing)
        // Choosing a search result closes the search and puts the entry's name, with a trailing
        // space, into the body field.
        assertEquals("远山传 ", form.findViewById<EditText>(R.id.comment_edit).text.toString())

        Jobs.waitOss()
        tap(form, R.id.fabiao_text)
        Jobs.waitUntil(20000) { form.isFinishing }
        // Finishing the form also finishes the screen that started it.
        assertTrue(start.isFinishing)
        val w = Jobs.server.records("wiki").last { it.get("name").asString == "山河" }
        // The body link text is stored as the description, trailing space included.
        assertEquals(listOf("74", "远山传 "), listOf("categoryId", "description").map { w.get(it).asString })
        fun json(k: String) = JsonParser().parse(w.get(k).asString).asJsonArray.map { it.asJsonObject }
        // The built-in name item comes first, then the custom one.
        assertEquals(listOf("名称" to "山河纪录", "出生地" to "杭州"), json("customizeContent").map { it.get("name").asString to it.get("values").asString })
        val work = json("customizeWorks").single()
        assertEquals("山河" to "http://v.example/1", work.get("name").asString to work.get("url").asString)
        assertTrue(Members.uploaded(w.get("photo").asString) && Members.uploaded(work.get("photo").asString))
    }

    /** The body editor opens only after a login, refuses an empty body, uploads the photo put in it, then closes; a photo that failed to upload and was taken out is not tried again. */
    @Test
    fun bodyEditorUploadsItsPhotoThenCloses() {
        // Launched with no one logged in.
        val main = Jobs.launch()
        BaikeZhengwenActivity.newInstance(main)
        // Without a login, the login screen is started instead of the editor.
        assertEquals(LoginRegisterActivity::class.java.name, Jobs.started(main)!!.component!!.className)
        Jobs.login("13900150027")
        BaikeZhengwenActivity.newInstance(main)
        val page = next<BaikeZhengwenActivity>(main)
        /** Taps 发表 on [p] and answers the editor's request for its body with [html]. */
        fun publish(p: BaikeZhengwenActivity, html: String) {
            tap(p, R.id.fabiao_text)
            (BaikeZhengwenActivity::class.java.getDeclaredField("mRichEditorCallback").apply { isAccessible = true }.get(p) as RichEditorCallback).onHtml(html)
        }
        // A lone zero-width no-break space counts as an empty body.
        publish(page, "<p>\uFEFF</p>")
        assertEquals("请输入内容", Members.toast())
        tap(page, R.id.add_tupian)
        val photo = Members.pickImage(page, "zhengwen")
        assertTrue(shadowOf(page.findViewById<WebView>(R.id.webView)).lastEvaluatedJavascript.contains("insertImageUrl"))
        val before = Jobs.server.objectKeys().size
        Jobs.waitOss()
        publish(page, "<p>生平</p><img src=\"$photo\">")
        Jobs.waitUntil(20000) { page.isFinishing }
        // The photo was stored once, with no second upload at publish.
        assertEquals(before + 1, Jobs.server.objectKeys().size)
        BaikeZhengwenActivity.newInstance(main)
        val again = next<BaikeZhengwenActivity>(main)
        // An image path that doesn't exist fails the upload, and the screen stays open.
        publish(again, "<p>生平</p><img src=\"/missing/zhengwen.png\">")
        Jobs.waitUntil(20000) { Members.toast() == "上传图片失败" }
        publish(again, "<p>生平</p>")
        // Publishing again without that image closes the screen.
        Jobs.waitUntil(20000) { again.isFinishing }
    }
}
