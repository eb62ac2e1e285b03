/*
 * A form for publishing a new role posting or editing an existing one: it collects the fields
 * through dialogs and pickers, then sends them all to the server. An existing posting reaches the
 * fragment as a ZhaopinDataEvent that newInstance posts as sticky, and eventInfo must store it in
 * info before initView runs, because initView prefills the form from info only at that point. Each
 * row opens a text dialog, a select dialog, a kind picker, a date picker or a city picker and
 * writes the chosen text back into that row; kind pickers also store an id string that is
 * submitted instead of the shown label. Submission starts when a PhotoSelectEvent with request
 * code 1001 arrives from the same host context. requestUpdateInfo then sends an update if objectId
 * is non-zero and a new posting otherwise, refreshes the main list and leaves the screen.
 */
package meldeno.yd.test.module.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.Area
import cn.beldarix.baseframe.basebean.BaseDataBean
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.basebean.PhotoSelectEvent
import cn.beldarix.baseframe.bean.ZhaopinListInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.OptionData
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.getCityLocation
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.widget.wheelview.OptionsPickerView
import cn.beldarix.baseframe.widget.wheelview.TimePickerView

import com.lzy.imagepicker.bean.ImageItem

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_fabu_juese.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.module.chat.SelectInputDialogFragment
import meldeno.yd.test.module.dialog.InputContentDialogFragment

/**
 * The kind-picker state, select-dialog state and address state are declared further down. They are
 * plain fields shared by the listeners, so every dialog callback reads and writes them on the main
 * thread, except the address scan in initAddressOption.
 */
class FabuJueseFragment: BaseFragment(){

    /*************** 数据 *************************/
    private var objectId: Int = 0
    private var type: Int = 0
    /**
     * Read from the arguments and used only to enable pull-to-refresh in initView.
     */
    private var isUpdate: Boolean = false

    /**
     * Filled by the sticky eventInfo handler. When it is non-null by the time initView runs, the
     * form is prefilled from it.
     */
    private var info: ZhaopinListInfoBean? = null

    /**
     * Carries an existing posting through EventBus instead of the argument Bundle. eventInfo
     * accepts only type 0, so an event left at the default -1 is ignored.
     */
    class ZhaopinDataEvent{
        var type = -1
        var info: ZhaopinListInfoBean? = null
    }

    companion object{

        /**
         * The three TYPE_ values choose which list requestKindList and changeKind work on.
         * SELECT_LIMIT_NUM caps how many photos layout_photo_select accepts.
         */
        val TYPE_YINGSHILEIXING = 1
        val TYPE_NIANDAILEIXING = 2
        val TYPE_CHEFEIBAOXIAO = 3
        val SELECT_LIMIT_NUM = 9

        /**
         * The bean travels as a sticky event, not in the Bundle, so it has to be posted before the
         * fragment registers for events. objectId is passed separately, but initViewData later
         * replaces it with info.getId() whenever a bean is delivered.
         */
        fun newInstance(type: Int = 0, isUpdate: Boolean = false, objectId: Int = 0, info: ZhaopinListInfoBean? = null): FabuJueseFragment{
            if (info != null){
                val event = ZhaopinDataEvent()
                event.type = 0
                event.info = info
                EventBusUtil.postSticky(event)
            }
            val fragment = FabuJueseFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putBoolean("isUpdate", isUpdate)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * A missing Bundle leaves the defaults in place: type 0, objectId 0 and isUpdate false, which
     * makes a later submit create a new posting.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null){
            type = bundle.getInt("type")
            objectId = bundle.getInt("objectId")
            isUpdate = bundle.getBoolean("isUpdate")
        }
    }

