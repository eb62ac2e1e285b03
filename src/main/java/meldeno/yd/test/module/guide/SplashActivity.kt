/*
 * Shows a splash screen with a three-second countdown and a skip button, plus an optional promo
 * image or cached video whose config is kept in shared preferences. onCreate closes a duplicate
 * launch, shows the first-run tip dialog when needed, then calls requestPermissions. initHandler
 * renders the stored config through dealData, starts a network refresh that stores the new config
 * and renders it again, and schedules the first tick. Ticks run through handler: a delayed
 * runnable sends message 0, handleMessage calls initTime, and initTime either schedules the next
 * tick or opens MainActivity. The skip button, the promo taps and the countdown end without a
 * video each finish the activity and remove pending handler callbacks, so the countdown cannot
 * open MainActivity a second time.
 */
package meldeno.yd.test.module.guide

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.getExtraId
import cn.beldarix.baseframe.util.getFirstResumeApp
import cn.beldarix.baseframe.util.getSplashIsVod
import cn.beldarix.baseframe.util.getSplashSkipHtml
import cn.beldarix.baseframe.util.getSplashUrl
import cn.beldarix.baseframe.util.getVipStatus
import cn.beldarix.baseframe.util.setExtraId
import cn.beldarix.baseframe.util.setFirstResumeApp
import cn.beldarix.baseframe.util.setSplashIsVod
import cn.beldarix.baseframe.util.setSplashSkipHtml
import cn.beldarix.baseframe.util.setSplashUrl
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.util.toYearMonthDayQianbao
import cn.beldarix.baseframe.util.setImageURL
import cn.beldarix.baseframe.util.setImageURLRound
import cn.beldarix.baseframe.util.getOssVodThumb
import cn.beldarix.baseframe.util.viewSetLayoutParamsWh

import com.gyf.barlibrary.BarHide

import kotlinx.android.synthetic.main.activity_splash.*

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.base.WebViewActivity
import meldeno.yd.test.module.activity.VipInfoActivity
import meldeno.yd.test.module.activity.WenzhangDetailActivity
import meldeno.yd.test.module.dialog.FirstAppTipDialogFragment
import meldeno.yd.test.widget.CustomMedia.Jzvd

class SplashActivity : AppBaseActivity() {
    companion object {
        /**
         * Number of one-second ticks before the splash moves on; initView resets time to it and
         * shows it as the first label value.
         */
        const val TIME_DURATION: Int = 3
        /**
         * Delay in milliseconds between ticks, used by each postDelayed in initHandler and
         * initTime.
         */
        const val DURATION: Long = 1000
    }

