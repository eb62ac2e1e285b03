/*
 * Shows an article detail screen with a title, linkified body text and an optional video player.
 * The data comes from one of two sources. If a sticky FaxianDetailActivity.FaxianInfoEvent has
 * already set info when initView runs, that object is rendered at once. Otherwise a loading state
 * is shown and dongtaiDetail(objectId) is requested. Pull-to-refresh and retry repeat the same
 * request, and every successful response goes through initViewData. Video playback is released in
 * onPause, and back presses go to the player first.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.getOssVodThumb
import cn.beldarix.baseframe.util.setImageURL
import cn.beldarix.baseframe.util.viewSetLayoutParamsWh

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_wenzhang_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.widget.CustomMedia.Jzvd
import meldeno.yd.test.widget.CustomMedia.MyVodPlayer

class WenzhangDetailActivity : AppBaseActivity() {

    private var objectId = 0
    private var isFromSplash = false
    private var eventType = ""
    private var info: DataInfoBean? = null

    private var isExpand = true

    override fun getLayoutId(): Int {
        return R.layout.activity_wenzhang_detail
    }

    /**
     * When the screen was opened from the splash flow, MainActivity is started before closing, so
     * leaving this screen lands on the main screen.
     */
    override fun finish() {
        if (isFromSplash) {
            MainActivity.newInstance(mContext)

        }
        super.finish()
    }

    /**
     * The handler only stores the info; it is drawn later, when initView finds it non-null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FaxianDetailActivity.FaxianInfoEvent) {
        this.info = (event.info)
    }

    override fun onStart() {
        super.onStart()
        // Sticky events are cleared here, after onCreate has had its chance to receive them, so a
        // stale article is not handed to a later screen.
        EventBusUtil.removeAllSticky()
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        objectId = intent.getIntExtra("objectId", objectId)
        isFromSplash = intent.getBooleanExtra("isFromSplash", isFromSplash)
        eventType = intent.getStringExtra("eventType")
        initView()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {

        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)

        srl.setEnableRefresh(true)

        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
        // Cached info skips the network and the loading state; without it the request path runs.
        info?.let {
            initViewData(it)
        } ?: run {
            initData()
        }
    }

    private fun initViewData(info: DataInfoBean) {
        this.info = info
        // The id is taken from the shown item, so a later refresh fetches this same article.
        objectId = info.id
        showContentView()
        val title = if (info.title.isNullOrEmpty()) "详情" else info.title

        biaoti_text.text = title
        content_text_wenzhang
                .setText(setTextLinkOpenByWebView(mContext, if (info.content.isNullOrEmpty()) {
                    if (info.title.isNullOrEmpty()) "内容为空" else info.title
                } else {
                    info.content

                }, content_text_wenzhang))


        initVodData(info)


    }

    private fun initVodData(info: DataInfoBean) {
        // Without a url the player keeps its layout visibility and nothing is loaded.
        if (info.url.isNullOrEmpty()) {
            return
        }
        findViewById<MyVodPlayer>(R.id.vod_player_wenzhang).visibility = View.VISIBLE
        val screenWidth = App.displayW
        info.widthImg = screenWidth
        // The player is sized to full screen width with a 4:3 ratio, so a width of 1080 gives a
        // height of 810.
        info.heightImg = (screenWidth * 3f / 4f).toInt()
        viewSetLayoutParamsWh(findViewById<MyVodPlayer>(R.id.vod_player_wenzhang), info.widthImg, info.heightImg)
        findViewById<MyVodPlayer>(R.id.vod_player_wenzhang).setUrlReal(info.url)
        findViewById<MyVodPlayer>(R.id.vod_player_wenzhang).setUp(info.url, "", 0);
        findViewById<MyVodPlayer>(R.id.vod_player_wenzhang).thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        findViewById<MyVodPlayer>(R.id.vod_player_wenzhang).thumbImageView.setImageURL(
                if (info.photo.isNullOrEmpty()) info.url + getOssVodThumb() else info.photo)
        findViewById<MyVodPlayer>(R.id.vod_player_wenzhang).startVideo()


    }

    private fun initData() {
        // The full loading view is only for the first load; refreshes use the pull-down indicator
        // instead.
        showLoading()
        requestData()
    }

    /**
     * retry re-runs the same request after the base class handles the error or empty state.
     */
    override fun retry() {
        super.retry()
        requestData()
    }

    private fun requestData() {
        // Results are observed on the main thread because both callbacks touch views.
        mContext.addSub().add(
                HttpClient.create().dongtaiDetail(objectId).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        object : HttpObserver<DataInfoBean>(mContext, this@WenzhangDetailActivity) {
                            override fun next(t: BaseResponse<DataInfoBean>) {
                                showContentView()

                                srl.finishRefresh()
                                srl.finishLoadmore()


                                // A response with null data stops the refresh indicator but leaves
                                // the current content unchanged.
                                t.data?.let {
                                    initViewData(it)
                                }
                            }

                            // Both the refresh and load-more indicators are ended as failed, so
                            // the pull-down does not keep spinning.
                            override fun error(errorInfo: String?) {
                                super.error(errorInfo)
                                srl.finishRefresh(false)//传入false表示刷新失败
                                srl.finishLoadmore(false)

                            }
                        }))
    }


    companion object {
        /**
         * Only objectId, isFromSplash and eventType are written into the intent.
         */
        fun newInstance(mContext: Context, objectId: Int, isFromSplash: Boolean = false, eventType: String = "",
                        info: DataInfoBean? = null) {
            mContext.startActivity(Intent(mContext, WenzhangDetailActivity::class.java)
                    .putExtra("objectId", objectId).putExtra("isFromSplash", isFromSplash).putExtra("eventType", eventType)
            )
        }
    }


    override fun onBackPressed() {
        // The activity closes only when the player does not consume the back press itself.
        if (!Jzvd.backPress()) {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // All players are released whenever the screen leaves the foreground, so playback does not
        // continue in the background.
        Jzvd.releaseAllVideos()
    }
}