    /**
     * Sticky delivery means the handler receives the last posted event even when it registers
     * after newInstance posted it. Any other type leaves info unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ZhaopinDataEvent){
        if (event.type == 0){
            info = event.info
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Sticky events are cleared once the fragment starts, after eventInfo has had its chance to
     * capture the bean. This keeps the same posting from being delivered to a form opened later.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fabu_juese
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()){

        }
    }

    /**
     * Builds the root layout and loads the kind lists the first time the fragment becomes visible
     * after its view exists. The isInitRoot check stops this from happening again on later
     * visibility changes.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView()){
            if (isVisibleToUser){
                if (!isInitRoot()){
                    initRootLayout()
                    initData()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs initRootLayout and initData on every view creation, whatever the visibility. The
     * setUserVisibleHint path therefore adds work only when the root has not been built yet.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()

        return getMView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent){
        // Three filters must all pass. The event type has to equal this host context's hashCode as
        // a string, so photo events from other screens are ignored, and the fragment must be built
        // and visible. Code 1001 is the request code passed to layout_photo_select.initData below.
        if (isInitRoot() && isUserVisible() && mContext.hashCode().toString() == event.getEventType()){
            if (event.getRequestCode() == 1001){
                LogUtil.show("角色=event.photo=="+event.getPhoto()+"==", "fabu")

                // This event is the only trigger for submission in this class. By this point the
                // photos are held by layout_photo_select.
                requestUpdateInfo()

            }
        }
    }

    override fun initView(mView: View) {

        // Pull-to-refresh is only enabled when editing, and it finishes at once without reloading.
        mView.srl.setEnableRefresh(isUpdate)
        // The refresh ends at once and reloads nothing.
        mView.srl.setOnRefreshListener { it.finishRefresh() }

        // The request code 1001 given here is the one onActivityResult and the PhotoSelectEvent
        // handler check.
        mView.layout_photo_select.initData(mContext, SELECT_LIMIT_NUM, 1001, mView.photo_num_tip_text, App.displayW, 4, R.drawable.fb_jsl_sctp, this)

        // The counter uses the same 200 as the default maxLength of openInputContentDialog. For
        // example, 37 characters typed show "37/200", and a null Editable shows "0/200".
        mView.text_num_tip_text_xuqiu.setText("0/200")
        mView.xuqiu_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mView.text_num_tip_text_xuqiu.text = "${s?.length ?: 0}/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The description row passes the EditText itself. The other rows pass the TextView
        // returned by getContentText(), and the dialog's result is written into it.
        mView.xuqiu_edit_layout.setOnClickListener { openInputContentDialog(mView.xuqiu_edit) }
        mView.chupingongsi.setOnClickListener { openInputContentDialog(mView.chupingongsi.getContentText()) }
        mView.juming.setOnClickListener { openInputContentDialog(mView.juming.getContentText()) }
        mView.daoyan.setOnClickListener { openInputContentDialog(mView.daoyan.getContentText()) }
        mView.lingxianzhuyan.setOnClickListener { openInputContentDialog(mView.lingxianzhuyan.getContentText()) }
        // Passing the row's TextView makes requestKindList open the picker as soon as the list is
        // available, fetching it first if it is still empty.
        mView.yingshileixing.setOnClickListener { requestKindList(TYPE_YINGSHILEIXING, mView.yingshileixing.getContentText()) }
        mView.niandaileixing.setOnClickListener { requestKindList(TYPE_NIANDAILEIXING, mView.niandaileixing.getContentText()) }
        mView.shiyanjuese.setOnClickListener { openInputContentDialog(mView.shiyanjuese.getContentText()) }
        mView.yujikaiji.setOnClickListener { chooseDate(mView.yujikaiji.getContentText(), "预计开机") }
        mView.jinzushijian.setOnClickListener { chooseDate(mView.jinzushijian.getContentText(), "进组时间") }
        mView.paishezhouqi.setOnClickListener { openInputContentDialog(mView.paishezhouqi.getContentText()) }
        // true selects the separate tipContentFeiyong/positionFeiyong pair, so the fee row keeps
        // its own remembered selection.
        mView.paishefeiyong.setOnClickListener { openSelectInputDialog(mView.paishefeiyong.getContentText(), true) }
        // isInputNumber is set only for the scene count and the two phone rows.
        mView.paishechangci.setOnClickListener { openInputContentDialog(mView.paishechangci.getContentText(), isInputNumber = true) }
        mView.jiezhishijian.setOnClickListener { chooseDate(mView.jiezhishijian.getContentText(), "截止时间") }
        mView.chefeibaoxiao.setOnClickListener { requestKindList(TYPE_CHEFEIBAOXIAO, mView.chefeibaoxiao.getContentText()) }
        mView.xuanjiaotuandui.setOnClickListener { openInputContentDialog(mView.xuanjiaotuandui.getContentText()) }
        mView.xuanjiaodaoyan.setOnClickListener { openInputContentDialog(mView.xuanjiaodaoyan.getContentText()) }
        mView.xuanjiaodaoyan_phone.setOnClickListener { openInputContentDialog(mView.xuanjiaodaoyan_phone.getContentText(), isInputNumber = true) }
        mView.xuanjiaodaoyan_wxh.setOnClickListener { openInputContentDialog(mView.xuanjiaodaoyan_wxh.getContentText()) }
        mView.xuanjiaodaoyan_email.setOnClickListener { openInputContentDialog(mView.xuanjiaodaoyan_email.getContentText()) }
        mView.fudaoyan.setOnClickListener { openInputContentDialog(mView.fudaoyan.getContentText()) }
        mView.fudaoyan_phone.setOnClickListener { openInputContentDialog(mView.fudaoyan_phone.getContentText(), isInputNumber = true) }
        mView.fudaoyan_wxh.setOnClickListener { openInputContentDialog(mView.fudaoyan_wxh.getContentText()) }
        // Starts a background scan for the saved city so the address picker can open on it.
        initAddressOption(mContext.sharedPreferences().getCityLocation())
        mView.paishedi.setOnClickListener { showChoose(mView.paishedi.getContentText()) }
        mView.shijingdizhi.setOnClickListener { openInputContentDialog(mView.shijingdizhi.getContentText()) }
        // The confirm button is handled by SubmitClickListener, which gets both the view and this
        // fragment.
        mView.confirm_text.setOnClickListener(SubmitClickListener(mView, this))

        // Prefill happens only if the sticky bean was delivered before initView.
        if (info != null){
            initViewData(info!!)
        }
    }

    /**
     * Copies a posting into every row. It also sets objectId from the bean, which makes
     * requestUpdateInfo send an update and not a create.
     */
    internal fun initViewData(info: ZhaopinListInfoBean) {
        objectId = info.getId()

        val mView = getMView()

        val photoList = ArrayList<ImageItem>()
        // getPhotoRealList turns the stored photo string into a list of paths. Each path is
        // wrapped in an ImageItem; an empty list leaves the photo layout as it was.
        val tempList: ArrayList<String> = StringUtil.getPhotoRealList(info.getPhoto())
        if (tempList.isNotEmpty()){
            for (tempItem in tempList){
                val imageItem = ImageItem()
                imageItem.path = tempItem
                photoList.add(imageItem)
            }
            mView.layout_photo_select.setData(mContext, photoList, mView.photo_num_tip_text, true)
        }
        mView.chupingongsi.getContentText().setText(info.getCompanyName() ?:"")//制片公司
        mView.juming.getContentText().setText(info.getDramaName() ?:"")//剧名
        mView.daoyan.getContentText().setText(info.getDirector()?:"")//导演
        mView.lingxianzhuyan.getContentText().setText(info.getMainPerformer()?:"")//领先演员，主演

        // The ids are stored here so that a submit without reopening the picker still sends the
        // existing category ids, not the "0" default.
        categoryIdYslx = (info.getMovieTypeId()).toString() //影视类型Id
        mView.yingshileixing.getContentText().setText(info.getMovieTypeName() ?:"")//影视类型

        categoryIdNdlx = (info.getAgeTypeId()).toString() //年代类型Id
        mView.niandaileixing.getContentText().setText(info.getAgeTypeName() ?:"")//年代剧类型
        mView.shiyanjuese.getContentText().setText(info.getPlayRole()?:"")//试演角色

        mView.yujikaiji.getContentText().setText(info.getStartingUpTimeStr() ?:"")//预计开机
        mView.jinzushijian.getContentText().setText(info.getAdvanceGroupTimeStr() ?:"")//进组时间
        mView.paishezhouqi.getContentText().setText(info.getCycle() ?:"")//拍摄周期
        mView.paishefeiyong.getContentText().setText(info.getSalary() ?:"")//薪资
        // A scene count of 0 leaves the row blank, so nothing is shown for an unset count.
        mView.paishechangci.getContentText().setText( if (info.getSceneNum()==0) "" else info.getSceneNum().toString())//拍摄场次
        mView.jiezhishijian.getContentText().setText(info.getEndTimeStr() ?:"")//截止时间

        // The travel-expense code uses the same ids "0" to "3" as the fixed list built in
        // requestKindList. "0" shows blank for a new posting (objectId 0) and "无" when editing,
        // and any code other than "0", "1" or "2", such as "3", shows "动车".
        categoryIdCfbx = (info.getIsTravellingExpenses()).toString() //差旅报销
        when(categoryIdCfbx){
            "0"->{
                if (objectId == 0)
                    mView.chefeibaoxiao.getContentText().setText("")
                else
                    mView.chefeibaoxiao.getContentText().setText("无")
            }
            "1"->{
                mView.chefeibaoxiao.getContentText().setText("飞机")
            }
            "2"->{
                mView.chefeibaoxiao.getContentText().setText("高铁")
            }
            else->{
                mView.chefeibaoxiao.getContentText().setText("动车")
            }
        }

        mView.xuanjiaotuandui.getContentText().setText(info.getChoiceRoleTeam() ?:"")
        mView.xuanjiaodaoyan.getContentText().setText(info.getChoiceRoleDirector() ?:"")
        mView.xuanjiaodaoyan_phone.getContentText().setText(info.getChoiceRoleDirectorPhone() ?:"")
        mView.xuanjiaodaoyan_wxh.getContentText().setText(info.getChoiceRoleDirectorWx() ?:"")
        mView.xuanjiaodaoyan_email.getContentText().setText(info.getChoiceRoleDirectorEmal() ?:"")//选角导演邮箱
        mView.fudaoyan.getContentText().setText(info.getChoiceRoleDeputyDirector() ?:"")//副导演
        mView.fudaoyan_phone.getContentText().setText(info.getChoiceRoleDeputyDirectorPhone() ?:"")//副导演手机
        mView.fudaoyan_wxh.getContentText().setText(info.getChoiceRoleDeputyDirectorWx() ?:"")
        mView.paishedi.getContentText().setText(info.getTakeAddress() ?:"")//拍摄地
        mView.shijingdizhi.getContentText().setText(info.getAuditioningAddress() ?:"")//试镜地址
        mView.xuqiu_edit.setText(info.getContent() ?:"")
    }