    /**
     * Drives the countdown: each tick is a delayed runnable that posts message 0 back to this
     * handler, so the count only advances while new ticks keep being scheduled.
     */
    val handler = object :Handler(){
        override fun handleMessage(msg: Message?) {
            // Ignores ticks once the activity is finishing, so a message already queued when a tap
            // closed the splash can't run initTime and open MainActivity again.
            if (msg?.what==0&&!isFinishing){
                initTime()
            }
        }
    }
    /**
     * Seconds left on the countdown; decremented once per tick and can reach zero or below, which
     * is why the labels clamp it at 0.
     */
    var time = TIME_DURATION
    object MyHandler : Handler(Looper.getMainLooper()) {

    }
    override fun supportSlideBack(): Boolean {
        return false
    }
    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }
    /**
     * Advances the countdown by one tick. Example: starting from 3, the ticks show 2S, 1S, then
     * 0S, and on that third tick, about three seconds after initHandler, MainActivity opens unless
     * the video player is visible.
     */
    private fun initTime(){
        time --
        if (getVipStatus(getMContext().sharedPreferences()) != 0){
            tiaoguo.text = "跳过 | ${if (time >=0) time else 0}S"
        }else{
            tiaoguo.text = "会员可跳过 | ${if (time >=0) time else 0}S"
        }
        if (time <= 0){
            // With a cached video playing, the splash does not close itself: the label becomes
            // exactly 跳过, no further tick is scheduled, and the user must tap skip or the video
            // overlay.
            if (vod_player.visibility != View.VISIBLE) {
                MainActivity.newInstance(getMContext())
                finish()
                overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
                // Clears any queued tick after leaving.
                handler.removeCallbacksAndMessages(null)
            }else{
                tiaoguo.text = "跳过"
            }
        }else{
            // Schedules the next tick only while time is still positive.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    handler.sendEmptyMessage(0)
                }
            }, DURATION)
        }
    }
    /**
     * Resets the counter and writes the first label before any tick runs.
     */
    override fun initView() {
        time = TIME_DURATION
        if (getVipStatus(getMContext().sharedPreferences()) != 0){
            tiaoguo.text = "跳过 | ${time}S"
        }else{
            tiaoguo.text = "会员可跳过 | ${time}S"
        }
        // The status bar is hidden and fitsSystemWindows is off, so the skip layout is padded by
        // the status bar height to keep it clear of that area.
        tiaoguo_tip_layout.setPadding(0, StringUtil.getStatusHeight(getMContext()), 0, 0)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.show("===onCreate:time======${System.currentTimeMillis()}====${System.currentTimeMillis().toYearMonthDayQianbao()}", "splash")
        super.onCreate(savedInstanceState)
        LogUtil.show("===onCreate后:time====${System.currentTimeMillis()}======${System.currentTimeMillis().toYearMonthDayQianbao()}", "splash")
        // When this activity is not the root of its task, a task for the app already exists, so
        // the splash closes at once and leaves that task as it is.
        if (!isTaskRoot) {
            finish()
            return
        }
        //透明状态栏
        getImmersionBar().hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .transparentStatusBar()
            .keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            .fitsSystemWindows(false)
            .init()
        initView()
        //第一次进入
        if (getFirstResumeApp(getMContext().sharedPreferences())) {
            val fragment = FirstAppTipDialogFragment.newInstance()
            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {

                    //保存点击后的状态 下次进入不显示
                    setFirstResumeApp(this@SplashActivity.getMContext().sharedPreferences())
                    // The flag is stored first, so the dialog is not shown on the next launch;
                    // startup then continues as in the else branch.
                    requestPermissions()
                }

                override fun onDismissClick() {
                    finish()
                }
            })
            fragment.show(supportFragmentManager, FirstAppTipDialogFragment::class.java.name)
        } else {
            LogUtil.show("===requestPermissions:time===${System.currentTimeMillis()}=======${System.currentTimeMillis().toYearMonthDayQianbao()}", "splash")
            requestPermissions()
        }
        LogUtil.show("===onCreate结束:time====${System.currentTimeMillis()}======${System.currentTimeMillis().toYearMonthDayQianbao()}", "splash")
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onPause() {
        super.onPause()
        // Stops splash video playback whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending tick runnable or message so nothing runs on the handler after
        // destruction.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Shows the stored config right away, then refreshes it from the server, reveals the skip
     * layout and starts the countdown; rendering the cached values first means the promo does not
     * wait for the network.
     */
    override fun initHandler() {
        super.initHandler()
        LogUtil.show("===requestPermissions结束:time====${System.currentTimeMillis()}======${System.currentTimeMillis().toYearMonthDayQianbao()}", "splash")
        val isVod = getSplashIsVod(getMContext().sharedPreferences())
        val url = getSplashUrl(getMContext().sharedPreferences())
        val skipHtml = getSplashSkipHtml(getMContext().sharedPreferences())
        val extraId = getExtraId(getMContext().sharedPreferences())
        dealData(url,isVod,extraId,skipHtml)
        // If the response carries data, next renders again with the fresh values, replacing what
        // the cached values showed.
        requestData()
        tiaoguo_tip_layout.visibility = View.VISIBLE
        tiaoguo.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            // Disabled on the first tap, together with isFastClick, so one tap can't start the
            // activities twice.
            tiaoguo.isEnabled = false
            LogUtil.show("===tiaoguotiaoguotiaoguo====", "点击")
            // The exact 跳过 text only appears after the countdown ended with a video visible; every
            // other label includes the remaining seconds.
            if (tiaoguo.text.toString() == "跳过") {
                //打开HomePage
                MainActivity.newInstance(getMContext())
            }else{
                // Members just continue; non-members also get VipInfoActivity opened on top of
                // MainActivity.
                if (getVipStatus(getMContext().sharedPreferences())!=0){
                    MainActivity.newInstance(getMContext())
                }else{
                    //打开HomePage
                    MainActivity.newInstance(getMContext())
                    VipInfoActivity.newInstance(getMContext())
                }
            }
            finish()
            overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            // Cancels the countdown so initTime can't launch MainActivity after this tap already
            // did.
            handler.removeCallbacksAndMessages(null)
        }
        // First tick one second after setup; initTime then chains the rest.
        handler.postDelayed(object : Runnable {
            override fun run() {
                handler.sendEmptyMessage(0)
            }
        }, DURATION)
    }
    /**
     * Renders one splash config. An empty url leaves the views untouched. Otherwise it first
     * resets to the image state, so a second call (cached config, then network config) replaces
     * what the first set up, including stopping a playing video. A video url plays only when the
     * cache proxy already holds it; otherwise its thumbnail, url plus the getOssVodThumb suffix,
     * is shown as a still image.
     */
    private fun dealData(url:String,isVod:Boolean,extraId:Int,skipHtml:String){
        if (url.isNotEmpty()){
            Jzvd.releaseAllVideos()
            vod_player.visibility = View.GONE
            view_temp.visibility = View.INVISIBLE
            splash_img.visibility = View.VISIBLE
            if (isVod){
                LogUtil.show("====有缓存视频====", "splash")
                val proxy = ExecutorObj.newProxy(getMContext())
                // Only a video the cache proxy already holds is played; an uncached one falls
                // through to showing its thumbnail below.
                if (proxy.isCached(url)) {
                    vod_player.visibility = View.VISIBLE
                    // Zero-sizes the fullscreen button and top bar so the player shows only the
                    // video and its bottom controls.
                    vod_player.fullscreenButton.viewSetLayoutParamsWh(0, 0)
                    vod_player.topContainer.viewSetLayoutParamsWh(0, 0)
                    vod_player.total.setPadding(0, 0, StringUtil.dp2px(14f), 0)
                    vod_player.setIsVideoPlay(true)
                    vod_player.thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    vod_player.setUrlReal(url)
                    vod_player.setUp(url, "", 2)
                    vod_player.thumbImageView.setImageURL(url + getOssVodThumb())
                    vod_player.startVideo()
                    // view_temp sits visible over the player to take taps, while the still image
                    // is hidden.
                    view_temp.visibility = View.VISIBLE
                    splash_img.visibility = View.INVISIBLE
                    view_temp.setOnClickListener {
                        if (getMContext().isFastClick()) return@setOnClickListener
                        // Tap rules: a non-zero extraId opens the article detail, else a non-empty
                        // skipHtml is opened in WebViewActivity, else the tap does nothing.
                        if (extraId!=0){
                            WenzhangDetailActivity.newInstance(getMContext(),extraId,true)
                            finish()
                            handler.removeCallbacksAndMessages(null)
                        }else{
                            if (skipHtml.isNotEmpty()){
                                WebViewActivity.newInstance(getMContext(),skipHtml, "",false,"",false,"",true,false,true)
                                finish()
                                handler.removeCallbacksAndMessages(null)
                            }
                        }
                    }
                }else{
                    view_temp.visibility = View.INVISIBLE
                    splash_img.visibility = View.VISIBLE
                    // Shows the video's thumbnail frame as a still image, with the same tap rules
                    // as the playing video.
                    splash_img.setImageURLRound(url + getOssVodThumb(),0,true,0,0,0)
                    splash_img.setOnClickListener {
                        if (getMContext().isFastClick()) return@setOnClickListener
                        if (extraId!=0){
                            WenzhangDetailActivity.newInstance(getMContext(),extraId,true)
                            finish()
                            handler.removeCallbacksAndMessages(null)
                        }else{
                            if (skipHtml.isNotEmpty()){
                                WebViewActivity.newInstance(getMContext(),skipHtml, "",false,"",false,"",true,false,true)
                                finish()
                                handler.removeCallbacksAndMessages(null)
                            }
                        }
                    }
                }
            }else{
                LogUtil.show("====有缓存====", "splash")
                view_temp.visibility = View.INVISIBLE
                splash_img.visibility = View.VISIBLE
                // Non-video config: the url itself is the image.
                splash_img.setImageURLRound(url,0,true,0,0,0)
                splash_img.setOnClickListener {
                    if (getMContext().isFastClick()) return@setOnClickListener
                    if (extraId!=0){
                        WenzhangDetailActivity.newInstance(getMContext(),extraId,true)
                        finish()
                        handler.removeCallbacksAndMessages(null)
                    }else{
                        if (skipHtml.isNotEmpty()){
                            WebViewActivity.newInstance(getMContext(),skipHtml, "",false,"",false,"",true,false,true)
                            finish()
                            handler.removeCallbacksAndMessages(null)
                        }
                    }
                }
            }
        }
    }
    /**
     * Fetches the current splash config, observed on the main thread, and stores it in shared
     * preferences for the next launch; errors are ignored, leaving the stored config and the
     * current screen unchanged.
     */
    private fun requestData() {
        getMContext().addSub().add(HttpClient.create().spalshInfo().observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<KindInfoBean>(getMContext(), this) {
                override fun error(errorInfo: String?) {
                }

                override fun next(t: BaseResponse<KindInfoBean>) {
                    val data = t.data
                    if (data != null) {
                        val url = data.url
                        val skipHtml = data.skipHtml
                        // A urlType other than 0 marks the config as video; a null url or skipHtml
                        // is stored as an empty string, which dealData treats as no promo or no
                        // web link.
                        setSplashIsVod(this@SplashActivity.getMContext().sharedPreferences(),data.urlType!=0)
                        setSplashUrl(this@SplashActivity.getMContext().sharedPreferences(),url?:"")
                        setExtraId(this@SplashActivity.getMContext().sharedPreferences(),data.extraId)
                        setSplashSkipHtml(this@SplashActivity.getMContext().sharedPreferences(),skipHtml?:"")
                        // Renders the fresh config right away, resetting whatever the cached
                        // config showed.
                        dealData(url?:"",data.urlType!=0,data.extraId,skipHtml?:"")
                    }else{
                        // No data clears the stored config so the next launch shows no promo; the
                        // screen already drawn from the cache is left as it is.
                        setSplashIsVod(this@SplashActivity.getMContext().sharedPreferences(),false)
                        setSplashUrl(this@SplashActivity.getMContext().sharedPreferences(),"")
                        setSplashSkipHtml(this@SplashActivity.getMContext().sharedPreferences(),"")
                        setExtraId(this@SplashActivity.getMContext().sharedPreferences(),0)
                    }
                }

                // Stores the same fields as next but does not render, and leaves the stored config
                // untouched when data is null.
                override fun nextFinish(t: BaseResponse<KindInfoBean>) {
                    val data = t.data
                    if (data != null) {
                        val url = data.url
                        val skipHtml = data.skipHtml
                        setSplashIsVod(this@SplashActivity.getMContext().sharedPreferences(),data.urlType!=0)
                        setSplashUrl(this@SplashActivity.getMContext().sharedPreferences(),url?:"")
                        setSplashSkipHtml(this@SplashActivity.getMContext().sharedPreferences(),skipHtml?:"")
                        setExtraId(this@SplashActivity.getMContext().sharedPreferences(),data.extraId)
                    }
                }

            }))
    }
}
