/*
 * Lets the user write and publish a picture post or a single-video post, or forward an existing
 * item with added text. newInstance posts the item to forward as a sticky ForwardDataEvent, whose
 * handler stores it in info, and passes the mode flags in the Intent. onCreate then builds the
 * screen once in initView, and SearchAddressEvent updates the shared location fields. Pressing
 * publish either sends a forward request at once, or asks LayoutPhotoSelect to upload the media.
 * The upload reports back through a PhotoSelectEvent that starts requestFabuPhoto or
 * requestFabuVod, and every success path posts FabuForwardEvent and closes the screen.
 */
package meldeno.yd.test.module.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.basebean.PhotoListBean
import cn.beldarix.baseframe.basebean.PhotoSelectEvent
import cn.beldarix.baseframe.basebean.SearchAddressEvent
import cn.beldarix.baseframe.basebean.VideoEventBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.getCityLocation
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.widget.TypeFaceEditText
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.luck.picture.lib.PictureSelector

import com.lzy.imagepicker.bean.ImageItem

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.widget.LayoutContentNineImg
import meldeno.yd.test.widget.LayoutPhotoSelect

class FabuPhotoVodActivity : AppBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_fabu_photo_vod
    }

    companion object {
        /**
         * Limit on pictures for a picture post; it is both the picker limit and the denominator of
         * the counter text, e.g. "0/9". It is a mutable companion var, so a change affects every
         * later instance.
         */
        var SELECT_LIMIT_NUM = 9
        /**
         * Starts the screen only when isNoLoginToLogin returns true. The defaults give a plain
         * picture post. For a forward, info is posted before startActivity, so the event is
         * already waiting when the new screen subscribes.
         */
        fun newInstance(mContext: BaseActivity, isVod: Boolean = false, isZhuanfa: Boolean = false, info: DataInfoBean? = null) {
            if (mContext.isNoLoginToLogin()) {
                if (info != null) {
                    val event = ForwardDataEvent()
                    event.info = info
                    // Sticky so a subscriber that registers later still receives it; onStart
                    // clears sticky events afterwards.
                    EventBusUtil.postSticky(event)
                }
                mContext.startActivity(
                    Intent(mContext, FabuPhotoVodActivity::class.java)
                        .putExtra("isVod", isVod)
                        .putExtra("isZhuanfa", isZhuanfa)
                )
            }
        }
    }

    private var isVod = false
    private var isZhuanfa = false
    private var address_name: String = ""
    /**
     * Latitude and longitude stay 0.0 until a SearchAddressEvent arrives, and are sent in that
     * case as well.
     */
    private var lat: Double = 0.0//纬度
    private var lng: Double = 0.0//经度
    private var city: String = ""
    private var province: String = ""
    private var country: String = ""
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isVod = intent.getBooleanExtra("isVod", isVod)
        isZhuanfa = intent.getBooleanExtra("isZhuanfa", isZhuanfa)
        initView()
    }

    /**
     * Stores the forwarded item. initView reads info during onCreate, so the forward preview is
     * filled only if this has run before initView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ForwardDataEvent) {
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Removes every sticky event, not just ForwardDataEvent, so the forwarded item is not
        // delivered again later.
        EventBusUtil.removeAllSticky()
    }

    /**
     * Fills the location fields from the address picker. The label is city + area + name joined
     * without separators, e.g. "A" + "B" + "C" gives "ABC". That label text is what the publish
     * requests send as the address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        address_name = event.addressName
        lat = event.latitude
        lng = event.longitude
        province = event.addressProvince
        city = event.addressCity
        country = event.addressArea
        findViewById<TypeFaceTextView>(R.id.address_text).text = "$city$country$address_name"
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        // city starts empty, so on the first build it comes from the stored location; it is then
        // handed to SearchAddressActivity as the starting city.
        if (city.isEmpty()) {
            city = getCityLocation(sharedPreferences(mContext))
        }
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById<RelativeLayout>(R.id.header_layout))

        // Sets title, hint and counter for the video or picture mode; the forward block below
        // overrides title and hint.
        if (isVod) {
            findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "发布"
            findViewById<TypeFaceEditText>(R.id.content_edit).hint = "给你的视频配上标题吧~"
            findViewById<TypeFaceTextView>(R.id.photo_num_tip_text).text = "0/1"
        } else {
            findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "写动态"
            findViewById<TypeFaceEditText>(R.id.content_edit).hint = "请输入动态内容!"
            findViewById<TypeFaceTextView>(R.id.photo_num_tip_text).text = "0/" + SELECT_LIMIT_NUM
        }
        // Forward mode hides media selection, counter and address, and shows a preview of the item
        // instead.
        if (isZhuanfa) {
            findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "转发"
            findViewById<TypeFaceEditText>(R.id.content_edit).hint = "请输入转发内容~"
            findViewById<TypeFaceTextView>(R.id.photo_num_tip_text).visibility = View.GONE
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).visibility = View.GONE
            findViewById<LinearLayout>(R.id.address_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.zhuanfa_tip_layout).visibility = View.VISIBLE
            if (info != null) {
                // Both forward ids at 0 means the item is an original post, so the item itself is
                // previewed; otherwise its forwardInfo, the post it forwards, is previewed.
                if (info!!.forwardBaseId == 0 && info!!.forwardId == 0) {
                    findViewById<LayoutContentNineImg>(R.id.layout_content_nine).setData(info!!, mContext, false, mContext.hashCode().toString())
                } else {
                    findViewById<LayoutContentNineImg>(R.id.layout_content_nine).setData(info!!.forwardInfo, mContext, false, mContext.hashCode().toString())
                }
            }
        }
        // Clears focus and opens the keyboard on touch-down anywhere in the text area. Returning
        // false lets the touch continue to the views underneath.
        findViewById<FrameLayout>(R.id.content_edit_layout).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    getMContext().window.decorView.clearFocus()
                    showSoft(findViewById<TypeFaceEditText>(R.id.content_edit))
                }
                return false
            }
        })

        findViewById<TypeFaceTextView>(R.id.fabiao_text).text = "发表"
        findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.VISIBLE



        findViewById<LinearLayout>(R.id.address_layout).setOnClickListener {
            if (!isFastClick()) {
                SearchAddressActivity.newInstance(getMContext(), city)
            }
        }

        // 188: video selection request, 1001: image selection request
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(mContext,
            if (isVod) 1 else SELECT_LIMIT_NUM,
            if (isVod) 188 else 1001,
            findViewById<TypeFaceTextView>(R.id.photo_num_tip_text),
            App.displayW, 4,
            R.drawable.dt_shangchuan, null, isVod, isVod
        )
        // Caps the text at 500 characters; the watcher below warns once the length reaches that
        // cap.
        AppUtil.setLengthInputFilter(findViewById<TypeFaceEditText>(R.id.content_edit), 500)
        findViewById<TypeFaceEditText>(R.id.content_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.length >= 500) {
                        getMContext().showToast("最多输入500字")
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // isFastClick filters double taps. Empty text shows the current hint as the toast, so the
        // message matches the mode.
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener {
            if (!isFastClick()) {
                val chat = findViewById<TypeFaceEditText>(R.id.content_edit).text.toString()
                if (chat.isEmpty()) {
                    showToast(findViewById<TypeFaceEditText>(R.id.content_edit).hint.toString())
                } else {
                    if (isZhuanfa) {
                        if (isVod) {
                            if (info != null) {
                                // The second id is forwardBaseId when nonzero, else the item's own
                                // id. For example, id 12 with forwardBaseId 0 sends (12, 12); id
                                // 12 with forwardBaseId 5 sends (12, 5).
                                var id = if (info!!.forwardBaseId!=0) info!!.forwardBaseId else info!!.id
                                requestZhuanfaVod(info!!.id,id)
                            } else {
                                showToast("转发失败")
                            }
                        } else {
                            if (info != null) {
                                var id = if (info!!.forwardBaseId!=0) info!!.forwardBaseId else info!!.id
                                requestZhuanfaPhoto(info!!.id,id)
                            } else {
                                showToast("转发失败")
                            }
                        }
                        // Forwards never reach the media check or upload below.
                        return@setOnClickListener
                    }
                    // Without media the user is prompted. Otherwise the upload starts, and its
                    // completion arrives as a PhotoSelectEvent rather than a return value.
                    if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0) {
                        if (isVod) {
                            showToast("请上传视频")
                        } else {
                            showToast("请上传图片")
                        }
                    } else {
                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(getMContext())
                    }
                }
            }
        }

        initData()
    }

    /**
     * Shows loading, then requestData immediately shows the content; retry takes the same path.
     */
    private fun initData() {
        showLoading()
        requestData()
    }

    override fun retry() {
        super.retry()
        requestData()
    }

    private fun requestData() {
        showContentView()
    }

    /**
     * Picture results arrive with resultCode 1004 and requestCode 1001. Video results arrive with
     * requestCode 188 and RESULT_OK. A 1004 result with another request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (resultCode == 1004) {
                if (requestCode == 1001) {
                    // 添加图片返回
                    val images = data
                        .getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(
                        mContext, images, findViewById<TypeFaceTextView>(
                            R.id.photo_num_tip_text
                        )
                    )
                }
            } else if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
                // 视频选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)

                val photoList = ArrayList<ImageItem>()
                for (localMedia in selectList) {
                    // Entries whose pictureType lacks "video" (ignoring case) are skipped. Each
                    // video becomes an ImageItem whose path is the video and whose name is the
                    // thumbnail path.
                    if (!localMedia.pictureType.contains("video", true)) {
                        // 其他分类
                    } else {
                        // 视频
                        val videoPath = localMedia.path
                        val videoInfo = AppUtil.getVideoInfo(getMContext(), videoPath)
                        val localphoto = PhotoListBean()
                        localphoto.photoPath = videoInfo.thumbPath
                        localphoto.videoPath = videoPath
                        localphoto.duration = videoInfo.duration
                        // Holds the duration of the last video in the list; requestFabuVod sends
                        // it.
                        duration = videoInfo.duration
                        val imageItem = ImageItem()
                        imageItem.path = videoPath
                        imageItem.name = localphoto.photoPath
                        photoList.add(imageItem)
                    }
                }
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(
                    mContext, photoList, findViewById<TypeFaceTextView>(
                        R.id.photo_num_tip_text
                    )
                )
            }
        }
    }

    /**
     * Acts only on events whose eventType equals this context's hash code as a string, so uploads
     * started by other screens are ignored. The request code then chooses between the picture and
     * video publish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        if (getMContext().hashCode().toString() == event.eventType) {
            if (event.requestCode == 1001) {
                requestFabuPhoto()
            } else if (event.requestCode == 188) {
                requestFabuVod()
            }
        }

    }

    private fun requestFabuPhoto() {
        // Formats with six decimals and a dot separator whatever the device locale. For example,
        // 116.4 gives "116.400000", and 0.0 gives ".000000" because "#" allows no integer digit.
        val decimalFormat = DecimalFormat("#.000000", DecimalFormatSymbols(Locale.US))
        getMContext().addSub().add(
            HttpClient.create().fabuDongtai(
                findViewById<TypeFaceEditText>(R.id.content_edit).text.toString(),
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photo,
                decimalFormat.format(lng),
                decimalFormat.format(lat),
                findViewById<TypeFaceTextView>(R.id.address_text).text.toString()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this@FabuPhotoVodActivity) {
                    override fun next(t: BaseResponse<String>) {
                        FabuSuccessTip()
                    }
                })
        )
    }

    /**
     * Video length in milliseconds, set by the picker result or by a VideoEventBean.
     */
    private var duration: Int = 0

    /**
     * Loads a video delivered by event as the single selected item, built the same way as a picker
     * result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoEventBean) {
        val photoList = ArrayList<ImageItem>()
        val localphoto = PhotoListBean()
        localphoto.photoPath = event.thumbPath
        localphoto.videoPath = event.path
        localphoto.duration = event.duration
        duration = event.duration
        val imageItem = ImageItem()
        imageItem.path = event.path
        imageItem.name = localphoto.photoPath
        photoList.add(imageItem)
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(
            mContext, photoList, findViewById<TypeFaceTextView>(
                R.id.photo_num_tip_text
            )
        )
    }

    /**
     * Sends the duration in whole seconds by integer division, e.g. 15500 ms becomes 15.
     */
    private fun requestFabuVod() {
        val decimalFormat = DecimalFormat("#.000000", DecimalFormatSymbols(Locale.US))
        getMContext().addSub().add(
            HttpClient.create().fabuVod(
                findViewById<TypeFaceEditText>(R.id.content_edit).text.toString(),
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photo,
                duration / 1000,
                decimalFormat.format(lng),
                decimalFormat.format(lat),
                findViewById<TypeFaceTextView>(R.id.address_text).text.toString()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this@FabuPhotoVodActivity) {
                    override fun next(t: BaseResponse<String>) {
                        FabuSuccessTip()
                    }
                })
        )
    }

    /**
     * Turns on loading before the request; ZhuanfaSuccessTip turns it off on success.
     */
    private fun requestZhuanfaVod(objectId: Int, forwardBaseId: Int) {
        setLoading(true)
        getMContext().addSub().add(
            HttpClient.create().zhuanfaVod(
                objectId, forwardBaseId, findViewById<TypeFaceEditText>(R.id.content_edit).text.toString()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, mContext) {
                    override fun next(t: BaseResponse<String>) {
                        ZhuanfaSuccessTip()
                        val data = t.data
                    }

                    override fun error(errorInfo: String?) {
                        super.error(errorInfo)
                    }
                })
        )
    }

    /**
     * Same as requestZhuanfaVod but for picture posts, through zhuanfaDongtai.
     */
    private fun requestZhuanfaPhoto(objectId: Int, forwardBaseId: Int) {
        setLoading(true)
        getMContext().addSub().add(
            HttpClient.create().zhuanfaDongtai(
                objectId, forwardBaseId, findViewById<TypeFaceEditText>(R.id.content_edit).text.toString()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, mContext) {
                    override fun next(t: BaseResponse<String>) {
                        ZhuanfaSuccessTip()
                        val data = t.data
                    }

                    override fun error(errorInfo: String?) {
                        super.error(errorInfo)
                    }
                })
        )
    }

    /**
     * Shared end of a successful publish: hides loading, shows a centered toast, notifies
     * listeners and closes the screen.
     */
    private fun FabuSuccessTip() {
        setLoading(false)
        showToastCenterText("发布成功")
        EventBusUtil.post(FabuForwardEvent())
        finish()
    }

    /**
     * Same ending as FabuSuccessTip, with the forward message.
     */
    private fun ZhuanfaSuccessTip() {
        setLoading(false)
        getMContext().showToastCenterText("转发成功")
        EventBusUtil.post(FabuForwardEvent())
        finish()
    }

    /**
     * Item being forwarded; it stays null unless a ForwardDataEvent was delivered, and then
     * forward publishing shows a failure toast.
     */
    private var info: DataInfoBean? = null


    /**
     * Carries the item to forward from newInstance to the new screen through the sticky event.
     */
    class ForwardDataEvent {
        var info: DataInfoBean? = null
    }

    /**
     * Has no fields; posting it only signals that a publish or forward succeeded.
     */
    class FabuForwardEvent
}
