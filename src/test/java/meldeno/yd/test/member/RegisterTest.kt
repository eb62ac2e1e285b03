/*
 * Walks through the member sign-up forms behind RuzhuYwyActivity: director, script, actor, crew
 * and rental. It also covers editing and deleting an entry, the real-name gate, and bulk deletion
 * from a category list. Each test fills a form with the Members helpers and submits it. It then
 * reads its user's newest settledIn record of the form's type through mine, and the types 46 to 50
 * belong to those five forms in that order. There are two ways in. ruzhu starts the main screen
 * and waits for the stored real-name flag before opening the gate, while form logs in and builds
 * the gate activity on its own.
 */
package meldeno.yd.test.member

import android.support.v7.widget.RecyclerView
import cn.beldarix.baseframe.util.getShimingStatus
import cn.beldarix.baseframe.util.sharedPreferences
import meldeno.yd.test.Jobs
import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.certification.Certs
import meldeno.yd.test.member.Members.next
import meldeno.yd.test.member.Members.photo
import meldeno.yd.test.member.Members.pick
import meldeno.yd.test.member.Members.tap
import meldeno.yd.test.member.Members.type
import android.support.v7.app.AppCompatActivity
import meldeno.yd.test.member.Members.confirm
import meldeno.yd.test.module.activity.DaoyanRuzhuActivity
import meldeno.yd.test.module.activity.JubenRuzhuActivity
import meldeno.yd.test.module.activity.MuhouryRuzhuActivity
import meldeno.yd.test.module.activity.RuzhuMoreActivity
import meldeno.yd.test.module.activity.YanyuanRuzhuActivity
import meldeno.yd.test.module.activity.ZulinRuzhuActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import org.robolectric.Robolectric
import java.text.SimpleDateFormat
import java.util.Date
import meldeno.yd.test.module.activity.KindDetailActivity
import meldeno.yd.test.module.activity.KindListActivity
import meldeno.yd.test.module.activity.RuzhuYwyActivity
import meldeno.yd.test.module.activity.ShimingxxActivity
import meldeno.yd.test.module.chat.ChatActivity
import meldeno.yd.test.module.fragment.KindListFragment
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    /** Real name approved, the program started (it reads the approval), then 入驻影文艺 as the Mine tab opens it. */
    private fun ruzhu(phone: String): Pair<MainActivity, RuzhuYwyActivity> {
        Certs.realNamed(phone, 0)
        val main = Jobs.launch()
        // Without this stored flag the gate offers real-name verification instead, as
        // withoutRealNameTheGateOffersRealNameInstead shows.
        Jobs.waitUntil { main.sharedPreferences().getShimingStatus() }
        RuzhuYwyActivity.newInstance(main)
        // The main screen is returned as well, so tests can go on into its kind lists after
        // submitting.
        return main to next(main)
    }

    /**
     * last returns the newest matching record and throws when the user has none of that type.
     */
    private fun mine(me: Int, type: Int) = Jobs.server.records("settledIn").last { it.get("userId").asInt == me && it.get("type").asInt == type }

    @Test
    fun directorRegistersAndIsListedWithDetail() {
        val (main, ywy) = ruzhu("13900150001")
        // The id is fetched by phone because ruzhu returns only the two activities.
        val me = Jobs.server.userByPhone("13900150001").get("id").asInt
        tap(ywy, R.id.daoyan)
        val form = next<DaoyanRuzhuActivity>(ywy)
        photo(form, R.id.layout_photo_select, "cover")
        type(form, R.id.xingming, "王导")
        type(form, R.id.zhiye, "导演")
        type(form, R.id.jiguan, "浙江")
        type(form, R.id.bianjuzuopin, "长河")
        tap(form, R.id.xuanzefenlei)
        pick(1)
        // The pick at index 1 must read 电视剧导演, and the record below stores it as categoryId 52.
        assertEquals("电视剧导演", Certs.text(form, R.id.xuanzefenlei))
        type(form, R.id.zhuyaochengjiu, "金奖")
        tap(form, R.id.gongzuozhuangtai)
        pick(1)
        type(form, R.id.xuqiu_edit, "个人简介文字")
        photo(form, R.id.layout_photo_select_geren, "geren")
        type(form, R.id.xuqiu_edit_congyi, "从艺简介文字")
        photo(form, R.id.layout_photo_select_congyi, "congyi")
        Jobs.waitOss()
        tap(form, R.id.fabiao_text)
        // A finishing form is the sign that the server took the submit.
        Jobs.waitUntil(20000) { form.isFinishing }
        val r = mine(me, 46)
        assertEquals("王导", r.get("name").asString)
        // The pick at index 1 on gongzuozhuangtai is saved as workStatus 1, which the detail
        // screen later shows as 正在戏上，下回合作.
        assertEquals("1" to "52", r.get("workStatus").asString to r.get("categoryId").asString)
        assertTrue(Members.uploaded(r.get("photo").asString) && Members.uploaded(r.get("singleUrl").asString)
                && Members.uploaded(r.get("experienceUrl").asString))

        // Row 0 of the main screen's kind list leads to the list where the new director entry must
        // appear.
        tap(Members.rows(main.findViewById(R.id.recycler_view_kind))[0])
        val list = next<KindListActivity>(main)
        val rv = list.findViewById<RecyclerView>(R.id.recycler_view)
        // Rows load asynchronously, so the test waits for the name before tapping its row.
        Jobs.waitUntil { Members.rows(rv).any { Jobs.texts(it).contains("王导") } }
        tap(Members.rows(rv).first { Jobs.texts(it).contains("王导") })
        val detail = next<KindDetailActivity>(list)
        val shown = Jobs.texts(detail.window.decorView)
        // The texts collected from the screen serve as the failure message, so a miss shows what
        // the detail screen did display.
        assertTrue(shown.toString(), shown.containsAll(listOf("王导", "金奖", "正在戏上，下回合作", "个人简介文字", "从艺简介文字")))
    }

    /** Logged in, then the form 入驻影文艺 opens for the row [id]. */
    private fun <T : AppCompatActivity> form(phone: String, id: Int): Pair<Int, T> {
        // Unlike ruzhu, nothing sets the real-name status here and no main screen is started. The
        // gate activity is built directly, and the user id comes from the login answer.
        val me = Jobs.login(phone).get("id").asInt
        val ywy = Robolectric.buildActivity(RuzhuYwyActivity::class.java).setup().get()
        tap(ywy, id)
        return me to next(ywy)
    }

    /** The two intro texts with one photo each, as the member forms share them. */
    private fun intros(form: AppCompatActivity) {
        type(form, R.id.xuqiu_edit, "简介一")
        photo(form, R.id.layout_photo_select_geren, "geren")
        type(form, R.id.xuqiu_edit_congyi, "简介二")
        photo(form, R.id.layout_photo_select_congyi, "congyi")
    }

    /** 提交: uploads, the server's answer, and the notice some forms show before closing. */
    private fun submit(form: AppCompatActivity) {
        Jobs.waitOss()
        tap(form, R.id.fabiao_text)
        // A form either finishes at once or first shows an AppTipDialogFragment, and this wait
        // accepts either outcome.
        Jobs.waitUntil(20000) { form.isFinishing || form.supportFragmentManager.fragments.any { it is AppTipDialogFragment } }
        // The notice is confirmed only when it is showing, which lets the form close, and the
        // assert then fails if it stayed open.
        if (!form.isFinishing) confirm(form.supportFragmentManager)
        assertTrue(form.isFinishing)
    }

    /**
     * Fields picked with no index are expected to equal this yyyy-MM-dd string.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd").format(Date())

    @Test
    fun scriptRegistersWithKindsDatesAndCopyright() {
        val (me, form) = form<JubenRuzhuActivity>("13900150002", R.id.juben)
        photo(form, R.id.layout_photo_select, "cover")
        type(form, R.id.jubenmingcheng, "山河剧本")
        type(form, R.id.bianjuzuozhe, "李编")
        tap(form, R.id.xuanzefenlei)
        pick(1)
        tap(form, R.id.yingshileixing)
        pick(1)
        type(form, R.id.leixingticai, "古装")
        tap(form, R.id.chuangzuoshijian)
        pick()
        tap(form, R.id.wanchengshijian)
        pick()
        type(form, R.id.chuangzuozuopin, "山河")
        tap(form, R.id.banquanxuanze)
        pick(0)
        type(form, R.id.banquanhao, "BQ-001")
        intros(form)
        submit(form)
        val r = mine(me, 47)
        // Values pair with the keys below by position. The two picks at index 1 become categoryId
        // 54 and movieTypeId 12, both dates are today, and the pick at index 0 on banquanxuanze is
        // saved as isCopyright 1.
        assertEquals(listOf("山河剧本", "李编", "54", "12", today, today, "1", "BQ-001"),
                listOf("name", "author", "categoryId", "movieTypeId", "startTimeStr", "endTimeStr", "isCopyright", "copyrightNo").map { r.get(it).asString })
        assertTrue(Members.uploaded(r.get("singleUrl").asString))
    }

    @Test
    fun actorRegistersWithTypeAndStatus() {
        val (me, form) = form<YanyuanRuzhuActivity>("13900150003", R.id.yanyuan)
        photo(form, R.id.layout_photo_select, "cover")
        type(form, R.id.xingming, "赵演")
        type(form, R.id.zhiye, "演员")
        type(form, R.id.jiguan, "山东")
        tap(form, R.id.xuanzefenlei)
        pick(0)
        type(form, R.id.yanyuanleixing, "性格演员")
        type(form, R.id.daibiaozuopin, "远方")
        tap(form, R.id.gongzuozhuangtai)
        pick(0)
        intros(form)
        submit(form)
        val r = mine(me, 48)
        // The picks at index 0 on xuanzefenlei and gongzuozhuangtai are saved as categoryId 55 and
        // workStatus 0.
        assertEquals(listOf("赵演", "55", "性格演员", "远方", "0"),
                listOf("name", "categoryId", "performerType", "works", "workStatus").map { r.get(it).asString })
    }

    @Test
    fun crewRegistersWithDepartmentAndStartDate() {
        val (me, form) = form<MuhouryRuzhuActivity>("13900150004", R.id.muhourenyuan)
        photo(form, R.id.layout_photo_select, "cover")
        type(form, R.id.xingming, "钱摄")
        type(form, R.id.zhiye, "摄影师")
        type(form, R.id.jiguan, "湖南")
        tap(form, R.id.xuanzefenlei)
        pick(0)
        tap(form, R.id.ruhangshijian)
        pick()
        type(form, R.id.daibiaozuopin, "光影")
        type(form, R.id.zhuyaochengjiu, "最佳摄影")
        tap(form, R.id.gongzuozhuangtai)
        pick(1)
        type(form, R.id.hezuo_muhou_reny, "孙灯光")
        intros(form)
        submit(form)
        val r = mine(me, 49)
        // ruhangshijian, picked with no index, gives today as startTimeStr, and the pick at index
        // 1 on gongzuozhuangtai gives workStatus 1.
        assertEquals(listOf("钱摄", "57", today, "最佳摄影", "孙灯光", "1"),
                listOf("name", "categoryId", "startTimeStr", "achievement", "collaborateBackstageCrew", "workStatus").map { r.get(it).asString })
    }

    @Test
    fun rentalRegistersAndIsFoundUnderMoreCategories() {
        val (main, ywy) = ruzhu("13900150005")
        val me = Jobs.server.userByPhone("13900150005").get("id").asInt
        tap(ywy, R.id.yingshizulin)
        val form = next<ZulinRuzhuActivity>(ywy)
        photo(form, R.id.layout_photo_select, "cover")
        type(form, R.id.xingming, "斯坦尼康")
        type(form, R.id.shuliang, "2")
        type(form, R.id.jiage, "800")
        type(form, R.id.lianxiren, "周租")
        type(form, R.id.lianxidianhua, "13900150005")
        type(form, R.id.lianxidizhi, "横店影视城")
        // The rental form skips intros, and only xuqiu_edit carries its description.
        type(form, R.id.xuqiu_edit, "整套出租")
        submit(form)
        assertEquals("斯坦尼康", mine(me, 50).get("name").asString)

        // Row 3 of the main screen's kind list opens RuzhuMoreActivity, whose five rows must be
        // the kinds in this order, so index 4 is 影视租赁.
        tap(Members.rows(main.findViewById(R.id.recycler_view_kind))[3])
        val more = next<RuzhuMoreActivity>(main)
        val kinds = Members.rows(more.findViewById(R.id.recycler_view))
        assertEquals(listOf("导演", "剧本", "演员", "幕后人员", "影视租赁"), kinds.map { Jobs.texts(it).single() })
        tap(kinds[4])
        val list = next<KindListActivity>(more)
        val rv = list.findViewById<RecyclerView>(R.id.recycler_view)
        Jobs.waitUntil { Members.rows(rv).any { Jobs.texts(it).contains("斯坦尼康") } }
        tap(Members.rows(rv).first { Jobs.texts(it).contains("斯坦尼康") })
        val detail = next<KindDetailActivity>(list)
        val shown = Jobs.texts(detail.window.decorView)
        // The detail screen adds units to the saved numbers, so 2 shows as 2个 and 800 as 800元.
        assertTrue(shown.toString(), shown.containsAll(listOf("2个", "800元", "周租", "横店影视城", "整套出租")))
        tap(detail, R.id.more_img)
        // more_img starts ChatActivity with the owner's user id as conversationId, which here is
        // the test user's own id.
        val chat = Jobs.started(detail)!!
        assertEquals(ChatActivity::class.java.name to me.toString(), chat.component!!.className to chat.getStringExtra("conversationId"))
    }

    @Test
    fun myRegistrationIsEditedThenDeleted() {
        val phone = "13900150006"
        val pic = Jobs.server.ossBucketDomain() + "img/old.png"
        // The entry is stored through the server call before login, so the edit form has data to
        // load. Its category and photos are never touched in the form.
        Members.post(phone, "user/settledInSave", "type" to 46, "categoryId" to 51, "photo" to pic, "name" to "旧名", "occupation" to "导演", "nativePlace" to "江苏",
                "works" to "旧作", "achievement" to "无", "workStatus" to 0, "singleSign" to "甲", "singleUrl" to pic, "experienceSign" to "乙", "experienceUrl" to pic)
        val me = Jobs.login(phone).get("id").asInt
        val main = Jobs.launch()
        // The true flag opens the form for editing. Its fields fill after a load, hence the wait
        // on xingming.
        DaoyanRuzhuActivity.newInstance(main, true)
        val edit = next<DaoyanRuzhuActivity>(main)
        Jobs.waitUntil { Certs.text(edit, R.id.xingming) == "旧名" }
        // The stored workStatus 0 is shown as 现已下戏，期待合作.
        assertEquals("现已下戏，期待合作", Certs.text(edit, R.id.gongzuozhuangtai))
        type(edit, R.id.xingming, "新名")
        submit(edit)
        val r = mine(me, 46)
        // Only the name was changed, so photo and categoryId must come back exactly as first
        // stored.
        assertEquals(listOf("新名", pic, "51"), listOf("name", "photo", "categoryId").map { r.get(it).asString })

        DaoyanRuzhuActivity.newInstance(main, true)
        val again = next<DaoyanRuzhuActivity>(main)
        Jobs.waitUntil { Certs.text(again, R.id.xingming) == "新名" }
        // Delete asks for confirmation, and only after it is confirmed does the form close with no
        // settledIn record of the user left.
        tap(again, R.id.delete_text_ruzhu)
        confirm(again.supportFragmentManager)
        Jobs.waitUntil { again.isFinishing }
        assertTrue(Jobs.server.records("settledIn").none { it.get("userId").asInt == me })
    }

    @Test
    fun withoutRealNameTheGateOffersRealNameInstead() {
        // This user is logged in but never real-named, so the gate shows a dialog, and confirming
        // it must start ShimingxxActivity.
        Jobs.login("13900150007")
        val main = Jobs.launch()
        RuzhuYwyActivity.newInstance(main)
        confirm(main.supportFragmentManager)
        assertEquals(ShimingxxActivity::class.java.name, Jobs.started(main)!!.component!!.className)
    }

    @Test
    fun inTheCategoryListOnlyMyOwnEntryIsManagedAndDeleted() {
        // These are two type 49 entries from different users, so the list holds one entry the test
        // user owns and one it does not.
        Members.post("13900150008", "user/settledInSave", "type" to 49, "name" to "别人的幕后", "workStatus" to 0)
        Members.post("13900150009", "user/settledInSave", "type" to 49, "name" to "我的幕后", "workStatus" to 0)
        val me = Jobs.login("13900150009").get("id").asInt
        val list = Robolectric.buildActivity(KindListActivity::class.java, Intent().putExtra("title", "幕后人员").putExtra("type", 49)).setup().get()
        val f = list.supportFragmentManager.fragments.filterIsInstance<KindListFragment>().single()
        val rv = f.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        fun row(name: String) = Members.rows(rv).first { Jobs.texts(it).contains(name) }
        // The suffix 的幕后 matches exactly the two seeded names, so the count of 2 means both are
        // listed.
        Jobs.waitUntil { Members.rows(rv).count { Jobs.texts(it).any { t -> t.endsWith("的幕后") } } == 2 }
        tap(list, R.id.fabiao_text)
        // Tapping fabiao_text switches the list into edit mode, after which the button reads 完成.
        assertEquals("完成", Certs.text(list, R.id.fabiao_text))
        // Only the user's own row shows select_tip_img. After select-all and delete, the other
        // user's row must still be listed.
        assertEquals(true to false, row("我的幕后").findViewById<android.view.View>(R.id.select_tip_img).isShown to
                row("别人的幕后").findViewById<android.view.View>(R.id.select_tip_img).isShown)
        tap(f.view!!.findViewById(R.id.quanxuan_text))
        tap(f.view!!.findViewById(R.id.delete_text))
        confirm(f.childFragmentManager)
        // The server deletion and the list refresh happen separately, so each is awaited on its
        // own.
        Jobs.waitUntil { Jobs.server.records("settledIn").none { it.get("userId").asInt == me } }
        Jobs.waitUntil { Members.rows(rv).none { Jobs.texts(it).contains("我的幕后") } }
        assertTrue(Members.rows(rv).any { Jobs.texts(it).contains("别人的幕后") })
    }
}
