/*
 * Sends real requests through HttpClient to Jobs.server from a XieyiActivity, and polls with
 * Jobs.waitUntil for the callbacks observed on the main thread. The first test covers a normal
 * answer, a request after which PhoneCodeActivity is started, and a forced 500 whose message must
 * appear as a toast. The second checks that the protocol text still appears when the server fails.
 * The third uploads a four-byte file through App.ossClient and reads the same bytes back from the
 * server's bucket.
 */
package cn.beldarix.baseframe.base

import android.content.Intent
import android.widget.TextView
import cn.beldarix.baseframe.basebean.XieyiBean
import cn.beldarix.baseframe.util.OSSUploadProgressCallback
import cn.beldarix.baseframe.util.upload
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import cn.beldarix.baseframe.bean.QiandaoBean
import meldeno.yd.test.module.guide.PhoneCodeActivity
import meldeno.yd.test.module.guide.XieyiActivity
import rx.android.schedulers.AndroidSchedulers
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The app's HTTP stack (HttpClient, HttpClientInstance, HttpObserver on a real screen) and OSS upload against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class HttpStackTest {
    /**
     * A single server object from Jobs serves every test in this class.
     */
    private val server = Jobs.server

    /**
     * Builds a new XieyiActivity with type 1 and a title extra, and setup() runs it through to the
     * resumed state.
     */
    private fun screen(): BaseActivity = Robolectric.buildActivity(XieyiActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), XieyiActivity::class.java).putExtra("type", 1).putExtra("title", "隐私协议")).setup().get()

    @Test
    fun answersReachNextAnUnknownTokenOpensLoginAndAnErrorIsShown() {
        val act = screen()
        var content: String? = null
        // Each subscription is added to the activity's addSub() container and observed on the main
        // thread, so next runs on the looper that waitUntil is waiting on.
        act.addSub().add(HttpClient.create().getXieyi(0).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<XieyiBean>(act, act) {
            override fun next(t: BaseResponse<XieyiBean>) { content = t.data.content }
        }))
        Jobs.waitUntil { content != null }
        assertTrue(content!!.startsWith("用户服务协议"))

        act.addSub().add(HttpClient.create().qiandao().observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<QiandaoBean>(act, act) {
            override fun next(t: BaseResponse<QiandaoBean>) {}
        }))
        // Passes once the activity has started PhoneCodeActivity; this observer's next does
        // nothing.
        Jobs.waitUntil { Jobs.started(act)?.component?.className == PhoneCodeActivity::class.java.name }

        // Makes the server answer the next getProtocol call with a 500 and this message, which the
        // observer is expected to show as a toast.
        server.failNext("platform/getProtocol", 500, "维护中")
        act.addSub().add(HttpClient.create().getXieyi(0).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<XieyiBean>(act, act) {
            override fun next(t: BaseResponse<XieyiBean>) {}
        }))
        Jobs.waitUntil { ShadowToast.getTextOfLatestToast() == "维护中" }
    }

    @Test
    fun aCachedAnswerIsShownWhenTheServerIsDown() {
        val first = screen()
        Jobs.waitUntil { first.findViewById<TextView>(R.id.xieyi_text).text.startsWith("隐私协议") }
        // The first screen is closed before the server is set to fail. The second screen must
        // still show the same text even though its request fails, so the text has to come from the
        // answer kept from the first load.
        first.finish()
        server.failNext("platform/getProtocol", 500, "维护中")
        val again = screen()
        Jobs.waitUntil { again.findViewById<TextView>(R.id.xieyi_text).text.startsWith("隐私协议") }
    }

    @Test
    fun anUploadStoresTheFileAndGivesItsUrl() {
        val act = screen()
        // The OSS client is created only after a delay at start-up, so the upload must wait for
        // it.
        Jobs.waitOss()
        val file = File(act.cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        var url: String? = null
        App.ossClient.upload(file.path, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onSuccess(fileName: String, filePath: String) { url = fileName }
        })
        Jobs.waitUntil { url != null }
        // The returned address is the bucket domain followed by the object key. The key's first
        // segment must be the image folder, and the stored bytes must equal the file's bytes.
        val key = url!!.removePrefix(server.ossBucketDomain())
        assertEquals(Constant.DIR_IMG, key.substringBefore("/"))
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), server.`object`("demo-bucket/$key"))
    }
}
