/*
 * Drives a personal certification form: it loads any saved record, lets the user edit each field
 * through dialogs and pickers, and submits it as an update or a new record. initViewData fills the
 * views and the category state that the pickers and requestUpdateInfo read later. Submission first
 * uploads any locally picked proof image, front slot (114) then back slot (115), and only then
 * sends the form. A new record may return a payment string, which dealPay routes to Alipay or
 * WeChat; Alipay's outcome comes back through EventBus to eventPay. A Timer, Handler and counter
 * run the 60-step resend countdown for the SMS code button.
 */
package meldeno.yd.test.module.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.TextView

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.Constant
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.BusEvent
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.bean.RenzhengInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.OSSUploadProgressCallback
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.app
import cn.beldarix.baseframe.util.oss
import cn.beldarix.baseframe.util.setImageURLRound
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.upload
import cn.beldarix.baseframe.widget.imagepick.MyImageGridActivity
import cn.beldarix.baseframe.widget.wheelview.OptionsPickerView

import com.alipay.sdk.app.PayTask
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_renzheng_person2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.module.guide.XieyiActivity

class RenzhengPersonActivity2 : AppBaseActivity() {

    /**
     * TYPE_HANGYE_SELECT and TYPE_RENZHENG_CAILIAO tell requestKindList and changeKind which
     * category list to load or show.
     */
    companion object {
        val TYPE_HANGYE_SELECT=1
        val TYPE_RENZHENG_CAILIAO=2
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, RenzhengPersonActivity2::class.java))
        }
    }

    /**
     * Each proof image holds either a remote URL from the saved record or a local path from the
     * picker, and empty means no image; uploadUrlJust uploads only values that do not start with
     * "http".
     */
    var headIconJust = ""
    var headIconBack = ""

    /**
     * The Timer is replaced in next() because a cancelled java.util.Timer cannot schedule new
     * tasks.
     */
    private var timer = Timer()
    private lateinit var timerTask: TimerTask
    /**
     * TimerTask runs on the Timer's own thread, so each tick posts here to reach the thread that
     * created this Handler, where initTime can touch views. Every message is treated as a tick
     * whatever its what value.
     */
    private val mHandler =@SuppressLint("HandlerLeak")
    object:Handler() {
        override fun handleMessage(msg:Message){
            initTime()
        }
    }
    /**
     * Seconds left in the countdown; it is reset to 60 when the count reaches 0.
     */
    private var time=60

    override fun getLayoutId()=R.layout.activity_renzheng_person2
    override fun getEmptyLayout()= findViewById<NestedScrollView>(R.id.root_layout)

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Opens an edit dialog titled with the view's hint and prefilled with its text; confirming
     * writes the result back into the same TextView, which is where requestUpdateInfo later reads
     * it. The fast-click guard stops double taps from stacking two dialogs.
     */
    private fun openInputContentDialog(textView: TextView, maxLength:Int=200, isInputNumber:Boolean=false){
        if(!mContext.isFastClick()){
            val contentDialog = InputContentDialogFragment.newInstance(textView.hint.toString(),
                textView.text.toString(),maxLength,isInputNumber).apply {
                mOnDismissListener = object:BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick(content: String) {
                        textView.text = content
                    }
                }
            }
            contentDialog.show(supportFragmentManager,InputContentDialogFragment::class.java.name)
        }
    }
    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)
        qitacailiao_text.text = AppUtil.putStrSearch(mContext,"(选填)","其他证明材料(选填)", R.color.main_color)
        biaoti_text.text="个人认证信息"
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = "提交"
        initClickPhoto()
        fabiao_text.setOnClickListener(RenzhengPersonActivity2InitViewClickListener(this))
        // The agreement box starts selected, and each tap on its row toggles it.
        agree_img.isSelected=true
        agree_layout.setOnClickListener {
            agree_img.isSelected=!agree_img.isSelected
        }
        renzhengfuwu_xieyi_text.setOnClickListener {
            if(!isFastClick()){
                XieyiActivity.newInstance(mContext,2,"示例官方认证服务说明")
            }
        }
        // The phone is read once here; only an empty stored phone lets the user type an 11-digit
        // number, otherwise the field is locked and only a toast appears.
        val phone=mContext.userPhone
        shoujihao.setOnClickListener {
            if(phone.isEmpty()){
                openInputContentDialog(shoujihao.contentText,11,true)
            }else{
                mContext.showToast("手机号不可更改")
            }
        }
        shoujihao.contentText.text=phone
        yanzhengma.setOnClickListener{
            openInputContentDialog(yanzhengma.contentText,6,true)
        }

        hangye_xuanze.setOnClickListener{
            requestKindList(TYPE_HANGYE_SELECT,hangye_xuanze.contentText)
        }

        renzhengcailiao_xuanze.setOnClickListener{
            requestKindList(TYPE_RENZHENG_CAILIAO,renzhengcailiao_xuanze.contentText)
        }
        danweizuzhe.setOnClickListener{
            openInputContentDialog(danweizuzhe.contentText)
        }
        zhiweichenghao.setOnClickListener{
            openInputContentDialog(zhiweichenghao.contentText)
        }
        renzhengshuomingxianshi.setOnClickListener{
            openInputContentDialog(renzhengshuomingxianshi.contentText)
        }
        guanfangdizhi.setOnClickListener{
            openInputContentDialog(guanfangdizhi.contentText)
        }
        guanfangdizhi2.setOnClickListener{
            openInputContentDialog(guanfangdizhi2.contentText)
        }
        guanfangdizhi3.setOnClickListener{
            openInputContentDialog(guanfangdizhi3.contentText)
        }
        renzhengshuoming.setOnClickListener{
            openInputContentDialog(renzhengshuoming.contentText)
        }
        zigezhengshu.setOnClickListener{
            openInputContentDialog(zigezhengshu.contentText)
        }
        huojiangzuopin.setOnClickListener{
            openInputContentDialog(huojiangzuopin.contentText)
        }
        // The code button reads the phone field when tapped, so a number typed in the dialog is
        // used. It is disabled before the request and is enabled again only by the error path or
        // when the countdown ends.
        code_time_text.setOnClickListener{
            if(!FastClickUtil.isFastClick()){
                val phone=shoujihao.contentText.text.toString()
                if(!StringUtil.isPhoneNo(phone)){
                    showToast("请输入正确的手机号")
                }else{
                    AppUtil.hideInput(this)
                    code_time_text.isEnabled=false
                    requestGetCode(phone)
                }
            }
        }
        initData()
    }

    /**
     * The loading view stays up until requestData's observer calls showContentView.
     */
    private fun initData() {
        showLoading()
        requestData()
    }

    override fun retry() {
        super.retry()
        requestData()
    }

    /**
     * 0 means there is no saved record: requestUpdateInfo then creates one, and requestKindList
     * sets the default material kind.
     */
    internal var objectId:Int=0
    private fun initViewData(info:RenzhengInfoBean) {
        objectId = info.id

        // objectId must be set first, because requestKindList overwrites the material kind with
        // the first entry only when objectId is 0.
        requestKindList(TYPE_HANGYE_SELECT)
        requestKindList(TYPE_RENZHENG_CAILIAO)

        headIconJust = info.proveMaterial ?: ""
        headIconBack = info.extralProveMaterial ?: ""
        if(headIconJust.isEmpty()){
            renxiangmian_img.setBackgroundResource(R.drawable.zhxx_smxx_qiye)
        }else{
            renxiangmian_img.setBackgroundResource(0)
            renxiangmian_img.setImageURLRound(headIconJust,StringUtil.dp2px(4f))
        }
        if(headIconBack.isEmpty()){
            guohuimian_img.setBackgroundResource(R.drawable.zhxx_smxx_qiye)
        }else{
            guohuimian_img.setBackgroundResource(0)
            guohuimian_img.setImageURLRound(headIconBack,StringUtil.dp2px(4f))
        }

        // categoryIdHyxzItem, the subcategory id, is the trade value that requestUpdateInfo sends;
        // the picker only changes it when a subcategory is chosen.
        categoryIdHyxzItem = info.tradeId.toString()
        hangye_xuanze.contentText.text=info.tradeName ?: ""
        categoryIdRzcl=info.materialType.toString()
        when(categoryIdRzcl){
            "0"-> renzhengcailiao_xuanze.contentText.text="职业证件"
            "1"-> renzhengcailiao_xuanze.contentText.text="职业资格"
            else-> renzhengcailiao_xuanze.contentText.text="获奖作品"
        }
        // The submit checks and the picker follow optionKindRzcl, the kind's index in the picker.
        optionKindRzcl=when(categoryIdRzcl){ "0"->0 "1"->1 else->2 }
        initChangeView()

        danweizuzhe.contentText.text=info.organnization ?: ""
        zhiweichenghao.contentText.text=info.position ?: ""
        renzhengshuomingxianshi.contentText.text=info.explainShowType ?: ""
        renzhengshuoming.contentText.text=info.explains ?: ""
        zigezhengshu.contentText.text=info.credentialsNo ?: ""
        huojiangzuopin.contentText.text=info.worksName ?: ""
        guanfangdizhi.contentText.text=info.extraUrlOne ?: ""
        guanfangdizhi2.contentText.text=info.extraUrlTwo ?: ""
        guanfangdizhi3.contentText.text=info.extraUrlThree ?: ""
    }

    /**
     * Fetches the saved record. A response without data still goes through initViewData with a
     * fresh bean, so the form is set up either way.
     */
    private fun requestData() {
        mContext.addSub().add(HttpClient.create().renzhengInfo(0).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:HttpObserver<RenzhengInfoBean>(mContext,this@RenzhengPersonActivity2){
                override fun next(t: BaseResponse<RenzhengInfoBean>) {
                    showContentView()
                    t.data?.let {
                        initViewData(it)
                    }?: run {
                        initViewData(RenzhengInfoBean())
                    }
                }

                override fun error(errorInfo: String?) {
                    super.error(errorInfo)
                }
            }))
    }

    /**
     * The two image slots pass request codes 114 and 115 to the picker, and onActivityResult and
     * uploadUrlJust match those same codes.
     */
    private fun initClickPhoto() {
        renxiangmian_img.setOnClickListener{
            if(!mContext.isFastClick()){
                photoClick(114)
            }
        }
        guohuimian_img.setOnClickListener{
            if(!mContext.isFastClick()){
                photoClick(115)
            }
        }
    }

    /**
     * Sets up the shared ImagePicker instance for one uncropped image with a camera option and a
     * 800x600 focus box; onDestroy puts the focus height back to 800.
     */
    @SuppressLint("InflateParams")
    private fun photoClick(type:Int) {
        val imagePicker=ImagePicker.getInstance()
        imagePicker.isCrop=false
        imagePicker.isMultiMode=false
        imagePicker.isShowCamera=true
        imagePicker.setFocusWidth(800)
        imagePicker.focusHeight=600
        val intent = Intent(mContext, MyImageGridActivity::class.java)
        startActivityForResult(intent, type)
        overridePendingTransition(0, 0)
    }

    /**
     * Only a picker result with data is handled, and only its first image is kept, replacing any
     * earlier URL with a local path that submission will upload.
     */
    override fun onActivityResult(requestCode:Int, resultCode:Int, data:Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode==ImagePicker.RESULT_CODE_ITEMS && data!=null){
            if(requestCode==114){
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                headIconJust=images[0].path
                renxiangmian_img.setBackgroundResource(0)
                renxiangmian_img.setImageURLRound(headIconJust,StringUtil.dp2px(4f))
            }else if(requestCode==115) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                headIconBack=images[0].path
                guohuimian_img.setBackgroundResource(0)
                guohuimian_img.setImageURLRound(headIconBack,StringUtil.dp2px(4f))
            }
        }
    }

    //本地图片先上传，已是网络地址或为空则处理下一张，最后提交
    fun uploadUrlJust(imageUrl:String, type:Int) {
        setLoading(true, false)
        // Both "nothing to upload" cases move the chain forward: after 114 the back image is
        // checked as 115, and after 115 the form is sent. For example, with a new local front
        // image and a remote back URL, only the front image is uploaded.
        if(imageUrl.isEmpty() || imageUrl.startsWith("http",true)){
            when(type){
                114->{
                    uploadUrlJust(headIconBack,115)
                }
                115->{
                    requestUpdateInfo()
                }
            }
        }else{
            // A local path goes to OSS under Constant.DIR_IMG, and the slot type is passed along
            // in the UploadCallback.
            upload(oss(app(this)), imageUrl, Constant.DIR_IMG, UploadCallback(this, type))
        }
    }

    /**
     * Sends every text field and both image values; hidden fields are still sent with whatever
     * text they hold.
     */
    fun requestUpdateInfo() {
        setLoading(true)
        // An existing record is updated. On success an UpdateEvent of type 1 is posted and the
        // screen closes without a dialog.
        if(objectId!=0){
            mContext.addSub().add(HttpClient.create().updateRenzhengPerson(objectId,categoryIdHyxzItem,
                categoryIdRzcl,danweizuzhe.contentTextStr,zhiweichenghao.contentTextStr,
                renzhengshuomingxianshi.contentTextStr,renzhengshuoming.contentTextStr,
                zigezhengshu.contentTextStr,huojiangzuopin.contentTextStr,
                headIconJust,headIconBack,guanfangdizhi.contentTextStr,
                guanfangdizhi2.contentTextStr,guanfangdizhi3.contentTextStr)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:HttpObserver<String>(mContext,this@RenzhengPersonActivity2){
                    override fun next(t: BaseResponse<String>) {
                        this@RenzhengPersonActivity2.setLoading(false)
                        val event = UpdateUserInfoActivity.UpdateEvent()
                        event.type = 1
                        EventBus.getDefault().post(event)
                        finish()
                    }
                }))
        }else{
            // A new record is created with the current payment way, and MyHttpObserver decides
            // between the submitted dialog and payment from the response.
            mContext.addSub().add(HttpClient.create().addRenzhengPerson(way, categoryIdHyxzItem, categoryIdRzcl,
                danweizuzhe.contentTextStr, zhiweichenghao.contentTextStr,
                renzhengshuomingxianshi.contentTextStr, renzhengshuoming.contentTextStr,
                zigezhengshu.contentTextStr, huojiangzuopin.contentTextStr,
                headIconJust, headIconBack, guanfangdizhi.contentTextStr,
                guanfangdizhi2.contentTextStr,guanfangdizhi3.contentTextStr)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(MyHttpObserver(mContext,this,false)))
        }
    }

    /**
     * Stops the countdown and drops queued ticks so that no handler message touches views after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()

        // The picker is a shared instance, so the 800x600 box set in photoClick would otherwise
        // carry over to other screens.
        val imagePicker=ImagePicker.getInstance()
        imagePicker.setFocusWidth(800)
        imagePicker.focusHeight=800
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Each tick lowers time before showing it: the first tick at 0 ms shows 59, and the tick about
     * 59 s later reaches 0, cancels the timer, resets to 60 and enables the button again.
     */
    private fun initTime(){
        time-=1
        if(time==0){
            timer.cancel()
            time=60
            code_time_text.isEnabled=true
            code_time_text.text = "重新获取"
        }else{
            code_time_text.isEnabled=false
            code_time_text.text = "" + time + "秒"
        }
    }

    /**
     * The 5 passed with the phone is forwarded unchanged to sendCode.
     */
    private fun requestGetCode(phone:String){
        AppUtil.hideInput(this)
        setLoading(true)
        mContext.addSub().add(HttpClient.create().sendCode(phone,5).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: HttpObserver<String>(mContext, this@RenzhengPersonActivity2) {
                override fun next(t: BaseResponse<String>) {
                    this@RenzhengPersonActivity2.next()
                }
                override fun error(errorInfo: String?) {
                    super.error(errorInfo)
                    code_time_text.isEnabled=true
                }
            }))
    }

    /**
     * Cancels any running countdown and builds a new Timer, because a cancelled Timer cannot be
     * reused. The task starts with no delay and then repeats every 1000 ms.
     */
    private fun next(){
        setLoading(false)
        mContext.showToast("验证码已发送")
        timer.cancel()
        timer=Timer()
        timerTask=object:TimerTask(){
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        timer.schedule(timerTask,0,1000)
    }

    /**
     * The trade lists run in parallel: mListKindStrHyxz[i] is the name of mListKindHyxz[i], and
     * mListKindStrHyxzItem[i] holds the names of mListKindHyxz[i].categoryList in the same order.
     * Picker indexes can therefore go straight into the bean lists.
     */
    private var optionKindHyxz=0
    private var optionKindHyxzItem=0
    var mListKindHyxz=ArrayList<KindInfoBean>()
    var mListKindStrHyxz=ArrayList<String>()
    var mListKindStrHyxzItem=ArrayList<ArrayList<String>>()
    private var categoryIdHyxz = "0"
    var categoryIdHyxzItem = "0"
    private var mListKindRzcl=ArrayList<KindInfoBean>()
    private var mListKindStrRzcl=ArrayList<String>()
    var optionKindRzcl=0
    private var categoryIdRzcl = "0"
    /**
     * With a null textView (the preload from initViewData) this only fills the lists; with a view
     * it also opens the matching picker.
     */
    private fun requestKindList(type:Int,textView:TextView?=null) {
        AppUtil.hideInput(mContext)
        when(type){
            TYPE_HANGYE_SELECT->{
                // Trade kinds are fetched once and cached. An empty result leaves the names list
                // empty, so the next tap fetches again.
                if(mListKindStrHyxz.isEmpty()){
                    mContext.addSub().add(HttpClient.create().kindListHyPerson(0).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object:HttpObserver<List<KindInfoBean>>(mContext,this@RenzhengPersonActivity2){
                            override fun next(t: BaseResponse<List<KindInfoBean>>) {
                                mListKindHyxz.clear()
                                mListKindStrHyxz.clear()
                                mListKindStrHyxzItem.clear()
                                t.data?.let { list ->
                                    mListKindHyxz.addAll(list)
                                    for (kind in list) {
                                        mListKindStrHyxz.add(kind.name)
                                        val itemNames = ArrayList<String>()
                                        for (item in kind.categoryList) {
                                            itemNames.add(item.name)
                                        }
                                        mListKindStrHyxzItem.add(itemNames)
                                    }
                                }
                                if(textView!=null){
                                    changeKindHylx(textView,type)
                                }
                            }
                        }))
                }else if(textView!=null){
                    changeKindHylx(textView,type)
                }
            }
            TYPE_RENZHENG_CAILIAO->{
                // Material kinds are built locally with ids "0", "1" and "2", and these ids match
                // the cases in initViewData and initChangeView.
                if(mListKindStrRzcl.isEmpty()){
                    mListKindRzcl.clear()
                    mListKindStrRzcl.clear()
                    val listKindRzcl = ArrayList<KindInfoBean>()
                    val kindRzzj = KindInfoBean()
                    kindRzzj.name="职业证件"
                    kindRzzj.id="0"
                    listKindRzcl.add(kindRzzj)
                    val kindRzzg = KindInfoBean()
                    kindRzzg.name="职业资格"
                    kindRzzg.id="1"
                    listKindRzcl.add(kindRzzg)
                    val kindHjzp = KindInfoBean()
                    kindHjzp.name="获奖作品"
                    kindHjzp.id="2"
                    listKindRzcl.add(kindHjzp)
                    // Only a new record gets the first kind as its default; a saved record keeps
                    // the kind that initViewData set.
                    if(objectId==0){
                        renzhengcailiao_xuanze.contentText.text=listKindRzcl[0].name
                        categoryIdRzcl=listKindRzcl[0].id
                    }
                    mListKindRzcl.addAll(listKindRzcl)
                    for (kind in mListKindRzcl) {
                        mListKindStrRzcl.add(kind.name)
                    }
                    if(textView!=null){
                        changeKind(textView,type)
                    }
                }else if(textView!=null){
                    changeKind(textView,type)
                }
            }
        }
    }

    /**
     * Single-level picker that starts at the last chosen index. Choosing a material kind also
     * updates categoryIdRzcl and re-runs initChangeView so the visible fields follow it.
     */
    private fun changeKind(textView: TextView,type: Int) {
        if(!mContext.isFastClick()){
            AppUtil.hideInput(mContext)
            when(type){
                TYPE_HANGYE_SELECT->{
                    if(mListKindStrHyxz.isEmpty()){
                        mContext.showToast("暂无行业可选")
                    }else{
                        val pickerView = AppUtil.initStringPickerView(mContext,optionKindHyxz,mListKindStrHyxz,
                            object:OptionsPickerView.OnOptionsSelectListener{
                                override fun onOptionsSelect(options1:Int,options2:Int,options3:Int,options4:Int,v:View?) {
                                    textView.text=mListKindStrHyxz[options1]
                                    optionKindHyxz=options1
                                    categoryIdHyxz=mListKindHyxz[options1].id
                                }
                            })
                        pickerView.show()
                    }
                }
                TYPE_RENZHENG_CAILIAO->{
                    if(mListKindStrRzcl.isEmpty()){
                        mContext.showToast("暂无认证材料可选")
                    }else{
                        val pickerView = AppUtil.initStringPickerView(mContext,optionKindRzcl,mListKindStrRzcl,
                            object:OptionsPickerView.OnOptionsSelectListener{
                                override fun onOptionsSelect(options1:Int,options2:Int,options3:Int,options4:Int,v:View?) {
                                    textView.text=mListKindStrRzcl[options1]
                                    optionKindRzcl=options1
                                    categoryIdRzcl=mListKindRzcl[options1].id
                                    initChangeView()
                                }
                            })
                        pickerView.show()
                    }
                }
            }
        }
    }

    /**
     * Two-level trade picker that starts at the last chosen kind and subcategory.
     */
    fun changeKindHylx(textView: TextView,type: Int) {
        if(!mContext.isFastClick()){
            AppUtil.hideInput(mContext)
            if(mListKindStrHyxz.isEmpty()){
                mContext.showToast("暂无行业可选")
            }else{
                val pickerView = AppUtil.initStringPickerView(mContext, optionKindHyxz, optionKindHyxzItem,
                    mListKindStrHyxz, mListKindStrHyxzItem,
                    object :OptionsPickerView.OnOptionsSelectListener{
                        override fun onOptionsSelect(options1:Int,options2:Int,options3:Int,options4:Int,v:View?) {
                            // A kind with no subcategories has no name at options2, so the
                            // selection is ignored and the earlier choice is kept. For example,
                            // options1=1 and options2=0 take the id of
                            // mListKindHyxz[1].categoryList[0].
                            val itemName = mListKindStrHyxzItem[options1].getOrNull(options2) ?: return
                            textView.text=itemName
                            optionKindHyxz=options1
                            optionKindHyxzItem=options2
                            categoryIdHyxz=mListKindHyxz[options1].id
                            categoryIdHyxzItem=mListKindHyxz[options1].categoryList[options2].id
                        }
                    })
                pickerView.show()
            }
        }
    }

    /**
     * Shows only the fields for the chosen material kind and sets the upload tip to match; any id
     * other than "0" or "1" gets the third layout. guanfangdizhi is not changed here, so it keeps
     * its layout visibility.
     */
    private fun initChangeView() {
        when(categoryIdRzcl){
            "0"->{//职业证件
                danweizuzhe.visibility=View.VISIBLE
                zhiweichenghao.visibility=View.VISIBLE
                renzhengshuomingxianshi.visibility=View.VISIBLE
                shangchuan_tip_text.text="上传在职证明"
                renzhengshuoming.visibility=View.GONE
                zigezhengshu.visibility=View.GONE
                huojiangzuopin.visibility=View.GONE
                guanfangdizhi2.visibility=View.GONE
                guanfangdizhi3.visibility=View.GONE
            }
            "1"->{//职业资格
                danweizuzhe.visibility=View.VISIBLE
                zhiweichenghao.visibility=View.GONE
                renzhengshuomingxianshi.visibility=View.GONE
                shangchuan_tip_text.text="上传在职证明"
                renzhengshuoming.visibility=View.VISIBLE
                zigezhengshu.visibility=View.VISIBLE
                huojiangzuopin.visibility=View.GONE
                guanfangdizhi2.visibility=View.GONE
                guanfangdizhi3.visibility=View.GONE
            }
            else->{//获奖作品
                danweizuzhe.visibility=View.GONE
                zhiweichenghao.visibility=View.GONE
                renzhengshuomingxianshi.visibility=View.GONE
                shangchuan_tip_text.text="代表作品/省级以上获奖作品"
                renzhengshuoming.visibility=View.VISIBLE
                zigezhengshu.visibility=View.GONE
                huojiangzuopin.visibility=View.VISIBLE
                guanfangdizhi2.visibility=View.VISIBLE
                guanfangdizhi3.visibility=View.VISIBLE
            }
        }
    }

    /**
     * Payment channel: 0 goes to Alipay and 1 to WeChat in dealPay, and the same value is sent in
     * addRenzhengPerson.
     */
    internal var way:Int=0
    /**
     * An empty or null payment string only shows a failure toast.
     */
    private fun dealPay(data:String?){
        if(data.isNullOrEmpty()){
            mContext.showToast("支付失败")
        }else{
            when(way){
                0->{
                    if(AppUtil.checkAliPayInstalled(mContext)){
                        // payV2 blocks until the Alipay flow finishes, so it runs on a new thread;
                        // the result goes back to the main thread as a BusEvent of type 1.
                        Thread(Runnable {
                            val result = PayTask(this).payV2(data, true)
                            val event = BusEvent()
                            event.type = 1
                            // "9000" maps to 0, which eventPay treats as success, "6001" maps to
                            // -2 (the cancel toast), and anything else maps to -1.
                            event.errCode = when(result["resultStatus"]){
                                "9000"-> 0
                                "6001"-> -2
                                else-> -1
                            }
                            EventBus.getDefault().post(event)
                        }).start()
                    }else{
                        mContext.showToast("需要安装支付宝应用")
                    }
                }
                1->{
                    // The WeChat branch parses the payment JSON into a PayReq and sends it. No
                    // result is posted from here.
                    val api = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WECHAT_APP_ID", true)
                    if(api.isWXAppInstalled){
                        Thread(Runnable {
                            val json = JSONObject(data)
                            val req = PayReq()
                            req.appId = json.optString("appid")
                            req.partnerId = json.optString("partnerid")
                            req.prepayId = json.optString("prepayid")
                            req.nonceStr = json.optString("noncestr")
                            req.timeStamp = json.optString("timestamp")
                            req.packageValue = json.optString("package")
                            req.sign = json.optString("sign")
                            api.sendReq(req)
                        }).start()
                    }else{
                        mContext.showToast("需要安装微信应用")
                    }
                }
            }

        }
    }

    /**
     * Handles BusEvent type 1 on the main thread: 0 posts an UpdateEvent and shows the review
     * dialog, which closes the screen when confirmed, -2 shows a cancel toast, and any other code
     * shows a failure toast.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    fun eventPay(eventBus:BusEvent) {
        if(eventBus.type==1){
            if(eventBus.errCode== 0){
                //支付成功
                val event = UpdateUserInfoActivity.UpdateEvent()
                event.type = 1
                EventBus.getDefault().post(event)
                AppTipDialogFragment.newInstance("您好！您的认证信息已提交由人工审核，审核时间将会在七个工作日内完成，感谢您认证示例平台。",true,false,
                    "我知道了","取消",R.color.main_color,R.color.black,true).apply {
                    mOnDismissListener = object:BaseDialogFragment.OnDismissListener{
                        override fun onConfirmClick() {
                            finish()
                        }
                    }
                }.show(supportFragmentManager,AppTipDialogFragment::class.java.name)
            }else if(eventBus.errCode==-2){
                mContext.showToast("取消支付")
            }else{
                mContext.showToast("支付失败")
            }
        }
    }

    /**
     * Result handler for creating a record. It reaches the activity and context only through weak
     * references and does nothing once either has been cleared.
     */
    class MyHttpObserver(mContext:BaseActivity,activity: RenzhengPersonActivity2,
                         val isUpdate:Boolean):
        HttpObserver<String>(mContext,activity){

        private val weakReferenceView: WeakReference<RenzhengPersonActivity2> = WeakReference(activity)
        private val weakReferenceContext: WeakReference<BaseActivity> = WeakReference(mContext)

        override fun next(t:BaseResponse<String>) {
            weakReferenceView.get()?.let { view ->
                weakReferenceContext.get()?.let { context ->
                    view.setLoading(false)
                    // Empty data means no payment is needed, so this path matches a successful
                    // payment: an UpdateEvent is posted and the review dialog is shown. Otherwise
                    // the data is passed to dealPay as the payment string.
                    if(t.data.isNullOrEmpty()){
                        val event = UpdateUserInfoActivity.UpdateEvent()
                        event.type = 1
                        EventBus.getDefault().post(event)
                        AppTipDialogFragment.newInstance("您好！您的认证信息已提交由人工审核，审核时间将会在七个工作日内完成，感谢您认证示例平台。",true,false,
                            "我知道了","取消",R.color.main_color,R.color.black,true).apply {
                            mOnDismissListener = object:BaseDialogFragment.OnDismissListener{
                                override fun onConfirmClick() {
                                    view.finish()
                                }
                            }
                        }.show(view.supportFragmentManager,AppTipDialogFragment::class.java.name)
                    }else{
                        view.dealPay(t.data)
                    }
                }
            }
        }
    }
}