    /**
     * isFastClick ignores repeated taps. The dialog takes the row's hint as its prompt and its
     * current text as the starting value, and a confirm replaces the row's text with the dialog
     * content.
     */
    internal fun openInputContentDialog(textView: TextView, maxLength: Int = 200, isInputNumber: Boolean = false){
        if (!mContext.isFastClick()){
            val inputContentDialogFragment = InputContentDialogFragment.newInstance(textView.hint.toString(), textView.text.toString(), maxLength, isInputNumber)
            inputContentDialogFragment.setMOnDismissListener(
                    object : BaseDialogFragment.OnDismissListener{
                        override fun onConfirmClick(content: String) {
                            textView.text = content
                        }
                    }
            )
            inputContentDialogFragment.show(childFragmentManager, InputContentDialogFragment::class.java.name)
        }
    }

    /**
     * Two separate tip/position pairs are kept, chosen by isFeiyong, so each dialog reopens with
     * its own last selection. The callback stores the tip and position it returns before writing
     * the content into the row.
     */
    internal fun openSelectInputDialog(textView: TextView, isFeiyong: Boolean){
        if (!mContext.isFastClick()){
            val selectInputDialogFragment = SelectInputDialogFragment.newInstance(if (isFeiyong)tipContentFeiyong else tipContent, if (isFeiyong)positionFeiyong else position, isFeiyong)
            selectInputDialogFragment.setMOnDismissListener(
                    object : BaseDialogFragment.OnDismissListener{
                        override fun onConfirmClick(content: String, tipContent: String, position: Int, isFeiyong: Boolean) {
                            if (isFeiyong){
                                tipContentFeiyong = tipContent
                                positionFeiyong = position
                            }else{
                                this@FabuJueseFragment.tipContent = tipContent
                                this@FabuJueseFragment.position = position
                            }
                            textView.text = content
                        }
                    }
            )
            selectInputDialogFragment.show(childFragmentManager, SelectInputDialogFragment::class.java.name)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a result code of 1004 with data, request code 1001 and a visible fragment updates
        // the photos. The returned list under "extra_result_items" replaces the layout's data.
        if (isUserVisible() && resultCode == 1004){
            if (data != null){
                if (requestCode == 1001){
                    val photoList = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                    mView.layout_photo_select.setData(mContext, photoList, mView.photo_num_tip_text, false, this)
                }

            }
        }
    }

    /**
     * The select-dialog state for calls with isFeiyong false. It starts as empty text at position
     * 0.
     */
    private var tipContent = ""
    private var tipContentFeiyong = ""//费用
    private var position = 0

    /**
     * Each kind type keeps parallel lists: beans, and their names at the same index. A picker
     * index i therefore maps to the bean at i for its id. categoryId holds the chosen id as a
     * string ("0" until set), and optionKind holds the last index so the picker reopens on it.
     */
    internal var mListKindYslx = ArrayList<KindInfoBean>()//类型
    internal var mListKindStrYslx = ArrayList<String>()
    private var categoryIdYslx = "0"//影视类型
    private var optionKindYslx = 0//影视类型类型选择

    internal var mListKindNdlx = ArrayList<KindInfoBean>()//类型
    internal var mListKindStrNdlx = ArrayList<String>()
    private var categoryIdNdlx = "0"//年代类型
    private var optionKindNdlx = 0//年代类型类型选择

    private var mListKindCfbx = ArrayList<KindInfoBean>()//类型
    private var mListKindStrCfbx = ArrayList<String>()
    private var categoryIdCfbx = "0"//差旅报销
    private var optionKindCfbx = 0//差旅报销类型选择

    private var positionFeiyong = 0  //费用下拉框位置

    //********地址************
    private var option1Id = "" //省id
    /**
     * Province, city and district ids and indices are shared by initAddressOption and showChoose.
     * initAddressOption sets only the first two levels, so option3 stays 0 until the picker is
     * used.
     */
    private var option2Id = "" //市id
    private var option3Id = "" //区id

    private var option1 = 0 //省索引
    private var option2 = 0 //市索引
    private var option3 = 0 //区索引

    /**
     * Holds the city name chosen in showChoose, which is also the text written into the row.
     */
    private var city = "" //选择的城市

    /**
     * Created lazily by whichever of initAddressOption or showChoose runs first, then reused by
     * the other.
     */
    private var mOptionData: OptionData? = null

    /***********************************************/

    private fun initData(){
        // Prefetches the lists without a TextView, so no picker opens. For the travel-expense type
        // this only builds the fixed local list.
        requestKindList(TYPE_YINGSHILEIXING)
        requestKindList(TYPE_NIANDAILEIXING)
        requestKindList(TYPE_CHEFEIBAOXIAO)
    }

    /**
     * Loads the posting for objectId and fills the form with it. A response without data fills the
     * form from an empty bean, which clears every row.
     */
    private fun requestData(){

        mContext.addSub().add(
            HttpClient.create().zhaopinInfo(objectId).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    object : HttpObserver<ZhaopinListInfoBean>(mContext, this) {
                        override fun next(t: BaseResponse<ZhaopinListInfoBean>) {
                            showContentView()
                            if (t.getData() !=null)
                                initViewData(t.getData()!!)
                            else
                                initViewData(ZhaopinListInfoBean())
                        }

                        override fun error(errorInfo: String?) {
                            super.error(errorInfo)
                        }
                    }
            )
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()){

        }
    }

