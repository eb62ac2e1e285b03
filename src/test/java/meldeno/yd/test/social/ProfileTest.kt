/*
 * Exercises UserInfoActivity both for another user and for the logged-in user. The tests follow
 * and reach the fans list, block and unblock through the blacklist, read posts and the monthly
 * album, delete an own video through the share sheet, and replace the cover photo. Each test logs
 * in with its own phone number and seeds data through Social or the server helpers. It then builds
 * the profile with the shared helper and drives its views under Robolectric. Intents read back
 * with Jobs.started are fed into new activity builds, so each screen change is checked by target
 * class and by what the next screen shows.
 */
package meldeno.yd.test.social

import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.module.activity.AccountSafeActivity
import meldeno.yd.test.module.activity.CareFansListActivity
import meldeno.yd.test.module.activity.UserInfoActivity
import meldeno.yd.test.module.fragment.FaxianListFragment
import meldeno.yd.test.module.fragment.UserInfoFragment
import meldeno.yd.test.module.fragment.VodListFragment
import meldeno.yd.test.module.activity.ShareActivity
import meldeno.yd.test.module.chat.AppShareDialogFragment
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import android.support.v7.widget.RecyclerView
import cn.beldarix.baseframe.widget.imagepick.MyImagePreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import cn.beldarix.baseframe.widget.imagepick.MyImageGridActivity
import com.lzy.imagepicker.bean.ImageItem
import java.io.File
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * Builds and sets up a UserInfoActivity for the given objectId with an empty eventType. It
     * does not wait for data, so callers wait on the fields they read.
     */
    private fun profile(main: android.app.Activity, id: Int) = Robolectric.buildActivity(UserInfoActivity::class.java,
        Intent(main, UserInfoActivity::class.java).putExtra("objectId", id).putExtra("eventType", "")).setup().get()

    @Test
    fun profileShowsTheUserAndFollowReachesTheFansList() {
        val main = Jobs.launch()
        val me = Jobs.login("13900140001").get("id").asInt
        val his = Social.user("13900140002", "导演老周")
        val profile = profile(main, his)
        val root = profile.window.decorView
        Jobs.waitUntil { root.findViewById<TextView>(R.id.name_text).text == "导演老周" }
        assertTrue(Jobs.texts(root).containsAll(listOf("影博", "视频", "相册", "+关注")))

        Social.tap(root.findViewById(R.id.update_info_text))
        Jobs.waitUntil { Jobs.server.records("care").any { it["userId"].asInt == me && it["hisId"].asInt == his } }
        assertEquals("已关注", root.findViewById<TextView>(R.id.update_info_text).text)

        Social.tap(root.findViewById(R.id.fans_layout))
        val fans = Jobs.started(profile)!!
        assertEquals(CareFansListActivity::class.java.name, fans.component!!.className)
        // Opening the list from fans_layout must request position 1; because the default is 0, a
        // missing extra fails the check.
        assertEquals(1, fans.getIntExtra("position", 0))
        val list = Robolectric.buildActivity(CareFansListActivity::class.java, fans).setup().get()
        // The logged-in user's nickname must appear in the fans list, matching the care record
        // just created.
        Jobs.waitUntil { Jobs.texts(list.window.decorView).contains("用户0001") }
    }

    @Test
    fun blockFromTheProfileThenLiftItFromTheBlacklist() {
        val main = Jobs.launch()
        val me = Jobs.login("13900140003").get("id").asInt
        val his = Social.user("13900140004", "群演小马")
        val profile = profile(main, his)
        val root = profile.window.decorView
        Jobs.waitUntil { root.findViewById<View>(R.id.more_white_img).visibility == View.VISIBLE }
        Social.tap(root.findViewById(R.id.more_white_img))
        // The more menu is a DialogFragment in UserInfoFragment's child manager, not the
        // activity's, and single() requires exactly one there.
        val user = profile.supportFragmentManager.fragments.filterIsInstance<UserInfoFragment>().single()
        val menu = user.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        assertEquals("屏蔽他所有信息", menu.view!!.findViewById<TextView>(R.id.gaode_map_text).text)
        Social.tap(menu.view!!.findViewById(R.id.gaode_map_text))
        // The block is confirmed in the server's shield records before the blacklist opens, so
        // that list loads with the entry present.
        Jobs.waitUntil { Jobs.server.records("shield").any { it["userId"].asInt == me && it["targetId"].asInt == his } }

        val safe = Robolectric.buildActivity(AccountSafeActivity::class.java, Intent(main, AccountSafeActivity::class.java)).setup().get()
        Social.tap(safe.findViewById(R.id.heimingdan))
        val black = Robolectric.buildActivity(CareFansListActivity::class.java, Jobs.started(safe)).setup().get()
        val broot = black.window.decorView
        Jobs.waitUntil { Jobs.texts(broot).contains("群演小马") }
        Social.tap(broot.findViewById(R.id.jiechu_text))
        // Lifting the block must leave no shield record by me, and the name must then be gone from
        // the blacklist screen.
        Jobs.waitUntil { Jobs.server.records("shield").none { it["userId"].asInt == me } }
        assertFalse(Jobs.texts(broot).contains("群演小马"))
    }

    @Test
    fun postsTabThenAlbumByMonthOpensThePhotoFullScreen() {
        val main = Jobs.launch()
        Jobs.login("13900140005")
        val his = Social.user("13900140006", "摄影阿杰")
        val oss = Jobs.server.ossBucketDomain()
        // Both photo URLs carry the server's bucket domain, and the preview later has to hand back
        // these two exact URLs in this order.
        Social.api(his, "information/add", "content" to "片场", "photo" to "${oss}a.jpg,${oss}b.jpg", "type" to 0)
        val profile = profile(main, his)
        val root = profile.window.decorView
        Jobs.waitUntil { root.findViewById<TextView>(R.id.name_text).text == "摄影阿杰" }
        val tabs = profile.supportFragmentManager.fragments.filterIsInstance<UserInfoFragment>().single().childFragmentManager.fragments
        Jobs.waitUntil { Jobs.texts(tabs.filterIsInstance<FaxianListFragment>().single().view!!).contains("片场") }
        // Page 2 of the pager shows the album. The wait uses ?. because img_photo may not exist
        // until that page is built.
        root.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        Jobs.waitUntil { root.findViewById<View>(R.id.img_photo)?.isShown == true }
        // At least one text contains "月", the marker the album uses to group photos by month.
        assertTrue(Jobs.texts(root).any { it.contains("月") })
        Social.tap(root.findViewById<View>(R.id.img_layout))
        val preview = Jobs.started(profile)!!
        assertEquals(MyImagePreviewActivity::class.java.name, preview.component!!.className)
        // The extra is cast to a list of ImageInfo without a check, so a wrong element type
        // surfaces only at the map below.
        @Suppress("UNCHECKED_CAST")
        val images = preview.getSerializableExtra("IMAGE_INFO") as List<com.lzy.ninegrid.ImageInfo>
        assertEquals(listOf("${oss}a.jpg", "${oss}b.jpg"), images.map { it.bigImageUrl })
    }

    @Test
    fun myVideoDeletedFromItsShareSheetLeavesMyVideosTab() {
        val main = Jobs.launch()
        val me = Jobs.login("13900140008").get("id").asInt
        Social.api(me, "information/add", "content" to "试镜花絮", "url" to Jobs.server.ossBucketDomain() + "vod/try.mp4", "type" to 1)
        // The last information record is taken as the video just added, and its id confirms the
        // deletion on the server.
        val id = Jobs.server.records("information").last()["id"].asInt
        val profile = profile(main, me)
        // Page 1 of the pager holds the VodListFragment found next.
        profile.window.decorView.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        val videos = profile.supportFragmentManager.fragments.filterIsInstance<UserInfoFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<VodListFragment>().single()
        Jobs.waitUntil { Jobs.texts(videos.view!!).contains("试镜花絮") }
        Social.tap(videos.view!!.findViewById(R.id.share_text_bot))
        // The first share sheet is only cancelled, to prove that cancel finishes ShareActivity.
        // Its controller is destroyed before the second sheet is opened for the real delete.
        val first = Robolectric.buildActivity(ShareActivity::class.java, Jobs.started(profile)).setup()
        Social.tap(first.get().supportFragmentManager.fragments.filterIsInstance<AppShareDialogFragment>().single().view!!.findViewById(R.id.cancel_text_share))
        assertTrue(first.get().isFinishing)
        first.pause().stop().destroy()
        Social.tap(videos.view!!.findViewById(R.id.share_text_bot))
        val share = Robolectric.buildActivity(ShareActivity::class.java, Jobs.started(profile)).setup().get()
        val items = share.supportFragmentManager.fragments.filterIsInstance<AppShareDialogFragment>().single().view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // Measuring and laying out the recycler gives it children to search; without a layout pass
        // childCount can be 0, and first would then throw.
        items.measure(0, 0); items.layout(0, 0, 480, 400)
        // Picks the share item whose texts include "删除" and taps its text_share view, which raises
        // the tip dialog confirmed on the next line.
        Social.tap((0 until items.childCount).map { items.getChildAt(it) }.first { Jobs.texts(it).contains("删除") }.findViewById(R.id.text_share))
        Social.tap(share.supportFragmentManager.fragments.filterIsInstance<AppTipDialogFragment>().single().view!!.findViewById(R.id.confirm_text))
        // Passes only when the server record is gone and the video title has also left the tab.
        Jobs.waitUntil { Jobs.server.record("information", id) == null && !Jobs.texts(videos.view!!).contains("试镜花絮") }
    }

    @Test
    fun changeMyCoverPhoto() {
        val main = Jobs.launch()
        val me = Jobs.login("13900140007").get("id").asInt
        Jobs.waitOss()
        val profile = profile(main, me)
        val root = profile.window.decorView
        Jobs.waitUntil { root.findViewById<TextView>(R.id.name_text).text == "用户0007" }
        Social.tap(root.findViewById(R.id.beijing_img))
        val pick = Jobs.started(profile)!!
        assertEquals(MyImageGridActivity::class.java.name, pick.component!!.className)
        // Writes the 64 bytes 0 through 63 as the picked image, so the uploaded object can be
        // compared byte for byte.
        val file = File(profile.cacheDir, "cover.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // Feeds the picker result back to the profile with request code 1004 and one ImageItem
        // under extra_result_items, as the picker would return it.
        shadowOf(profile).receiveResult(pick, 1004, Intent().putExtra("extra_result_items", arrayListOf(ImageItem().apply { path = file.path })))
        // This wait is given 15000 because it covers both the upload and the profile update.
        Jobs.waitUntil(15000) { Jobs.server.record("user", me)["photo"]?.asString?.isNotEmpty() == true }
        val key = Jobs.server.record("user", me)["photo"].asString
        // The photo field holds the endpoint followed by the object key. Stripping the endpoint
        // leaves the key, whose stored bytes must equal the file.
        assertTrue(file.readBytes().contentEquals(Jobs.server.`object`(key.removePrefix(Jobs.server.ossEndpoint()))))
        Jobs.waitUntil { ShadowToast.getTextOfLatestToast() == "上传成功" }
    }
}
