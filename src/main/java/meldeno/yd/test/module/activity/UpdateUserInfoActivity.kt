/*
 * Loads the signed-in user's profile and lets the user edit the avatar, nickname, position, sex,
 * birthday, location and sign, then submits the edits. initView wires the pickers and dialogs and
 * then calls initData. initData's requestData caches the raw success JSON in LitePal and fills the
 * views through initViewData, and it falls back to that cached JSON when the request fails. Until
 * save, edits live only in the views and in the fields headIcon, optionSex and the option indices
 * and ids. Saving runs uploadUrl, which first uploads a locally picked avatar when needed, and
 * then requestUpdateInfo, which posts an UpdateEvent and finishes the activity on success.
 */
package meldeno.yd.test.module.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.Constant
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.PersonInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.OSSUploadProgressCallback
import cn.beldarix.baseframe.util.OptionData
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.app
import cn.beldarix.baseframe.util.clickSinglePhoto
import cn.beldarix.baseframe.util.getCityLocation
import cn.beldarix.baseframe.util.oss
import cn.beldarix.baseframe.util.setCircleImageUrl
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.util.upload
import cn.beldarix.baseframe.widget.CircleImageView
import cn.beldarix.baseframe.widget.imagepick.MyImageGridActivity
import cn.beldarix.baseframe.widget.wheelview.OptionsPickerView
import cn.beldarix.baseframe.widget.wheelview.TimePickerView
import cn.beldarix.baseframe.db.CircleInfoLitePal

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_userinfo_update.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.widget.LayoutTextWithEdit

class UpdateUserInfoActivity : AppBaseActivity() {

    private var jobId = 0