    /**
     * Uses the cached list or fetches it. While a type's name list is empty the request goes to
     * the server (kind list 5 or 6), and both parallel lists are rebuilt in step; names that are
     * null become "". If the server returns nothing, the lists stay empty, the next tap fetches
     * again, and changeKind shows the toast. A tap before the prefetch answers also starts a
     * second request.
     */
    internal fun requestKindList(type: Int, textView: TextView? = null) {
        AppUtil.hideInput(mContext)
        if (type ==  TYPE_YINGSHILEIXING){
            if (mListKindStrYslx.isEmpty()){
                mContext.addSub().add(
                    HttpClient.create().kindList(5).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        object : HttpObserver<List<KindInfoBean>>(mContext, this){
                            override fun next(t: BaseResponse<List<KindInfoBean>>) {
                                mListKindYslx.clear()
                                mListKindStrYslx.clear()
                                // A null data field is treated as an empty list.
                                mListKindYslx.addAll(t.getData() ?: ArrayList())
                                for (kind in mListKindYslx){
                                    mListKindStrYslx.add(kind.getName() ?:"")
                                }
                                if (textView != null)
                                    changeKind(textView, type)
                            }
                        }
                    )
                )
            }else{
                if (textView != null)
                    changeKind(textView, type)
            }
        }else if (type == TYPE_NIANDAILEIXING){
            if (mListKindStrNdlx.isEmpty()){
                mContext.addSub().add(
                        HttpClient.create().kindList(6).observeOn(AndroidSchedulers.mainThread()).subscribe(
                                object : HttpObserver<List<KindInfoBean>>(mContext, this){
                                    override fun next(t: BaseResponse<List<KindInfoBean>>) {
                                        mListKindNdlx.clear()
                                        mListKindStrNdlx.clear()
                                        mListKindNdlx.addAll(t.getData() ?: ArrayList())
                                        for (kind in mListKindNdlx){
                                            mListKindStrNdlx.add(kind.getName() ?:"")
                                        }
                                        if (textView != null)
                                            changeKind(textView, type)
                                    }
                                }
                        )
                )
            }else{
                if (textView != null)
                    changeKind(textView, type)
            }
        }else if (type == TYPE_CHEFEIBAOXIAO){
            // Travel-expense options are built locally with ids "0" to "3", the same codes
            // initViewData maps back to labels.
            if (mListKindStrCfbx.isEmpty()){
                mListKindCfbx.clear()
                mListKindStrCfbx.clear()
                val list = ArrayList<KindInfoBean>()
                val kind1 = KindInfoBean()
                kind1.setName("无")
                kind1.setId("0")
                list.add(kind1)

                val kind2 = KindInfoBean()
                kind2.setName("飞机")
                kind2.setId("1")
                list.add(kind2)

                val kind3 = KindInfoBean()
                kind3.setName("高铁")
                kind3.setId("2")
                list.add(kind3)

                val kind4 = KindInfoBean()
                kind4.setName("动车")
                kind4.setId("3")
                list.add(kind4)
                mListKindCfbx.addAll(list)
                for (kind in mListKindCfbx){
                    mListKindStrCfbx.add(kind.getName())
                }
                if (textView != null)
                    changeKind(textView, type)
            }else{
                if (textView != null)
                    changeKind(textView, type)
            }
        }
    }

    /**
     * Opens a single-column picker on the stored index for the given type. A selection writes the
     * name, that index and the matching bean's id; for example, picking index 2 sets categoryId to
     * the id of the third bean. An empty list shows a toast and opens nothing.
     */
    internal fun changeKind(textView: TextView, type: Int){
        if (!mContext.isFastClick()){
            AppUtil.hideInput(mContext)
            if (type == TYPE_YINGSHILEIXING){
                if (mListKindStrYslx.isEmpty()){
                    mContext.showToast("暂无类型可选")
                }else{
                    val pvOptions = AppUtil.initStringPickerView(mContext, optionKindYslx, mListKindStrYslx, object : OptionsPickerView.OnOptionsSelectListener{
                        override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: Int, tag: View?) {
                            textView.text = mListKindStrYslx[options1]
                            optionKindYslx = options1
                            categoryIdYslx = mListKindYslx[options1].getId()
                        }
                    })
                    pvOptions.show()
                }
            }else if (type == TYPE_NIANDAILEIXING){
                if (mListKindStrNdlx.isEmpty()){
                    mContext.showToast("暂无类型可选")
                }else{
                    val pvOptions = AppUtil.initStringPickerView(mContext, optionKindNdlx, mListKindStrNdlx, object : OptionsPickerView.OnOptionsSelectListener{
                        override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: Int, tag: View?) {
                            textView.text = mListKindStrNdlx[options1]
                            optionKindNdlx = options1
                            categoryIdNdlx = mListKindNdlx[options1].getId()
                        }
                    })
                    pvOptions.show()
                }
            }else if (type == TYPE_CHEFEIBAOXIAO){
                if (mListKindStrCfbx.isEmpty()){
                    mContext.showToast("暂无类型可选")
                }else{
                    val pvOptions = AppUtil.initStringPickerView(mContext, optionKindCfbx, mListKindStrCfbx, object : OptionsPickerView.OnOptionsSelectListener{
                        override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: Int, tag: View?) {
                            textView.text = mListKindStrCfbx[options1]
                            optionKindCfbx = options1
                            categoryIdCfbx = mListKindCfbx[options1].getId()
                        }
                    })
                    pvOptions.show()
                }
            }
        }
    }

    /**
     * The picker starts on the row's current date if it has one, otherwise on today. Its range
     * runs from now to the same day one year later. The row text must be empty or in yyyy-MM-dd
     * form, the form this method writes back, because SimpleDateFormat.parse throws on text it
     * cannot read.
     */
    internal fun chooseDate(textView: TextView, title: String){
        if (!mContext.isFastClick()){
            AppUtil.hideInput(mContext)
            val timeStr = textView.text.toString()
            val selectedDate = Calendar.getInstance()
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            if (!TextUtils.isEmpty(timeStr)){
                selectedDate.time = format.parse(timeStr)
            }
            val startDate = Calendar.getInstance()
            val endDate = Calendar.getInstance()
            endDate.add(Calendar.YEAR, 1)

            val pvTime = AppUtil.initTimePickView(mContext, object : TimePickerView.OnTimeSelectListener{
                override fun onTimeSelect(date: Date?, v: View?) {
                    textView.text = format.format(date)
                }
            }, selectedDate, startDate, endDate, title)
            pvTime.show()
        }
    }

    /**
     * Both branches send the same field values in the same order; the update call adds objectId
     * first. A non-zero objectId, taken from the arguments or from initViewData, means update, and
     * 0 means create. Kind rows send their stored ids, not their labels. On success the main list
     * is told to refresh, and the screen either returns to the main page (MainActivity host) or
     * finishes. Errors are left to HttpObserver.
     */
    private fun requestUpdateInfo(){
        if (objectId != 0){
            mContext.addSub().add(
                HttpClient.create().updateFabuJuese(objectId, mView.layout_photo_select.getPhoto(), mView.chupingongsi.getContentTextStr(), mView.juming.getContentTextStr()
                        , mView.daoyan.getContentTextStr(), mView.lingxianzhuyan.getContentTextStr(), categoryIdYslx
                        , categoryIdNdlx, mView.shiyanjuese.getContentTextStr(), mView.yujikaiji.getContentTextStr(), mView.jinzushijian.getContentTextStr()
                        , mView.paishezhouqi.getContentTextStr(), mView.paishefeiyong.getContentTextStr(), mView.paishechangci.getContentTextStr(), mView.jiezhishijian.getContentTextStr()
                        , categoryIdCfbx, mView.xuanjiaotuandui.getContentTextStr(), mView.xuanjiaodaoyan.getContentTextStr(), mView.xuanjiaodaoyan_phone.getContentTextStr()
                        , mView.xuanjiaodaoyan_wxh.getContentTextStr(), mView.xuanjiaodaoyan_email.getContentTextStr(), mView.fudaoyan.getContentTextStr(), mView.fudaoyan_phone.getContentTextStr()
                        , mView.fudaoyan_wxh.getContentTextStr(), mView.paishedi.getContentTextStr(), mView.shijingdizhi.getContentTextStr(), mView.xuqiu_edit.getText().toString()
                    ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    object : HttpObserver<String>(mContext, this){
                        override fun next(t: BaseResponse<String>) {
                            EventBusUtil.post(MainListFragment.RefreshData())
                            val host = mContext
                            if (host is MainActivity) host.goToMain() else host.finish()
                        }
                    }
                )
            )
        }else{
            mContext.addSub().add(
                HttpClient.create().fabuJuese(mView.layout_photo_select.getPhoto(), mView.chupingongsi.getContentTextStr(), mView.juming.getContentTextStr()
                        , mView.daoyan.getContentTextStr(), mView.lingxianzhuyan.getContentTextStr(), categoryIdYslx
                        , categoryIdNdlx, mView.shiyanjuese.getContentTextStr(), mView.yujikaiji.getContentTextStr(), mView.jinzushijian.getContentTextStr()
                        , mView.paishezhouqi.getContentTextStr(), mView.paishefeiyong.getContentTextStr(), mView.paishechangci.getContentTextStr(), mView.jiezhishijian.getContentTextStr()
                        , categoryIdCfbx, mView.xuanjiaotuandui.getContentTextStr(), mView.xuanjiaodaoyan.getContentTextStr(), mView.xuanjiaodaoyan_phone.getContentTextStr()
                        , mView.xuanjiaodaoyan_wxh.getContentTextStr(), mView.xuanjiaodaoyan_email.getContentTextStr(), mView.fudaoyan.getContentTextStr(), mView.fudaoyan_phone.getContentTextStr()
                        , mView.fudaoyan_wxh.getContentTextStr(), mView.paishedi.getContentTextStr(), mView.shijingdizhi.getContentTextStr(), mView.xuqiu_edit.getText().toString()
                ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    object : HttpObserver<String>(mContext, this){
                        override fun next(t: BaseResponse<String>) {
                            EventBusUtil.post(MainListFragment.RefreshData())
                            val host = mContext
                            if (host is MainActivity) host.goToMain() else host.finish()
                        }
                    }
                )
            )
        }

    }

    /**
     * 地址相关的
     */
    private fun initAddressOption(city: String) {
        // Does nothing for an empty city. Otherwise it loads the area data on an executor thread
        // and scans every province's children for the first exact name match. For example, a match
        // at child 3 of province 10 sets option1 to 10 and option2 to 3, with their ids, so the
        // picker opens there. With no match, the indices stay 0 and the ids stay "".
        if (city.isNotEmpty()){
            ExecutorObj.newExecutorService().execute(Runnable {
                if (mOptionData == null) {
                    mOptionData = OptionData()
                }
                if (mOptionData != null) {
                    mOptionData!!.getAreaList(mContext)
                    var isFind = false
                    val size1 = mOptionData!!.getAreaList1().size
                    p1@for (i in 0 until size1) {
                        val area1 = mOptionData!!.getAreaList1().get(i)
                        val size2 = area1.getChild().size
                        if (!isFind) {
                            for (j in 0 until size2) {
                                val area2 = area1.getChild().get(j)
                                if (area2.getName() == city) {
                                    isFind = true
                                    option1 = i
                                    option1Id = area1.getId()
                                    option2 = j
                                    option2Id = area2.getId()
                                    break@p1
                                }
                            }

                        }
                    }
                }
            })
        }
    }

    /**
     * Opens a two-level picker, with a null third list, on the remembered indices. Inside the
     * listener, the parameter named option2 shadows the field, so the this@ qualifiers are what
     * update the stored indices for the next opening. Only the city name is written into the row.
     */
    internal fun showChoose(textView: TextView){
        if (!mContext.isFastClick()){
            AppUtil.hideInput(mContext)
            if (mOptionData == null){
                mOptionData = OptionData()
            }
            if (mOptionData != null){
                mOptionData?.getAreaList(mContext)
                val pvOptions = AppUtil.initCityPickView(mContext, option1, option2, option3, mOptionData!!.getAreaList1(), mOptionData!!.getAreaList2(), null, object : OptionsPickerView.OnOptionsSelectListener{
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: Int, tag: View?) {

                        // 返回的分别是三个级别的选中位置
                        city = (mOptionData?.getAreaList2()?.get(options1) as List<Area>)[option2].getName()

                        val tx = (mOptionData?.getAreaList1()?.get(options1) as Area).getName() + (mOptionData?.getAreaList2()?.get(options1) as List<Area>)[option2].getName() + (mOptionData?.getAreaList3()?.get(options1)?.get(option2)!!)[options3].getName()

                        // The level ids are stored on each selection, with option3Id taken from
                        // the third-level area list at options3.
                        option1Id = (mOptionData?.getAreaList1()?.get(options1) as Area).getId()
                        option2Id = (mOptionData?.getAreaList2()?.get(options1) as List<Area>)[option2].getId()
                        option3Id = (mOptionData?.getAreaList3()?.get(options1)?.get(option2)!!)[options3].getId()

                        textView.text = city
                        this@FabuJueseFragment.option1 = options1
                        this@FabuJueseFragment.option2 = option2
                        this@FabuJueseFragment.option3 = options3
                    }
                })
                pvOptions.show()
            }
        }
    }
}
