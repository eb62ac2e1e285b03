/*
 * Runs the form for posting or editing a "today's crew notice" entry. Editing is prefilled from a
 * sticky ZuxunDataEvent that newInstance posts before it starts the activity. Submitting is a
 * chain. The click handler checks the fields, then uploads the cover photos. The PhotoSelectEvent
 * for request code 1001 then uploads the notice photos, and the one for 1002 calls
 * requestUpdateInfo. That call adds a new entry or updates the entry in objectId. The fields city,
 * lat, lng and the option indices are shared: the area pickers and the address search write them,
 * and submission or the next picker reads them.
 */
package meldeno.yd.test.module.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.basebean.PhotoSelectEvent
import cn.beldarix.baseframe.basebean.SearchAddressEvent
import cn.beldarix.baseframe.bean.ZuxunListInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.OptionData
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.getCityLocation
import cn.beldarix.baseframe.util.getShimingStatus
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.widget.wheelview.OptionsPickerView
import cn.beldarix.baseframe.widget.wheelview.TimePickerView

import com.lzy.imagepicker.bean.ImageItem
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_fabu_today_zux.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.dialog.InputContentDialogFragment

/**
 * The form's field views come from the synthetic layout import. Each picker writes both its
 * visible text and a matching id or index field, and submission reads those fields.
 */