    /**
     * The TYPE_ constants are the values eventInfo matches against UpdateEvent.type; only the
     * name, sign and TYPE_UPDATE_HANGYE cases change views here.
     */
    companion object {
        /**
         * 修改名称
         */
        const val TYPE_UPDATE_NAME = 0

        /**
         * 修改认证
         */
        const val TYPE_UPDATE_RENZHENG = 1

        /**
         * 修改签名
         */
        const val TYPE_UPDATE_SIGN = 2

        /**
         * 修改行业
         */
        const val TYPE_UPDATE_HANGYE = 3

        /**
         * 升级vip
         */
        const val TYPE_UPDATE_VIP = 4

        fun newInstance(mContext: BaseActivity) {
            // The activity is started only when isNoLoginToLogin returns true; otherwise this call
            // starts nothing.
            if (mContext.isNoLoginToLogin())
                mContext.startActivity(Intent(mContext, UpdateUserInfoActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_userinfo_update

    override fun getEmptyLayout(): View {
        // Hands the root NestedScrollView to the base class through its getEmptyLayout hook.
        return findViewById<NestedScrollView>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

    }

    /**
     * EventBus payload. type picks which view eventInfo updates, name is the text to show, and
     * jobId travels with position updates.
     */
    class UpdateEvent {
        /**
         * Renames the property's generated setter on the JVM so it does not clash with the
         * explicit setType(Int) below, since both would otherwise compile to the same setType(int)
         * signature.
         */
        @set:JvmName("typeValue")
        var type = -1

        fun setType(type: Int) {
            this.type = type
        }
        var name = ""
        var jobId = 0
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so views are set directly. Any type
     * other than name, sign or position matches no branch and leaves the screen unchanged. An
     * event left at the default type -1, such as the one requestUpdateInfo posts, is therefore
     * ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateEvent) {
        when (event.type) {
            TYPE_UPDATE_NAME -> findViewById<LayoutTextWithEdit>(R.id.nicheng).contentText.text = event.name

            TYPE_UPDATE_SIGN -> findViewById<LayoutTextWithEdit>(R.id.jianjie).contentText.text = event.name

            TYPE_UPDATE_HANGYE -> {
                jobId = event.jobId
                findViewById<LayoutTextWithEdit>(R.id.zhiwei).contentText.text = event.name
            }
        }
    }

    /**
     * Shows InputContentDialogFragment seeded with the view's hint and current text, limited to
     * maxLength characters (200 when not given) and optionally numeric. On confirm, the entered
     * content replaces the text of that same view. Clicks that isFastClick flags are dropped, so
     * repeated taps open a single dialog.
     */
    private fun openInputContentDialog(
        textView: TextView, maxLength: Int = 200,
        isInputNumber: Boolean = false
    ) {
        if (!mContext.isFastClick()) {
            val fragment = InputContentDialogFragment.newInstance(
                textView.hint.toString(),
                textView.text.toString(), maxLength,
                isInputNumber
            )
            fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    textView.text = content
                }
            }
            fragment.show(
                supportFragmentManager,
                InputContentDialogFragment::class.java.name
            )
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * mOptionData must be created and its area list requested before initAddressOption, because
     * that background search walks mOptionData.areaList1. The city comes from the location cached
     * in shared preferences. initData is called last, so the profile request starts only after
     * every listener is in place.
     */
    override fun initView() {
        mOptionData = OptionData()
        mOptionData.getAreaList(mContext)
        initAddressOption(getCityLocation(sharedPreferences(mContext)))
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)

        fabiao_text.text = "保存"
        biaoti_text.text = "个人信息"

        initClickPhoto()
        // Saving requires a non-empty headIcon and a nickname for which getContentIsEmpty returns
        // false. Both checks run before the keyboard is hidden and the upload starts.
        fabiao_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                if (!mContext.isFastClick()) {
                    if (headIcon.isEmpty()) {
                        showToast(this@UpdateUserInfoActivity, "请选择头像")
                        return
                    }
                    if (findViewById<LayoutTextWithEdit>(R.id.nicheng).getContentIsEmpty(mContext))
                        return
                    AppUtil.hideInput(this@UpdateUserInfoActivity)

                    uploadUrl(headIcon)
                }
            }
        })

        // Position uses the free-text dialog with its default 200-character limit.
        findViewById<LayoutTextWithEdit>(R.id.zhiwei).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(it: View) {
                openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.zhiwei).contentText)
            }
        })

        findViewById<LayoutTextWithEdit>(R.id.xingbie).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(it: View) {
                if (isFastClick()) return
                changeSex(findViewById<LayoutTextWithEdit>(R.id.xingbie).contentText)
            }
        })

        findViewById<LayoutTextWithEdit>(R.id.suozaidi).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(it: View) {
                if (isFastClick()) return
                showChoose(findViewById<LayoutTextWithEdit>(R.id.suozaidi).contentText)
            }
        })


        findViewById<LayoutTextWithEdit>(R.id.jianjie).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(it: View) {
                openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.jianjie).contentText, 200)
            }
        })
        initData()
    }

    /**
     * 选择性别
     */
    private fun changeSex(textView: TextView) {
        // Opens a single-column picker over mListSex, preselected at optionSex. The chosen index
        // is stored back in optionSex, which requestUpdateInfo sends, and its label is shown in
        // the view.
        AppUtil.hideInput(mContext)
        val pickerView = AppUtil.initStringPickerView(mContext, optionSex, mOptionData.mListSex,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    options4: Int,
                    v: View
                ) {
                    textView.text = mOptionData.mListSex.get(options1)
                    optionSex = options1
                }
            })
        pickerView.show()
    }

    /**
     * 选择生日
     */
    private fun changeDate(textView: TextView, ageText: TextView) {
        AppUtil.hideInput(mContext)
        // The default selection is today minus 12 years, and a non-empty birthday in the view,
        // parsed as yyyy-MM-dd, replaces it. The selectable range runs from startDate, where month
        // argument 0 means January in Calendar, up to today minus 6 years. On select, the view
        // gets the formatted date and ageText gets AppUtil.getAgeByBirth for that date.
        var birthdayStr = textView.text.toString()
        val selectedDate = Calendar.getInstance()
        selectedDate.add(Calendar.YEAR,-12)
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        if (!TextUtils.isEmpty(birthdayStr))
            selectedDate.time = sdf.parse(birthdayStr)
        val startDate = Calendar.getInstance()
        startDate.set(1955, 0, 1)
        val endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR,-6)

        val pickerView = AppUtil.initTimePickView(mContext,
            object : TimePickerView.OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View) {
                    val time = sdf.format(date)
                    textView.text = time
                    ageText.text = AppUtil.getAgeByBirth(date).toString()
                }
            }, selectedDate, startDate, endDate, "生日选择")
        pickerView.show()
    }

    /**
     * 初始化位置，寻找定位。然后地址选择弹窗直接定位到常驻地
     */
    private fun initAddressOption(city: String) {
        // An empty city means no cached location; the indices then stay at 0, so the picker opens
        // on the first province and city.
        if (city.isEmpty())
            return
        // Searches the provinces in areaList1 and their child cities for an exact name match with
        // city, on an executor thread. The first match stores its province and city indices and
        // ids in option1/option1Id and option2/option2Id, and isFind stops both loops; option3 is
        // left unchanged. Example: if city equals the name of the third child of the second
        // province, option1 = 1 and option2 = 2.
        ExecutorObj.newExecutorService().execute(object : Runnable {
            override fun run() {
                var isFind = false
                for (i in mOptionData.areaList1.indices) {
                    if (isFind)
                        break
                    val provinceItem = mOptionData.areaList1[i]
                    for (j in provinceItem.child.indices) {
                        if (isFind)
                            break
                        val cityItem = provinceItem.child[j]
                        if (cityItem.name == city) {
                            option1 = i
                            option1Id = provinceItem.id
                            option2 = j
                            option2Id = cityItem.id
                            isFind = true
                            break
                        }
                    }
                }
            }
        })
    }

    /*
 * 地址选择属性
 */
    private lateinit var mOptionData: OptionData

    //地址选择信息
    private var option1 = 0
    /**
     * These indices into areaList1, areaList2[option1] and areaList3 are what showChoose
     * preselects and then overwrites.
     */
    private var option2 = 0
    private var option3 = 0

    //性别
    private var optionSex = 0

    /**
     * Ids of the selected province, city and third level, filled by initAddressOption and
     * showChoose.
     */
    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""

    private fun showChoose(textView: TextView) {
        AppUtil.hideInput(mContext)
        // Opens the city picker preselected at option1 to option3 over areaList1 and areaList2,
        // with null passed for the third column. On select, the view text is the province name
        // followed directly by the city name with no separator. The chosen indices and ids replace
        // the stored ones, and option3Id is read from areaList3 at options1, options2, options3.
        val pickerView = AppUtil.initCityPickView(
            mContext, option1, option2, option3,
            mOptionData.areaList1, mOptionData.areaList2, null, object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    options4: Int,
                    v: View
                ) {
                    val tx = mOptionData.areaList1[options1].name +
                            mOptionData.areaList2[options1].get(options2).name

                    option1Id = mOptionData.areaList1[options1].id
                    option2Id = mOptionData.areaList2[options1].get(options2).id
                    option3Id = mOptionData.areaList3[options1].get(options2).get(options3).id
                    textView.text = tx
                    option1 = options1
                    option2 = options2
                    option3 = options3
                }
            })
        pickerView.show()
    }

    private fun initData() {
        // showLoading runs first, so the loading state stays until requestData's success path or
        // cache fallback calls showContentView.
        showLoading()
        requestData()
    }

    override fun retry() {
        // super.retry runs before the request is reissued.
        super.retry()
        requestData()
    }

    /**
     * Called on the main thread with either the network result or the cached JSON. It resets
     * headIcon from the server value, which replaces any avatar picked earlier in the session.
     */
    private fun initViewData(info: PersonInfoBean) {
        fabiao_text.visibility = View.VISIBLE
        headIcon = info.headIcon ?: ""
        // With no avatar, the default drawable is shown and no preview listener is attached. The
        // preview listener reads headIcon at click time, so after a new image is picked the
        // preview shows that local path.
        if (headIcon.isEmpty()) {
            findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(R.drawable.morentouxiang)
        } else {
            findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(headIcon)
            findViewById<CircleImageView>(R.id.header_icon).setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (!mContext.isFastClick())
                        clickSinglePhoto(mContext, findViewById<CircleImageView>(R.id.header_icon), headIcon)
                }
            })
        }
        findViewById<LayoutTextWithEdit>(R.id.meldeno_id).contentText.text = info.username

        findViewById<LayoutTextWithEdit>(R.id.nicheng).contentText.text = info.nickname
        // tipText shows updateNicknameNum inside the bracketed label.
        findViewById<LayoutTextWithEdit>(R.id.nicheng).tipText.text = "(修改${info.updateNicknameNum}次/年)"
        findViewById<LayoutTextWithEdit>(R.id.nicheng).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.nicheng).contentText)
            }
        })

        findViewById<LayoutTextWithEdit>(R.id.zhiwei).contentText.text = info.position ?: ""
        optionSex = info.sex
        // A sex value of 0 shows the first label and any other value shows the second. optionSex
        // is seeded here so that an untouched save resends the loaded value.
        findViewById<LayoutTextWithEdit>(R.id.xingbie).contentText.text = if (optionSex == 0) "男" else "女"
        findViewById<LayoutTextWithEdit>(R.id.nianling).contentText.text = (info.age).toString()

        findViewById<LayoutTextWithEdit>(R.id.shengri).contentText.text = info.birthday ?: ""
        // Birthday and age both open the same picker, which writes both the birthday and age
        // views. The check reads info.birthday from the loaded profile rather than the view, so a
        // birthday picked in this session can still be changed until the profile is reloaded. Once
        // the server holds a birthday, both views only show a toast.
        findViewById<LayoutTextWithEdit>(R.id.shengri).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                if (isFastClick()) return
                if (info.birthday == null || info.birthday!!.isEmpty()) {
                    changeDate(
                        findViewById<LayoutTextWithEdit>(R.id.shengri).contentText,
                        findViewById<LayoutTextWithEdit>(R.id.nianling).contentText
                    )
                } else {
                    showToastCenterText(mContext, "生日不可修改")
                }
            }
        })
        findViewById<LayoutTextWithEdit>(R.id.nianling).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                if (isFastClick()) return
                if (info.birthday == null || info.birthday!!.isEmpty()) {
                    changeDate(
                        findViewById<LayoutTextWithEdit>(R.id.shengri).contentText,
                        findViewById<LayoutTextWithEdit>(R.id.nianling).contentText
                    )
                } else {
                    showToastCenterText(mContext, "生日不可修改")
                }
            }
        })
        findViewById<LayoutTextWithEdit>(R.id.suozaidi).contentText.text = info.address
        findViewById<LayoutTextWithEdit>(R.id.jianjie).contentText.text = info.sign
    }

    private fun requestData() {
        // One request feeds two consumers: the IHttpMessage callback sees the raw response text
        // and caches it, while the HttpObserver receives the parsed response on the main thread.
        mContext.addSub().add(HttpClientInstance().create(object : HttpClientInstance.IHttpMessage {
            override fun httpMessage(message: String?) {
                if (!message.isNullOrEmpty()) {
                    // Only text that contains a brace, ends with "}" and contains "code":200 is
                    // cached. The JSON is cut from the first "{", dropping any leading prefix: for
                    // <-- {"code":200,...}, indexOf returns 4 and the substring starts at the
                    // brace. Parsing and the saveOrUpdate write run on an executor thread, and a
                    // response with null data is not stored.
                    if (message.contains("{") && message.endsWith("}") && message.contains("\"code\":200")) {
                        ExecutorObj.newExecutorService().execute(object : Runnable {
                            override fun run() {
                                val parseJsonIndex = message.indexOf("{")
                                val parseJson = message.substring(parseJsonIndex)
                                val baseResponse: BaseResponse<PersonInfoBean> = Gson().fromJson(
                                    parseJson,
                                    object : TypeToken<BaseResponse<PersonInfoBean>>() {}.type
                                )
                                val data = baseResponse.data
                                if (data != null) {
                                    val circleInfo = CircleInfoLitePal()
                                    // The row is tagged TYPE_DATA_MINE, the same value error()
                                    // queries.
                                    circleInfo.setType(CircleInfoLitePal.TYPE_DATA_MINE)
                                    circleInfo.setCircleJson(parseJson)
                                    LogUtil.show("缓存到数据库-我的--个人信息--\n$parseJson", "litepal")
                                    circleInfo.saveOrUpdate()
                                }
                            }
                        })
                    }
                }
            }
        }).userInfo(mContext.getUserID())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                HttpObserver<PersonInfoBean>(mContext, this) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    showContentView()
                    val data = t.data
                    // A null data field leaves the content view shown but without profile values.
                    if (data != null)
                        initViewData(data)
                }

                // The LitePal query and JSON parsing run off the main thread, and UI work returns
                // through runOnUiThread. When no cached row exists, the base observer's error
                // handling runs instead. If a row exists but its JSON is empty or holds no data,
                // neither path runs and super.error is not called.
                override fun error(errorInfo: String?) {
                    // Fall back to the cached profile when the request fails
                    ExecutorObj.newExecutorService().execute {
                        val userInfoLitePal = LitePal.where("type=?", CircleInfoLitePal.TYPE_DATA_MINE).findFirst(CircleInfoLitePal::class.java)
                        if (userInfoLitePal != null) {
                            val message = userInfoLitePal.circleJson
                            if (!message.isNullOrEmpty()) {
                                val baseResponse: BaseResponse<PersonInfoBean> = Gson().fromJson(
                                    message,
                                    object : TypeToken<BaseResponse<PersonInfoBean>>() {}.type
                                )
                                val data = baseResponse.data
                                if (data != null) {
                                    mContext.runOnUiThread(object : Runnable {
                                        override fun run() {
                                            LogUtil.show("解析数据库数据--我的-个人信息---\n$message", "litepal")
                                            showContentView()
                                            initViewData(data)
                                        }
                                    })
                                }
                            }
                        } else {
                            mContext.runOnUiThread {
                                super.error(errorInfo)
                            }
                        }
                    }
                }
            }))
    }

    /**
     * Holds a remote URL from the profile, the server file name after an upload, or a local path
     * after picking; uploadUrl tells them apart by the http prefix.
     */
    private var headIcon = ""

    private fun initClickPhoto() {
        findViewById<LinearLayout>(R.id.header_icon_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                if (!mContext.isFastClick()) {
                    // Request code 100 also turns on cropping in photoClick, and it is the code
                    // onActivityResult handles.
                    photoClick(100)
                }
            }
        })
    }

    /**
     * 点击选择图片
     */
    @SuppressLint("InflateParams")
    private fun photoClick(type: Int) {
        // ImagePicker.getInstance returns a shared instance, so these settings are reapplied on
        // each call before MyImageGridActivity is launched. Single mode means at most one item
        // comes back, and overridePendingTransition(0, 0) turns off the transition animation.
        val imagePicker = ImagePicker.getInstance()
        imagePicker.setCrop(type == 100)
        imagePicker.setMultiMode(false)
        imagePicker.setShowCamera(true)
        val intent1 = Intent(mContext, MyImageGridActivity::class.java)
        startActivityForResult(intent1, type)
        overridePendingTransition(0, 0)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1004 with data is handled. For request 100, the path of the first item
        // in extra_result_items becomes headIcon and is shown at once; because the path is local,
        // the next save uploads it.
        if (resultCode == 1004 && data != null) {
            when (requestCode) {
                100 -> {
                    val imageList = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                    headIcon = imageList[0].path

                    findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(headIcon)
                }
            }
        }
    }

    private fun uploadUrl(imageUrl: String) {
        setLoading(true, false)
        // A headIcon starting with "http", ignoring case, is sent as it is; anything else is first
        // uploaded to OSS under Constant.DIR_IMG. The upload callbacks switch to the UI thread
        // before touching fields or views. On success, the returned fileName replaces headIcon
        // before requestUpdateInfo, so the update carries the uploaded name rather than the local
        // path. On failure, loading is cleared and a toast is shown.
        if (imageUrl.startsWith("http", true)) {
            requestUpdateInfo()
        } else {
            upload(oss(app(this)), imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback{
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}")
                }
                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}")
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            headIcon = fileName
                            requestUpdateInfo()
                        }
                    })
                }

                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}")
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            setLoading(false)
                            showToast(this@UpdateUserInfoActivity, "上传图片失败")
                        }
                    })
                }
            })
        }
    }

    /**
     * 	提交更新个人信息
     */
    private fun requestUpdateInfo() {
        // Sends the current view texts, optionSex and headIcon. On success it posts an UpdateEvent
        // with default fields, clears loading, shows a toast and finishes the activity; a failed
        // request is left to HttpObserver's default handling.
        setLoading(true)
        mContext.addSub().add(
            HttpClient.create()
                .updateUserInfo(
                    mContext.getUserID(),
                    headIcon,
                    findViewById<LayoutTextWithEdit>(R.id.nicheng).contentText.text.toString(),
                    findViewById<LayoutTextWithEdit>(R.id.zhiwei).contentText.text.toString(),
                    optionSex,
                    findViewById<LayoutTextWithEdit>(R.id.shengri).contentText.text.toString(),
                    findViewById<LayoutTextWithEdit>(R.id.suozaidi).contentText.text.toString(),
                    findViewById<LayoutTextWithEdit>(R.id.jianjie).contentText.text.toString()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {
                    override fun next(t: BaseResponse<String>) {
                        EventBus.getDefault().post(UpdateEvent())
                        setLoading(false)
                        showToastCenterText(this@UpdateUserInfoActivity, "保存成功")

                        finish()
                    }
                })
        )
    }

}
