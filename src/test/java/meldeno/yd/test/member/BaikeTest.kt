package meldeno.yd.test.member

import cn.beldarix.baseframe.base.HttpClient
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.certification.Certs
import meldeno.yd.test.member.Members.next
import org.junit.runner.RunWith
import meldeno.yd.test.member.Members.tap
import meldeno.yd.test.member.Members.type
import meldeno.yd.test.module.activity.CreateBaikeActivity3
import meldeno.yd.test.module.activity.YwyBaikeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaikeTest {
    @Test
    fun myEntryIsEdited() {
        val phone = "13900150023"
        val pic = Jobs.server.ossBucketDomain() + "img/old.png"
        Members.post(phone, "wiki/add", "name" to "旧词条", "categoryId" to 73, "photo" to pic, "description" to "旧描述",
                "customizeContent" to """[{"name":"名称","values":"旧"}]""", "customizeWorks" to """[{"name":"旧作","url":"http://a","photo":"$pic"}]""")
        Jobs.login(phone)
        val host = Robolectric.buildActivity(YwyBaikeActivity::class.java).setup().get()
        val info = HttpClient.create().baikeList(1, "旧词条").toBlocking().first().data!!.list[0]
        CreateBaikeActivity3.newInstance(host, "", "", "", info, info.id)
        val form = next<CreateBaikeActivity3>(host)
        assertEquals(listOf("旧词条", "演员", "旧", "旧作", "http://a"),
                listOf(R.id.citiaoming, R.id.citiaofenlei, R.id.mingcheng, R.id.zuopinmingcheng, R.id.zuopinlianjie).map { Certs.text(form, it) })
        type(form, R.id.citiaoming, "新词条")
        type(form, R.id.mingcheng, "新")
        tap(form, R.id.fabiao_text)
        Jobs.waitUntil(20000) { form.isFinishing }
        val w = Jobs.server.record("wiki", info.id)
        assertEquals(listOf("新词条", "73", pic), listOf("name", "categoryId", "photo").map { w.get(it).asString })
        assertTrue(w.get("customizeContent").asString.contains("\"values\":\"新\""))
    }
}