class FabuTodayzuxActivity : AppBaseActivity() {
    companion object
    {
        // Picker type codes. requestKindList and changeKind use them to choose which cached list
        // and which selection fields to use.
        val TYPE_YINGSHILEIXING = 1
        val TYPE_NIANDAILEIXING = 2
        val TYPE_CHEFEIBAOXIAO = 3
        // Largest number of photos each of the two photo selectors accepts.
        val SELECT_LIMIT_NUM= 9
        // Opens the form only for users whose real-name status is true. Anyone else gets a dialog,
        // and its confirm button leads to the real-name screen. With the defaults (isUpdate false,
        // objectId 0, info null), the form opens for a new entry. When info is given, it is posted
        // as a sticky event before startActivity, so it is waiting when the activity subscribes.
        fun newInstance(mContext: BaseActivity,isUpdate:Boolean = false,objectId:Int = 0,info:ZuxunListInfoBean ?= null){
            // The status is read from shared preferences. A false value blocks the form entirely
            // and nothing is started.
            if(!getShimingStatus(sharedPreferences(mContext))){
                val fragment = AppTipDialogFragment.newInstance("您好！您还暂未实名，根据工信部有关要求请您先去实名后才能发布信息，感谢您的配合，谢谢！",true,false,"去实名","取消",R.color.main_color,R.color.black)
                fragment.mOnDismissListener = object :BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick() {
                        ShimingxxActivity.newInstance(mContext)
                    }

                    override fun onDismiss(contentComment: CharSequence) {
                    }
                }
                fragment.show(mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)
            }else{
                // No event is posted when info is null. The form then opens empty, even if
                // isUpdate is true.
                if(info!=null){
                    EventBusUtil.postSticky(ZuxunDataEvent().apply {
                        this.info = info
                    })
                }
                // isUpdate and objectId travel as extras. onCreate reads them back under the same
                // keys.
                mContext.startActivity(
                    Intent(
                        mContext,
                        FabuTodayzuxActivity::class.java
                    ).putExtra("isUpdate", isUpdate).putExtra("objectId", objectId)
                )
            }
        }
    }
    /**
     * A non-zero value makes requestUpdateInfo call updateZuxun instead of addZuxun. It comes from
     * the intent extra, and initViewData can overwrite it with the prefilled entry's id.
     */
    private var objectId: Int = 0
    private var isUpdate = false

    /**
     * Row indices of the area picker at its first, second and third levels. initAddressOption
     * seeds the first two, and showChoose both uses them as the starting selection and updates
     * them.
     */
    private var option1: Int = 0 //选中位置
    private var option2: Int = 0 //选中位置
    private var option3: Int = 0 //选中位置
    /**
     * Created lazily, by whichever of initAddressOption or showChoose runs first, and then shared
     * by both.
     */
    private var mOptionData: OptionData? = null

    /**
     * Each picker type keeps three things: the selected row index, a list of KindInfoBean, and a
     * parallel list of names. Index i in the name list always belongs to index i in the bean list,
     * because both are filled in the same loop. That is what lets changeKind map a chosen row back
     * to its id.
     */
    private var optionKindYslx: Int = 0  //影视类型
    private var mListKindYslx = ArrayList<KindInfoBean>()
    private var mListKindStrYslx = ArrayList<String>()
    /**
     * The film-type id sent on submit. It starts as "0" and is replaced by a picker choice or by
     * the prefilled entry's movieTypeId.
     */
    private var categoryIdYslx: String = "0" //影视类型id
    private var optionKindNdlx: Int = 0  //年代类型
    private var mListKindNdlx = ArrayList<KindInfoBean>()
    private var mListKindStrNdlx = ArrayList<String>()
    private var categoryIdNdlx: String = "0" //年代类型id
    private var optionKindCfbx: Int = 0  //出发报销
    private var mListKindCfbx = ArrayList<KindInfoBean>()
    private var mListKindStrCfbx = ArrayList<String>()
    private var categoryIdCfbx: String = "0" //出发报销id
    /**
     * Coordinates of the shooting location. They are set by the address search event or by the
     * prefilled entry, and submitted with six decimals.
     */
    private var lat = 0.0
    private var lng = 0.0
    private var addressName: String = ""
    private var city = ""
    private var province = ""
    private var country = ""
    /**
     * Ids of the selected area at each level. initAddressOption and showChoose fill them.
     */
    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""
    /**
     * Entry to prefill. It is set by the sticky event handler, and initView reads it once.
     */
    private var info: ZuxunListInfoBean? = null
    /**
     * Event that hands the entry to edit from newInstance to the new activity.
     */
    class ZuxunDataEvent{
        var info: ZuxunListInfoBean? = null
    }
    class JuzuEvent{
        var info: ZuxunListInfoBean? = null
    }
    /**
     * Sticky delivery means the event posted before the activity existed still arrives once the
     * activity subscribes. initView prefills only if this has run by then.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(
        event: ZuxunDataEvent
    ) {
        info = event.info
    }
    /**
     * Clearing sticky events here stops a later opening of the form, posted without info, from
     * receiving an entry that was already handled.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    override fun getEmptyLayout(): View {
        return srl
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fabu_today_zux
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current field values serve as fallbacks, so a missing extra leaves objectId at 0
        // (new entry) and isUpdate false.
        objectId = intent.getIntExtra("objectId", objectId)
        isUpdate = intent.getBooleanExtra("isUpdate", isUpdate)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Wires every field to its picker or dialog, sets up both photo selectors, attaches the submit
     * checks, prefills from info if one is present, and starts the film-type prefetch.
     */
    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)
        biaoti_text.setText("今日组讯")
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.setText("提交")
        //下拉加载
        srl.setEnableRefresh(isUpdate)
        srl.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
            }

        })
        //初始化选择
        layout_photo_select.initData(
            mContext,
            SELECT_LIMIT_NUM,
            1001,
            photo_num_tip_text,
            App.displayW,
            4,R.drawable.fb_jsl_sctp
        )
        // The cover selector above uses request code 1001 and this notice selector uses 1002. The
        // same codes identify their results in onActivityResult and their upload events in the
        // PhotoSelectEvent handler.
        layout_photo_select_xc.initData(
            mContext,
            SELECT_LIMIT_NUM,
            1002,
            photo_num_tip_text_xc,
            App.displayW,
            4,R.drawable.fb_jsl_sctp
        )
        // Character counter for the requirement text. For example, 37 typed characters show as
        // "37/200". The 200 matches the maximum length passed to the input dialog below.
        text_num_tip_text_xuqiu.text = "0/200"
        xuqiu_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Recomputed from the full text after every edit, so pasting or deleting keeps the
            // counter exact. A null Editable shows "0/200".
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    val size = s.length
                    text_num_tip_text_xuqiu.text = "$size/200"
                } else {
                    text_num_tip_text_xuqiu.text = "0/200"
                }
            }
        })
        // Tapping the surrounding layout opens the same text dialog. What is confirmed there
        // replaces the edit's text and fires the watcher above.
        xuqiu_edit_layout.setOnClickListener {
            openInputContentDialog(xuqiu_edit,200,false)
        }
        juming.setOnClickListener {
            openInputContentDialog(juming.getContentText())
        }
        yingshileixing.setOnClickListener {
            requestKindList(TYPE_YINGSHILEIXING,yingshileixing.getContentText())
        }
        daoyan.setOnClickListener {
            openInputContentDialog(daoyan.getContentText())
        }
        lingxianzhuyan.setOnClickListener {
            openInputContentDialog(lingxianzhuyan.getContentText())
        }
        jinripaishe_yanyuan.setOnClickListener {
            openInputContentDialog(jinripaishe_yanyuan.getContentText())
        }
        // Looks up the stored location city in the background so the area picker later opens
        // positioned on it.
        initAddressOption(getCityLocation(sharedPreferences(mContext)))
        paishedi.setOnClickListener {
            showChoose(paishedi.getContentText())
        }
        // Both time fields use an hour-and-minute picker. The label passed in becomes the picker's
        // title.
        paisheshiduan_xc.setOnClickListener {
            //选择拍摄时段
            chooseDate(paisheshiduan_xc.getContentText(), "拍摄时段")
        }
        jiezhishijian_xc.setOnClickListener {
            //选择截止时间
            chooseDate( jiezhishijian_xc.getContentText(), "截止时间")
        }
        // Falls back to the stored location city when no city has been chosen yet. The search
        // screen reports back through the SearchAddressEvent handler.
        paishedi_xc.setOnClickListener {
            if(city.length == 0){
                city = getCityLocation(sharedPreferences(mContext))
            }
            SearchAddressActivity.newInstance(mContext,city)
        }
        // The checks run in screen order, and the first one that fails ends the click without
        // uploading. The order is: a cover photo, the text and picker fields, a notice photo, then
        // the time and address fields. Only the two photo checks show a toast from this code.
        fabiao_text.setOnClickListener {
            // The fast-click guard drops rapid repeat taps, so one tap starts at most one upload
            // chain.
            if(!mContext.isFastClick()){
                // getCurrentRealImgListSize counts selected photos. Zero or fewer means no cover,
                // so the toast shows and nothing is sent.
                if(layout_photo_select.getCurrentRealImgListSize() <= 0){
                    mContext.showToast("请上传封面")
                }else if(juming.getContentIsEmpty(mContext)){

                }else if(yingshileixing.getContentIsEmpty(mContext)){

                }else if(daoyan.getContentIsEmpty(mContext)){

                }else if(lingxianzhuyan.getContentIsEmpty(mContext)){

                }else if(jinripaishe_yanyuan.getContentIsEmpty(mContext)){

                }else if(paishedi.getContentIsEmpty(mContext)){

                }else if(layout_photo_select_xc.getCurrentRealImgListSize() <= 0){
                    mContext.showToast("请上传通告")
                }else if(paisheshiduan_xc.getContentIsEmpty(mContext)){
                    return@setOnClickListener
                }else if(jiezhishijian_xc.getContentIsEmpty(mContext)){
                    return@setOnClickListener
                }else if(paishedi_xc.getContentIsEmpty(mContext)){
                    return@setOnClickListener
                }else{
                    // Only the cover upload starts here. The notice upload and the final request
                    // follow from the PhotoSelectEvent handler.
                    layout_photo_select.requestUploadPhoto(mContext)
                }
            }
        }
        // info is non-null only if the sticky event arrived before this point.
        if(info!=null){
            initViewData(info!!)
        }
        initData()
    }

    /**
     * Copies an existing entry into every form field so it can be edited. It also takes the
     * entry's id, so submission updates that entry rather than adding a new one.
     */
    private fun initViewData(info: ZuxunListInfoBean) {
        // Overwrites the objectId extra with the entry's own id.
        objectId = info.getId()
        val images = ArrayList<ImageItem>()
        //图片显示
        val listPhoto = StringUtil.getPhotoRealList(info.photo)
        // Each stored photo path becomes an ImageItem. An entry with no photos leaves the cover
        // selector untouched.
        if(listPhoto.size>0){
            for (path in listPhoto) {
                val imageItem = ImageItem()
                imageItem.path = path
                images.add(imageItem)
            }
            layout_photo_select.setData(mContext, images, photo_num_tip_text, true)
        }
        juming.getContentText().setText(info.getDramaName()?:"")
        // Only the film-type id is restored, not its picker index. The picker therefore still
        // opens at row 0 until the user picks again.
        categoryIdYslx = info.movieTypeId.toString()
        yingshileixing.getContentText().setText(info.getMovieTypeName()?:"")
        daoyan.getContentText().setText(info.getDirector()?:"")
        lingxianzhuyan.getContentText().setText(info.getMainPerformer()?:"")
        jinripaishe_yanyuan.getContentText().setText(info.getToDayPerformer()?:"")
        paishedi.getContentText().setText(info.getTakeCity()?:"")

        // The notice photos are handled the same way as the cover photos, but in the second
        // selector and its own counter.
        val imagesPerson = ArrayList<ImageItem>()
        //通告图片显示
        val listPhotoPerson = StringUtil.getPhotoRealList(info.tripAnnounceUrl)
        if(listPhotoPerson.size>0){
            for (path in listPhotoPerson) {
                val imageItem = ImageItem()
                imageItem.path = path
                imagesPerson.add(imageItem)
            }
            layout_photo_select_xc.setData(mContext, imagesPerson, photo_num_tip_text_xc, true)
        }
        // Stored times are written back as text. chooseDate later parses this text as HH:mm.
        paisheshiduan_xc.getContentText().setText(info.getTripStartTimeStr()?:"")
        jiezhishijian_xc.getContentText().setText(info.getTripEndTimeStr()?:"")
        paishedi_xc.getContentText().setText(info.getTripTakeAddress()?:"")
        // Restoring the coordinates means an untouched address field is still submitted with its
        // original position.
        lat = info.tripLat
        lng = info.tripLon
    }

    /**
     * Prefetches the film-type list without a target view, so no picker opens. It only fills the
     * cache that later taps use.
     */
    private fun initData(){
        requestKindList(TYPE_YINGSHILEIXING)
    }
    private fun requestData() {

    }


    /**
     * 打开文本输入对话框
     */
    private fun openInputContentDialog(
        textView: TextView,
        maxLength: Int = 200,
        isInputNumber: Boolean = false
    ) {
        // The dialog uses the view's hint as its title text and the view's current text as its
        // starting content.
        if (!mContext.isFastClick()) {
            val fragment = InputContentDialogFragment.newInstance(
                textView.hint.toString(),
                textView.getText().toString(),
                maxLength,
                isInputNumber
            )
            // Only a confirm writes back. Cancelling leaves the field as it was.
            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    textView.setText(content)
                }

            })
            fragment.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
        }
    }
    /**
     * 照片处理结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Events whose type is not this activity's hashCode as a string are ignored, so uploads
        // started by other screens do not advance this form.
        if (mContext.hashCode().toString() == event.getEventType()) {
            // When the cover upload finishes, the notice upload starts. When the notice upload
            // then finishes (code 1002), the form is submitted. The order guarantees both photo
            // sets exist before requestUpdateInfo reads them.
            if (event.requestCode == 1001) {
                LogUtil.show("角色=event.photo==${event.photo}==","fabu")
                layout_photo_select_xc.requestUploadPhoto(mContext)
            } else if (event.getRequestCode() == 1002) {
                requestUpdateInfo()
            }
        }
    }


    /**
     * Receives the images picked by the photo selectors' picker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1004 with non-null data is handled. Anything else leaves both selectors
        // as they were.
        if (resultCode == 1004) {
            if (data != null) {
                // The request code routes the returned list to the cover selector (1001) or the
                // notice selector (1002). setData replaces that selector's images and updates its
                // counter.
                if (requestCode == 1001) {
                    //返回多选图片路径集合
                    val imagesResult =
                    data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                    layout_photo_select.setData(
                        mContext,
                        imagesResult,
                        photo_num_tip_text
                    )
                } else if (requestCode == 1002) {
                    //返回多选图片路径集合
                    val imagesResult =data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                    layout_photo_select_xc.setData(
                        mContext,
                        imagesResult,
                        photo_num_tip_text_xc
                    )
                }
            }
        }
    }

    /**
     * 时间选择
     */
    private fun chooseDate(textView: TextView, title: String) {
        // Opens an hour-and-minute picker seeded from the field's current text.
        if (!mContext.isFastClick()) {
            AppUtil.hideInput(mContext)
            // The field's text must be empty or in HH:mm form. Otherwise parse throws.
            var timeStr = textView.getText().toString()
            val calendar = Calendar.getInstance() //系统当前时间
            // The same formatter parses the starting value and formats the result, so the text
            // round-trips. For example, 9:05 is written as "09:05".
            val sdf = SimpleDateFormat("HH:mm", Locale.CHINA)
            //解析
            if (!TextUtils.isEmpty(timeStr)) {
                // Parsing only a time gives a date on the epoch day. Only its hour and minute
                // matter to this picker.
                calendar.time = sdf.parse(timeStr)!!
            }
            // The allowed range runs from now to one year from now.
            val startCalendar = Calendar.getInstance()
            val endCalendar = Calendar.getInstance()
            endCalendar.add(Calendar.YEAR, 1) //把系统年份加1
            val pvTime = AppUtil.initTimePickViewShowHourMinuteOnly(
                mContext, object :
                    TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View) {
                        val time: String = sdf.format(date)
                        textView.setText(time)
                    }
                },
                calendar, startCalendar,
                endCalendar, title
            )

            pvTime.show() //弹出时间选择器
        }
    }


    /**
     * 请求类别列表
     */
    private fun requestKindList(type: Int, textView: TextView? = null) {
        // Fills the cached list for the given type if it is empty, then opens its picker on
        // textView. A null textView, as in initData, only fills the cache.
        AppUtil.hideInput(mContext)
        if (type == TYPE_YINGSHILEIXING) {
            // The film-type list comes from the server once. A null data response leaves the cache
            // empty, so the next tap requests it again.
            if (mListKindStrYslx.size == 0) {
                mContext.addSub().add(
                    HttpClient.create().kindList(5).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            object : HttpObserver<List<KindInfoBean>>(mContext, this) {
                                override fun next(t: BaseResponse<List<KindInfoBean>>) {
                                    // Both parallel lists are cleared and refilled together, so
                                    // their indices stay aligned.
                                    if (t.data != null) {
                                        mListKindYslx.clear()
                                        mListKindStrYslx.clear()
                                        mListKindYslx.addAll(t.data!!)
                                        for (p in mListKindYslx) {
                                            mListKindStrYslx.add(p.name)
                                        }
                                        // The picker opens only after the list arrives, on the
                                        // main thread given by observeOn.
                                        if (textView != null) {
                                            changeKind(textView, type)
                                        }
                                    }
                                }

                                override fun error(errorInfo: String?) {
                                    super.error(errorInfo)
                                }
                            }
                        )
                )
            } else {
                if (textView != null) {
                    changeKind(textView, type)
                }
            }
        } else if (type == TYPE_NIANDAILEIXING) {
            // This list is built locally with eight entries, named 选择1 to 选择8 with ids "1" to "8"
            // (i + 1 for i from 0 to 7).
            if (mListKindStrNdlx.size == 0) {
                mListKindNdlx.clear()
                mListKindStrNdlx.clear()
                val data = ArrayList<KindInfoBean>()
                for(i in 0..7){
                    val kindInfoBean = KindInfoBean()
                    kindInfoBean.name="选择${i+1}"
                    kindInfoBean.id=""+(i+1)
                    data.add(kindInfoBean)
                }
                mListKindNdlx.addAll(data)
                for (p in mListKindNdlx) {
                    mListKindStrNdlx.add(p.name)
                }
                if (textView != null) {
                    changeKind(textView, type)
                }
            } else {
                if (textView != null) {
                    changeKind(textView, type)
                }
            }
        } else if (type == TYPE_CHEFEIBAOXIAO) {
            // This list is built locally with two entries, with ids "1" and "2".
            if (mListKindStrCfbx.size == 0) {
                mListKindCfbx.clear()
                mListKindStrCfbx.clear()
                val data = ArrayList<KindInfoBean>()
                val kindInfoBean1 = KindInfoBean()
                kindInfoBean1.name="火车"
                kindInfoBean1.id="1"
                data.add(kindInfoBean1)
                val kindInfoBean2 = KindInfoBean()
                kindInfoBean2.name="飞机"
                kindInfoBean2.id="2"
                data.add(kindInfoBean2)
                mListKindCfbx.addAll(data)
                for (p in mListKindCfbx) {
                    mListKindStrCfbx.add(p.name)
                }
                if (textView != null) {
                    changeKind(textView, type)
                }
            } else {
                if (textView != null) {
                    changeKind(textView, type)
                }
            }
        }
    }


    /**
     * 文本选择
     */
    fun changeKind(textView: TextView, type: Int) {
        // Shows a single-column picker for the type's cached names, starting at the last chosen
        // row. A choice writes three things: the name into textView, the row into the index field,
        // and the matching bean's id into the category id field.
        if (!mContext.isFastClick()) {
            AppUtil.hideInput(mContext)
            if (type == TYPE_YINGSHILEIXING) {
                // An empty cache shows a toast instead of an empty picker.
                if (mListKindStrYslx.size == 0) {
                    mContext.showToast("暂无类型可选")
                    return
                }
                val pvOptions: OptionsPickerView<*> =
                    AppUtil.initStringPickerView(mContext,optionKindYslx,mListKindStrYslx, object :
                        OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(
                            options1: Int,
                            option2: Int,
                            options3: Int,
                            options4: Int,
                            v: View
                        ) {
                            // options1 is the chosen row. It indexes both parallel lists, which
                            // works because they were filled in step.
                            textView.setText(mListKindStrYslx.get(options1))
                            optionKindYslx = options1
                            categoryIdYslx = mListKindYslx.get(options1).id
                        }

                    })
                pvOptions.show()
            } else if (type == TYPE_NIANDAILEIXING) {
                if (mListKindStrNdlx.size == 0) {
                    mContext.showToast("暂无类型可选")
                    return
                }
                val pvOptions: OptionsPickerView<*> =
                    AppUtil.initStringPickerView(mContext,optionKindNdlx,mListKindStrNdlx, object :
                        OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(
                            options1: Int,
                            option2: Int,
                            options3: Int,
                            options4: Int,
                            v: View
                        ) {
                            textView.setText(mListKindStrNdlx.get(options1))
                            optionKindNdlx = options1
                            categoryIdNdlx = mListKindNdlx.get(options1).id
                        }

                    })
                pvOptions.show()
            } else if (type == TYPE_CHEFEIBAOXIAO) {
                if (mListKindStrCfbx.size == 0) {
                    mContext.showToast("暂无类型可选")
                    return
                }
                val pvOptions: OptionsPickerView<*> =
                    AppUtil.initStringPickerView(mContext,optionKindCfbx,mListKindStrCfbx, object :
                        OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(
                            options1: Int,
                            option2: Int,
                            options3: Int,
                            options4: Int,
                            v: View
                        ) {
                            textView.setText(mListKindStrCfbx.get(options1))
                            optionKindCfbx = options1
                            categoryIdCfbx = mListKindCfbx.get(options1).id
                        }

                    })
                pvOptions.show()
            }
        }
    }

    /**
     * Sends the form once both photo uploads have completed. A non-zero objectId updates that
     * entry; zero adds a new one. The two calls take the same fields in the same order. On success
     * the loading state ends, a toast shows, and the screen closes.
     */
    private fun requestUpdateInfo() {
        // Six fixed decimals with a US decimal point, whatever the device locale. For example,
        // 116.4 becomes "116.400000". The "#" integer part drops a leading zero, so 0.5 becomes
        // ".500000".
        val format = DecimalFormat("#.000000", DecimalFormatSymbols(Locale.US))
        setLoading(true)
        // The update call takes objectId as its first argument, and otherwise matches the add call
        // below.
        if (objectId != 0) {
            mContext.addSub().add(
                HttpClient.create().updateZuxun(objectId,
                    layout_photo_select.getPhoto(),
                    juming.getContentTextStr(),
                    categoryIdYslx,
                    daoyan.getContentTextStr(),
                    lingxianzhuyan.getContentTextStr(),
                    jinripaishe_yanyuan.getContentTextStr(),
                    paishedi.getContentTextStr(),1,
                    layout_photo_select_xc.getPhoto(),
                    paisheshiduan_xc.getContentTextStr(),
                    jiezhishijian_xc.getContentTextStr(),
                    format.format(lng),
                    format.format(lat),
                    paishedi_xc.getContentTextStr(),
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this) {
                        // getPhoto reads each selector's photos at this point. That is why the
                        // upload chain must finish before this request is made.
                        override fun next(t: BaseResponse<String>) {
                            setLoading(false)
                            mContext.showToastCenterText("发布成功")
                            finish()
                        }
                    })
            )
        } else {
            mContext.addSub().add(
                HttpClient.create().addZuxun(
                    layout_photo_select.getPhoto(),
                    juming.getContentTextStr(),
                    categoryIdYslx,
                    daoyan.getContentTextStr(),
                    lingxianzhuyan.getContentTextStr(),
                    jinripaishe_yanyuan.getContentTextStr(),
                    paishedi.getContentTextStr(),1,
                    layout_photo_select_xc.getPhoto(),
                    paisheshiduan_xc.getContentTextStr(),
                    jiezhishijian_xc.getContentTextStr(),
                    format.format(lng),
                    format.format(lat),
                    paishedi_xc.getContentTextStr(),
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this) {
                        override fun next(t: BaseResponse<String>) {
                            setLoading(false)
                            mContext.showToastCenterText("发布成功")
                            finish()
                        }
                    })
            )
        }
    }

    /**
     * Result of the address search screen. It sets the notice address text and the coordinates
     * that are submitted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        addressName = event.getAddressName()!!
        lat = event.getLatitude()
        lng = event.getLongitude()
        province = event.addressProvince!!
        // Overwrites the city that the area picker and the next address search use. The stored
        // location is only a fallback when city is empty.
        city = event.addressCity!!
        country = event.addressArea!!
        paishedi_xc.getContentText().setText(addressName)
    }

    /**
     * 地址
     * @param city String
     */
    private fun initAddressOption(city: String) {
        // An empty city skips the lookup, so the picker keeps its default indices of 0.
        if (city.isNotEmpty()) {
            // The area list is read and scanned on a background thread. The matching indices reach
            // the fields option1, option2, option1Id and option2Id.
            val executor = ExecutorObj.newExecutorService()
            executor.execute(Runnable {
                // isFind skips every remaining province after the first match, and isFind2 does
                // the same inside one province. So the first province, in list order, with a
                // matching city wins. For example, a match at province 2, child 1 sets option1 = 2
                // and option2 = 1.
                var isFind = false
                if (mOptionData == null) {
                    mOptionData = OptionData()
                }
                mOptionData?.let { optionData ->
                    optionData.getAreaList(mContext)
                    // Only the first two levels are searched. option3 and option3Id are left as
                    // they were.
                    val pi = optionData.areaList1.size
                    for (i in 0 until pi) {
                        if (!isFind) {
                            val city1 = optionData.areaList1.get(i)
                            val ci = city1.child.size
                            var isFind2 = false
                            for (j in 0 until ci) {
                                if (!isFind2) {
                                    val city2 = city1.child.get(j)
                                    if (city2.name == city) {
                                        isFind = true
                                        isFind2 = true
                                        option1 = i
                                        option1Id = city1.id
                                        option2 = j
                                        option2Id = city2.id
                                    }
                                }
                            }
                        }
                    }
                }

            })
        }

    }


    /**
     * 显示地址选择
     */
    private fun showChoose(textView: TextView) {
        // Opens the province, city and district picker, starting at option1, option2 and option3,
        // which initAddressOption may have positioned. A choice updates the shared city, the three
        // level ids and the three indices.
        if (!mContext.isFastClick()) {
            AppUtil.hideInput(mContext)
            if (mOptionData == null) {
                mOptionData = OptionData()
            }
            mOptionData?.let { optionData ->
                optionData.getAreaList(mContext)
                // The third-level list passed in is null, while the selection handler below reads
                // areaList3 directly.
                val pvOptions: OptionsPickerView<*> = AppUtil.initCityPickView(
                    mContext,option1,option2,
                    option3,optionData.areaList1, optionData.areaList2, null, object :
                        OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(
                            options1: Int,
                            options2: Int,
                            options3: Int,
                            options4: Int,
                            v: View
                        ) {
                            // The second-level name becomes the shared city, which the address
                            // search also uses.
                            city = optionData.areaList2.get(options1)[options2].name
                            val tx = (optionData.areaList1[options1].name
                                    + optionData.areaList2[options1][options2].name
                                    + optionData.areaList3[options1][options2][options3].name
                                    )
                            // The ids are taken from all three levels at the chosen indices. The
                            // visible text shows only the city name.
                            option1Id = optionData.areaList1[options1].id
                            option2Id = optionData.areaList2[options1][options2].id
                            option3Id = optionData.areaList3[options1][options2][options3].id
                            textView.setText(city)
                            option1 = options1
                            option2 = options2
                            option3 = options3
                        }
                    }
                )
                pvOptions.show()
            }
        }
    }
}
