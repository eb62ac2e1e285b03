/*
 * Drives a form for publishing or editing a job posting for behind-the-scenes crew, and sends
 * every field to the server in one request. Existing data can arrive as a sticky ZhaopinDataEvent
 * that newInstance posts; initView then uses it to pre-fill the views. Single-choice fields use
 * picker dialogs. These are backed by cached kind lists, and each choice is saved as an index and
 * a category id. Free text is entered through InputContentDialogFragment, dates through a time
 * picker, and the shooting location through a province/city/district picker that is pre-positioned
 * on the stored city. A PhotoSelectEvent with request code 1001 starts requestUpdateInfo, which
 * calls the update endpoint when objectId is non-zero and the publish endpoint otherwise.
 */
package meldeno.yd.test.module.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.Area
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
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.wheelview.OptionsPickerView
import cn.beldarix.baseframe.widget.wheelview.TimePickerView

import com.lzy.imagepicker.bean.ImageItem
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.module.chat.SelectInputDialogFragment
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.widget.LayoutPhotoSelect
import meldeno.yd.test.widget.LayoutTextWithEdit

/**
 * Keeps all form state in its own fields; the views under mView hold only the visible text. The
 * category ids and the picker indices below are what the server and the pickers actually read.
 */
class FabuMuhouRenyFragment : BaseFragment() {

    /**
     * Server id of the posting being edited. Zero means a new posting, and requestUpdateInfo then
     * calls fabuMuhou instead of updateFabuMuhou. It comes from the "objectId" argument and is
     * overwritten by info.id in initViewData.
     */
    private var objectId = 0
    /**
     * Read from the "isUpdate" argument; initView uses it only to decide whether pull-to-refresh
     * is enabled.
     */
    private var isUpdate = false
    /**
     * Filled by the sticky ZhaopinDataEvent subscriber, then read once at the end of initView to
     * pre-fill the form.
     */
    private var info: ZhaopinListInfoBean? = null

    private var type = 0

    /**
     * Province, city and district indices are the starting positions of the area picker. Each
     * index is paired with the matching area id string. initAddressOption sets the province and
     * city pair from the stored location, and showChoose sets all three.
     */
    private var option1 = 0//省
    private var option1Id = ""

    private var option2 = 0//市
    private var option2Id = ""

    private var option3 = 0//区
    private var option3Id = ""

    /**
     * Set in showChoose to the chosen city's name, which is also the text shown in the location
     * field.
     */
    private var city = ""
    /**
     * Created on first use by initAddressOption or showChoose; both call getAreaList on it before
     * reading areaList1..3.
     */
    private var mOptionData: OptionData? = null

    companion object {
        /**
         * Selector keys for requestKindList and changeKind. Each value chooses one pair of cached
         * lists, one picker index and one category id field.
         */
        var TYPE_YINGSHILEIXING = 1//影视类型
            private set
        var TYPE_NIANDAILEIXING = 2//年代类型
            private set
        var TYPE_CHEFEIBAOXIAO = 3//差旅费报销
            private set
        var TYPE_XINGBIE = 4//性别
            private set

        /**
         * Maximum number of photos, passed to LayoutPhotoSelect.initData.
         */
        var SELECT_LIMIT_NUM: Int = 9
            private set

        /**
         * Puts type, objectId and isUpdate into the argument Bundle. The info object does not go
         * into the Bundle; it is posted as a sticky event with type 1 so that the new instance's
         * subscriber can pick it up once it is registered.
         */
        fun newInstance(type: Int = 0, isUpdate: Boolean = false, objectId: Int = 0, info: ZhaopinListInfoBean? = null): FabuMuhouRenyFragment {
            val args = Bundle()
            // With a null info nothing is posted, so the fragment opens with an empty form unless
            // a sticky event is already pending.
            if (info != null) {
                val event = FabuJueseFragment.ZhaopinDataEvent()
                event.info = info
                event.type = 1
                EventBusUtil.postSticky(event)
            }
            val fragment = FabuMuhouRenyFragment()
            args.putInt("type", type)
            args.putInt("objectId", objectId)
            args.putBoolean("isUpdate", isUpdate)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        // Layout the base class uses as the empty/content container; it must exist in
        // fragment_fabu_muhoury.
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave the defaults in place: type 0, objectId 0 and isUpdate false,
        // which together mean a new posting.
        val arguments = arguments
        if (arguments != null) {
            type = arguments.getInt("type")
            objectId = arguments.getInt("objectId")
            isUpdate = arguments.getBoolean("isUpdate")
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fabu_muhoury
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the root and starts loading the kind lists the first time the fragment becomes
        // visible after its view exists. The isInitRoot check stops a repeat when visibility
        // toggles again.
        if (isInitView() && isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Calls initRootLayout and then initData each time the view is created, so the kind lists
     * start loading before the user taps any picker.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    //选择照片回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Acts only when the root is built and the fragment is visible, and when eventType equals
        // this context's hashCode string. That way an event raised for another screen's photo
        // picker does not submit this form.
        if (isInitRoot() && isUserVisible() && mContext.hashCode().toString() == event.eventType) {
            when (event.requestCode) {
                1001 -> {//幕后人员照片选择后
                    LogUtil.show("幕后人员=event.photo==" + event.photo + "==", "fabu")
                    // Submits the form; which endpoint is used depends on objectId (see
                    // requestUpdateInfo).
                    requestUpdateInfo()
                }
            }
        }
    }

    //幕后人员选择类型
    fun openSelectInputDialog(textView: TextView, isFeiyong: Boolean) {
        // Shows a selection dialog that opens on the remembered tip text and index. Two separate
        // slots exist, chosen by isFeiyong: tipContentFeiyong/positionFeiyong when it is true,
        // tipContent/position otherwise. The fast-click check drops rapid repeated taps so that
        // only one dialog opens.
        if (!mContext.isFastClick()) {

            // The dialog gets back the values from the last confirm, so reopening it shows the
            // previous choice.
            val dialogFragment = SelectInputDialogFragment.newInstance(if (isFeiyong) tipContentFeiyong else tipContent, if (isFeiyong) positionFeiyong else position, isFeiyong)
            dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String, tipContent: String, position: Int, isFeiyong: Boolean) {
                    if (isFeiyong) {
                        this@FabuMuhouRenyFragment.tipContentFeiyong = tipContent
                        this@FabuMuhouRenyFragment.positionFeiyong = position
                    } else {
                        this@FabuMuhouRenyFragment.tipContent = tipContent
                        this@FabuMuhouRenyFragment.position = position
                    }
                    textView.text = content
                }

            }
            dialogFragment.show(childFragmentManager, SelectInputDialogFragment::class.java.name)
        }
    }

    /**
     * Remembered state of the non-fee selection dialog; it is written only by that dialog's
     * confirm callback.
     */
    private var tipContent = ""
    private var position = 0//下标

    /**
     * Remembered state of the fee selection dialog, kept apart so that the two dialogs do not
     * overwrite each other.
     */
    private var tipContentFeiyong = ""
    private var positionFeiyong = 0//下标

    override fun initView(mView: View) {

        // Pull-to-refresh is allowed only in update mode. The listener ends the refresh at once
        // without reloading anything.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(isUpdate)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(OnRefreshListener { it.finishRefresh() })

        // Request code 1001 ties this photo selector to onActivityResult and to the
        // PhotoSelectEvent handler, so all three must use the same value. Display width and the
        // column count 4 are passed for grid sizing.
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(mContext, SELECT_LIMIT_NUM, 1001, mView.findViewById<TypeFaceTextView>(R.id.photo_num_tip_text), App.displayW, 4, R.drawable.fb_jsl_sctp, this)

        // The counter starts at "0/200". The 200 matches the default maxLength of
        // openInputContentDialog, which edits this field.
        mView.findViewById<TypeFaceTextView>(R.id.text_num_tip_text_xuqiu).text = "0/" + 200
        //需求字数提示
        mView.findViewById<TypeFaceTextView>(R.id.xuqiu_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mView.findViewById<TypeFaceTextView>(R.id.text_num_tip_text_xuqiu).text = (s?.length ?: 0).toString() + "/" + 200
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The requirements text is edited through a dialog opened by tapping its frame, with the
        // default 200-character limit.
        mView.findViewById<FrameLayout>(R.id.xuqiu_edit_layout).setOnClickListener {
            openInputContentDialog(mView.findViewById<TypeFaceTextView>(R.id.xuqiu_edit))
        }

        //初拍公司
        mView.findViewById<LayoutTextWithEdit>(R.id.chupingongsi).setOnClickListener {
            openInputContentDialog(mView.findViewById<LayoutTextWithEdit>(R.id.chupingongsi).contentText)
        }

        //剧名
        mView.findViewById<LayoutTextWithEdit>(R.id.juming).setOnClickListener {
            openInputContentDialog(mView.findViewById<LayoutTextWithEdit>(R.id.juming).contentText)
        }

        //导演
        mView.findViewById<LayoutTextWithEdit>(R.id.daoyan).setOnClickListener {
            openInputContentDialog(mView.findViewById<LayoutTextWithEdit>(R.id.daoyan).contentText)
        }

        //领先主演
        mView.findViewById<LayoutTextWithEdit>(R.id.lingxianzhuyan).setOnClickListener {
            openInputContentDialog(mView.findViewById<LayoutTextWithEdit>(R.id.lingxianzhuyan).contentText)
        }

        //职位
        mView.findViewById<LayoutTextWithEdit>(R.id.zhiwei).setOnClickListener {
            openInputContentDialog(mView.findViewById<LayoutTextWithEdit>(R.id.zhiwei).contentText)
        }

        //影视类型
        mView.findViewById<LayoutTextWithEdit>(R.id.yingshileixing).setOnClickListener {
            requestKindList(TYPE_YINGSHILEIXING, mView.findViewById<LayoutTextWithEdit>(R.id.yingshileixing).contentText)
        }

        //年代类型
        mView.findViewById<LayoutTextWithEdit>(R.id.niandaileixing).setOnClickListener {
            requestKindList(TYPE_NIANDAILEIXING, mView.findViewById<LayoutTextWithEdit>(R.id.niandaileixing).contentText)
        }

        //性别
        mView.findViewById<LayoutTextWithEdit>(R.id.xingbie).setOnClickListener {
            requestKindList(TYPE_XINGBIE, mView.findViewById<LayoutTextWithEdit>(R.id.xingbie).contentText)
        }

        //拍摄周期
        mView.findViewById<LayoutTextWithEdit>(R.id.paishezhouqi).setOnClickListener {
            // Shooting period, salary, head count and phone open the dialog in numeric mode with a
            // 20-character limit.
            openInputContentDialog(mView.findViewById<LayoutTextWithEdit>(R.id.paishezhouqi).contentText, maxLength = 20, isInputNumber = true)
        }

        //薪资
        mView.findViewById<LayoutTextWithEdit>(R.id.xinzi).setOnClickListener {
            openInputContentDialog(mView.findViewById<LayoutTextWithEdit>(R.id.xinzi).contentText, maxLength = 20, isInputNumber = true)
        }

        //人数
        mView.findViewById<LayoutTextWithEdit>(R.id.renshu).setOnClickListener {
            openInputContentDialog(mView.findViewById<LayoutTextWithEdit>(R.id.renshu).contentText, maxLength = 20, isInputNumber = true)
        }

        //联系方式
        mView.findViewById<LayoutTextWithEdit>(R.id.lianxifangshi).setOnClickListener {
            openInputContentDialog(mView.findViewById<LayoutTextWithEdit>(R.id.lianxifangshi).contentText, maxLength = 20, isInputNumber = true)
        }

        //联系方式微信
        mView.findViewById<LayoutTextWithEdit>(R.id.lianxifangshi_wxh).setOnClickListener {
            // WeChat and email use the default 200-character text dialog, because they can hold
            // non-numeric characters.
            openInputContentDialog(mView.findViewById<LayoutTextWithEdit>(R.id.lianxifangshi_wxh).contentText)
        }

        //联系方式邮箱
        mView.findViewById<LayoutTextWithEdit>(R.id.lianxifangshi_email).setOnClickListener {
            openInputContentDialog(mView.findViewById<LayoutTextWithEdit>(R.id.lianxifangshi_email).contentText)
        }

        //差旅费报销
        mView.findViewById<LayoutTextWithEdit>(R.id.chefeibaoxiao).setOnClickListener {
            requestKindList(TYPE_CHEFEIBAOXIAO, mView.findViewById<LayoutTextWithEdit>(R.id.chefeibaoxiao).contentText)
        }

        //预计开机时间
        mView.findViewById<LayoutTextWithEdit>(R.id.yujikaiji).setOnClickListener {
            chooseDate(mView.findViewById<LayoutTextWithEdit>(R.id.yujikaiji).contentText, "预计开机")
        }

        //进组时间
        mView.findViewById<LayoutTextWithEdit>(R.id.jinzushijian).setOnClickListener {
            chooseDate(mView.findViewById<LayoutTextWithEdit>(R.id.jinzushijian).contentText, "进组时间")
        }

        // Runs the background lookup that pre-positions the area picker on the saved city. An
        // empty city skips the lookup and leaves the indices at 0.
        initAddressOption(getCityLocation(sharedPreferences(mContext)))

        //拍摄地
        mView.findViewById<LayoutTextWithEdit>(R.id.paishedi).setOnClickListener {
            // Opens the area picker, which writes the chosen city name into this field and records
            // the indices and ids.
            showChoose(mView.findViewById<LayoutTextWithEdit>(R.id.paishedi).contentText)
        }

        //工作地址
        mView.findViewById<LayoutTextWithEdit>(R.id.gongzuozhuzhi).setOnClickListener {
            openInputContentDialog(mView.findViewById<LayoutTextWithEdit>(R.id.gongzuozhuzhi).contentText)
        }

        //工作福利
        mView.findViewById<LayoutTextWithEdit>(R.id.gongzuofuli).setOnClickListener {
            openInputContentDialog(mView.findViewById<LayoutTextWithEdit>(R.id.gongzuofuli).contentText)
        }

        //确定
        mView.findViewById<TypeFaceTextView>(R.id.confirm_text).setOnClickListener(MuhouConfirmClickListener(mView, this))

        // Pre-fills the form only when a sticky event delivered data before the view was built;
        // otherwise the form stays blank.
        info?.apply { initViewData(this) }
    }

    @SuppressLint("SetTextI18n")
    fun initViewData(info: ZhaopinListInfoBean) {
        // Switches the fragment into update mode whenever info.id is non-zero. A default bean with
        // id 0 keeps it in publish mode.
        objectId = info.id
        //照片
        val path: ArrayList<ImageItem> = ArrayList()
        // Splits the stored photo string into paths and wraps each one as an ImageItem. The
        // selector is fed only when there is at least one path.
        val list = StringUtil.getPhotoRealList(info.photo)
        if (list.isNotEmpty()) {
            for (photo in list) {
                val item = ImageItem()
                item.path = photo
                path.add(item)
            }
            //已选的图片
            mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, path, mView.findViewById<TypeFaceTextView>(R.id.photo_num_tip_text), true)
        }

        //初拍公司
        mView.findViewById<LayoutTextWithEdit>(R.id.chupingongsi).contentText.text = info.companyName ?: ""

        //剧名
        mView.findViewById<LayoutTextWithEdit>(R.id.juming).contentText.text = info.dramaName ?: ""

        //导演
        mView.findViewById<LayoutTextWithEdit>(R.id.daoyan).contentText.text = info.director ?: ""

        //领先主演
        mView.findViewById<LayoutTextWithEdit>(R.id.lingxianzhuyan).contentText.text = info.mainPerformer ?: ""

        //职位
        mView.findViewById<LayoutTextWithEdit>(R.id.zhiwei).contentText.text = info.position ?: ""

        //影视类型
        categoryIdYslx = info.movieTypeId.toString()
        // The kind ids from the bean are stored as strings in the categoryId fields, which is the
        // form requestUpdateInfo sends. A missing name shows as empty text.
        mView.findViewById<LayoutTextWithEdit>(R.id.yingshileixing).contentText.text = info.movieTypeName ?: ""

        //年代类型
        categoryIdNdlx = info.ageTypeId.toString()
        mView.findViewById<LayoutTextWithEdit>(R.id.niandaileixing).contentText.text = info.ageTypeName ?: ""

        //性别
        categoryIdXb = info.sex.toString()
        // Sex code to label: "0" becomes "男", or empty when objectId is 0, so that a blank bean
        // shows no choice. "1" becomes "女", and any other value, such as "2", becomes "不限". These
        // labels and ids match the local list built in requestKindList for TYPE_XINGBIE.
        when (categoryIdXb) {
            "0" -> {
                if (objectId == 0) {
                    mView.findViewById<LayoutTextWithEdit>(R.id.xingbie).contentText.text = ""
                } else {
                    mView.findViewById<LayoutTextWithEdit>(R.id.xingbie).contentText.text = "男"
                }
            }
            "1" -> mView.findViewById<LayoutTextWithEdit>(R.id.xingbie).contentText.text = "女"
            else -> mView.findViewById<LayoutTextWithEdit>(R.id.xingbie).contentText.text = "不限"
        }

        //拍摄周期
        mView.findViewById<LayoutTextWithEdit>(R.id.paishezhouqi).contentText.text = info.cycle ?: ""

        //薪资
        mView.findViewById<LayoutTextWithEdit>(R.id.xinzi).contentText.text = info.salary ?: ""

        //人数
        mView.findViewById<LayoutTextWithEdit>(R.id.renshu).contentText.text = if (info.peopleNum == 0) "" else info.peopleNum.toString()

        //联系方式
        mView.findViewById<LayoutTextWithEdit>(R.id.lianxifangshi).contentText.text = info.phone ?: ""

        //联系方式微信
        mView.findViewById<LayoutTextWithEdit>(R.id.lianxifangshi_wxh).contentText.text = info.choiceRoleDirectorWx ?: ""

        //联系方式邮箱
        mView.findViewById<LayoutTextWithEdit>(R.id.lianxifangshi_email).contentText.text = info.choiceRoleDirectorEmal ?: ""

        //差旅费报销
        categoryIdCfbx = info.isTravellingExpenses.toString()
        // Travel-expense code to label, matching the local list ids. "0" gives "无", or empty when
        // objectId is 0. "1" gives "飞机" and "2" gives "高铁". Any other value, such as "3", falls to
        // "动车".
        when (categoryIdCfbx) {
            "0" -> {
                if (objectId == 0) {
                    mView.findViewById<LayoutTextWithEdit>(R.id.chefeibaoxiao).contentText.text = ""
                } else {
                    mView.findViewById<LayoutTextWithEdit>(R.id.chefeibaoxiao).contentText.text = "无"
                }
            }
            "1" -> mView.findViewById<LayoutTextWithEdit>(R.id.chefeibaoxiao).contentText.text = "飞机"
            "2" -> mView.findViewById<LayoutTextWithEdit>(R.id.chefeibaoxiao).contentText.text = "高铁"
            else -> mView.findViewById<LayoutTextWithEdit>(R.id.chefeibaoxiao).contentText.text = "动车"
        }

        // These date strings are later parsed by chooseDate with the pattern yyyy-MM-dd, so the
        // server text is expected in that shape.
        mView.findViewById<LayoutTextWithEdit>(R.id.yujikaiji).contentText.text = info.startingUpTimeStr ?: ""
        mView.findViewById<LayoutTextWithEdit>(R.id.jinzushijian).contentText.text = info.advanceGroupTimeStr ?: ""
        mView.findViewById<LayoutTextWithEdit>(R.id.paishedi).contentText.text = info.takeAddress ?: ""
        mView.findViewById<LayoutTextWithEdit>(R.id.gongzuozhuzhi).contentText.text = info.workingAddress ?: ""
        mView.findViewById<LayoutTextWithEdit>(R.id.gongzuofuli).contentText.text = info.workingWelfare ?: ""
        mView.findViewById<TypeFaceTextView>(R.id.xuqiu_edit).text = info.content ?: ""
    }

    //数据回调
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FabuJueseFragment.ZhaopinDataEvent) {
        // Sticky subscriber that keeps only type 1 events. It only stores the data; initView
        // applies it, so the event has to arrive before initView for the form to be pre-filled.
        when (event.type) {
            1 -> {//幕后人员发布数据
                info = event.info
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event once the fragment starts, so that a stale posting is not
        // delivered to a later instance. The clear is not limited to ZhaopinDataEvent.
        EventBusUtil.removeAllSticky()
    }

    /**
     * Opens a text dialog whose prompt is the target view's hint and whose initial value is its
     * current text. On confirm, the dialog text is written back into the same view.
     */
    fun openInputContentDialog(textView: TextView, maxLength: Int = 200, isInputNumber: Boolean = false) {
        if (!mContext.isFastClick()) {
            // hint.toString() requires every target view to have a hint set; it is the dialog's
            // title text.
            val dialogFragment = InputContentDialogFragment.newInstance(textView.hint.toString(), textView.text.toString(), maxLength, isInputNumber)
            dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    textView.text = content
                }
            }
            dialogFragment.show(childFragmentManager, InputContentDialogFragment::class.java.name)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only when resultCode is 1004, the fragment is visible and an Intent is present.
        // Only request code 1001, the photo selector, is handled.
        when (resultCode) {
            1004 -> {
                if (isUserVisible() && data != null) {
                    when (requestCode) {
                        1001 -> {
                            // The picker returns its selection under "extra_result_items" as a
                            // serialized ArrayList of ImageItem. It replaces the selector's list,
                            // passing false where initViewData passes true.
                            val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                            mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, images, mView.findViewById<TypeFaceTextView>(R.id.photo_num_tip_text), false, this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Film-type picker state: the remembered index, the beans and their names in the same order,
     * and the chosen id. Index i of the name list always matches index i of the bean list, because
     * both are rebuilt together.
     */
    private var optionKindYslx = 0
    internal var mListKindYslx = ArrayList<KindInfoBean>()
    internal var mListKindStrYslx = ArrayList<String>()
    /**
     * Category ids start at "0", which is what gets sent if the user never picks that field and no
     * data was loaded.
     */
    private var categoryIdYslx = "0"

    private var optionKindNdlx = 0
    internal var mListKindNdlx = ArrayList<KindInfoBean>()
    internal var mListKindStrNdlx = ArrayList<String>()
    private var categoryIdNdlx = "0"

    //差旅费报销
    private var optionKindCfbx = 0
    /**
     * Travel-expense lists are built locally in requestKindList, not fetched from the server.
     */
    private var mListKindCfbx = ArrayList<KindInfoBean>()
    private var mListKindStrCfbx = ArrayList<String>()

    //性别
    private var optionKindXb = 0
    private var mListKindXb = ArrayList<KindInfoBean>()
    private var mListKindStrXb = ArrayList<String>()
    /**
     * Chosen sex and travel-expense ids, set either from loaded data in initViewData or from a
     * picker choice in changeKind.
     */
    private var categoryIdXb = "0"
    private var categoryIdCfbx = "0"

    /**
     * Warms all four kind caches without a target view, so no picker opens here. The two local
     * lists are filled at once, and the two remote lists fill when their requests return.
     */
    private fun initData() {
        requestKindList(TYPE_YINGSHILEIXING)
        requestKindList(TYPE_NIANDAILEIXING)
        requestKindList(TYPE_CHEFEIBAOXIAO)
        requestKindList(TYPE_XINGBIE)
    }

    /**
     * Loads the posting for objectId and fills the form. A null data field falls back to an empty
     * bean, which blanks the fields and leaves objectId at 0.
     */
    private fun requestData() {

        // The subscription is added to the context's composite so that its lifetime follows the
        // host; results are delivered on the main thread.
        mContext.addSub().add(HttpClient.create().zhaopinInfo(objectId).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<ZhaopinListInfoBean>(mContext, this) {

            override fun next(t: BaseResponse<ZhaopinListInfoBean>) {
                showContentView()
                val data = t.data
                if (data != null) {
                    initViewData(data)
                } else {
                    initViewData(ZhaopinListInfoBean())
                }
            }

            override fun error(errorInfo: String?) {
                super.error(errorInfo)
            }

        }))

    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    /**
     * Makes sure the kind list for a type is cached, then opens its picker if a target view is
     * given. Film and era types are fetched from the server with kindList(5) and kindList(6);
     * travel expenses and sex are built locally. An empty name list counts as not cached, so a
     * server reply with no items causes a refetch on the next tap. An unknown type does nothing.
     */
    fun requestKindList(type: Int, textView: TextView? = null) {
        AppUtil.hideInput(mContext as Activity)
        if (type == TYPE_YINGSHILEIXING) {//影视类型的选择
            // Cache check: a non-empty name list skips the request and goes straight to the
            // picker.
            if (mListKindStrYslx.isEmpty()) {
                mContext.addSub().add(HttpClient.create().kindList(5).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<List<KindInfoBean>>(mContext, this@FabuMuhouRenyFragment) {
                    override fun next(t: BaseResponse<List<KindInfoBean>>) {
                        // A null data field is treated as an empty list. changeKind then shows a
                        // "nothing to choose" toast instead of a picker.
                        val list = t.data ?: ArrayList()
                        val listStr = ArrayList<String>()
                        list.forEach {
                            listStr.add(it.name)
                        }
                        // The bean list and the name list are replaced together, so that a picker
                        // index always points to the matching bean id.
                        mListKindYslx = ArrayList(list)
                        mListKindStrYslx = listStr
                        textView?.apply {
                            changeKind(this, type)
                        }
                    }
                }))
            } else {
                textView?.apply {
                    changeKind(this, type)
                }
            }
        } else if (type == TYPE_NIANDAILEIXING) {//年代类型选择
            if (mListKindStrNdlx.isEmpty()) {
                mContext.addSub().add(HttpClient.create().kindList(6).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<List<KindInfoBean>>(mContext, this@FabuMuhouRenyFragment) {
                    override fun next(t: BaseResponse<List<KindInfoBean>>) {
                        val list = t.data ?: ArrayList()
                        val listStr = ArrayList<String>()
                        list.forEach {
                            listStr.add(it.name)
                        }
                        mListKindNdlx = ArrayList(list)
                        mListKindStrNdlx = listStr
                        textView?.apply {
                            changeKind(this, type)
                        }
                    }
                }))
            } else {
                textView?.apply {
                    changeKind(this, type)
                }
            }
        } else if (type == TYPE_CHEFEIBAOXIAO) {//差旅费报销
            // Clears both lists before rebuilding, so that repeated builds never duplicate
            // entries.
            if (mListKindStrCfbx.isEmpty()) {
                mListKindCfbx.clear()
                mListKindStrCfbx.clear()
                // Ids "0" to "3" line up with the codes that initViewData turns into labels for
                // the travel-expense field.
                val list = ArrayList<KindInfoBean>()
                val wu = KindInfoBean()
                wu.name = "无"
                wu.id = "0"
                list.add(wu)

                val fj = KindInfoBean()
                fj.name = "飞机"
                fj.id = "1"
                list.add(fj)

                val gt = KindInfoBean()
                gt.name = "高铁"
                gt.id = "2"
                list.add(gt)

                val dc = KindInfoBean()
                dc.name = "动车"
                dc.id = "3"
                list.add(dc)

                mListKindCfbx.addAll(list)
                list.forEach {
                    mListKindStrCfbx.add(it.name)
                }
                textView?.apply {
                    changeKind(this, type)
                }
            } else {
                textView?.apply {
                    changeKind(this, type)
                }
            }
        } else if (type == TYPE_XINGBIE) {//性别
            // Sex options use ids "0", "1" and "2", the same codes initViewData reads from
            // info.sex.
            if (mListKindStrXb.isEmpty()) {
                mListKindXb.clear()
                mListKindStrXb.clear()
                val list = ArrayList<KindInfoBean>()
                val wu = KindInfoBean()
                wu.name = "男"
                wu.id = "0"
                list.add(wu)

                val fj = KindInfoBean()
                fj.name = "女"
                fj.id = "1"
                list.add(fj)

                val gt = KindInfoBean()
                gt.name = "不限"
                gt.id = "2"
                list.add(gt)

                mListKindXb.addAll(list)
                list.forEach {
                    mListKindStrXb.add(it.name)
                }
                textView?.apply {
                    changeKind(this, type)
                }
            } else {
                textView?.apply {
                    changeKind(this, type)
                }
            }
        }
    }

    /**
     * Shows a string picker over the cached names for the given type, starting at the last chosen
     * index. On selection it writes the name into the view and stores the index and the bean id.
     * An empty cache only shows a toast. Callers are expected to fill the cache first, as
     * requestKindList does.
     */
    fun changeKind(textView: TextView, type: Int) {
        if (!mContext.isFastClick()) {
            AppUtil.hideInput(mContext as Activity)
            if (type == TYPE_YINGSHILEIXING) {//影视类型的选择
                if (mListKindStrYslx.isEmpty()) {
                    mContext.showToast("暂无影视类型可选")
                } else {
                    // optionKindYslx starts at 0 and changes only through this picker, so data
                    // loaded by initViewData does not move the starting index.
                    val optionsPickerView = AppUtil.initStringPickerView(mContext, optionKindYslx, mListKindStrYslx, object : OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                            textView.text = mListKindStrYslx[options1]
                            optionKindYslx = options1
                            // The same options1 indexes both lists; this relies on them being
                            // built in the same order.
                            categoryIdYslx = mListKindYslx[options1].id
                        }
                    })
                    optionsPickerView.show()
                }
            } else if (type == TYPE_NIANDAILEIXING) {//年代类型的选择
                if (mListKindStrNdlx.isEmpty()) {
                    mContext.showToast("暂无年代类型可选")
                } else {
                    val optionsPickerView = AppUtil.initStringPickerView(mContext, optionKindNdlx, mListKindStrNdlx, object : OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                            textView.text = mListKindStrNdlx[options1]
                            optionKindNdlx = options1
                            categoryIdNdlx = mListKindNdlx[options1].id
                        }
                    })
                    optionsPickerView.show()
                }
            } else if (type == TYPE_CHEFEIBAOXIAO) {//差旅费报销
                if (mListKindStrCfbx.isEmpty()) {
                    mContext.showToast("暂无报销类型可选")
                } else {
                    val optionsPickerView = AppUtil.initStringPickerView(mContext, optionKindCfbx, mListKindStrCfbx, object : OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                            textView.text = mListKindStrCfbx[options1]
                            optionKindCfbx = options1
                            categoryIdCfbx = mListKindCfbx[options1].id
                        }
                    })
                    optionsPickerView.show()
                }
            } else if (type == TYPE_XINGBIE) {//性别
                if (mListKindStrXb.isEmpty()) {
                    mContext.showToast("暂无性别可选")
                } else {
                    val optionsPickerView = AppUtil.initStringPickerView(mContext, optionKindXb, mListKindStrXb, object : OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                            textView.text = mListKindStrXb[options1]
                            optionKindXb = options1
                            categoryIdXb = mListKindXb[options1].id
                        }
                    })
                    optionsPickerView.show()
                }
            }
        }
    }

    /**
     * Opens a date picker titled with the given label. It starts on the date already shown in the
     * field, or on today when the field is empty. The selectable range runs from now to one year
     * later, and the chosen date is written back as yyyy-MM-dd.
     */
    fun chooseDate(textView: TextView, title: String) {
        if (!mContext.isFastClick()) {
            AppUtil.hideInput(mContext as Activity)
            // The existing text is parsed with the same pattern used for output, so a date picked
            // earlier round-trips into the picker.
            val timeStr = textView.text.toString()
            val calendar = Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            if (!TextUtils.isEmpty(timeStr)) {
                calendar.time = sdf.parse(timeStr)
            }
            // Both bounds are taken at call time: the start is now and the end is exactly one
            // calendar year later.
            val startCalendar = Calendar.getInstance()
            val endCalendar = Calendar.getInstance()
            endCalendar.add(Calendar.YEAR, 1)
            val timePickerView = AppUtil.initTimePickView(mContext, TimePickerView.OnTimeSelectListener { date, _ ->
                textView.text = sdf.format(date)
            }, calendar, startCalendar, endCalendar, title)
            timePickerView.show()
        }
    }


    //更新
    @SuppressLint("SetTextI18n")
    fun requestUpdateInfo() {
        // Shows loading, then sends the photos, every text field, and the four category ids in one
        // call. The text is read straight from the views, while the choice fields come from the
        // categoryId fields. The argument order must match the HttpClient method signature.
        setLoading(true)
        // A non-zero objectId sends an update of that posting; zero publishes a new one with the
        // same fields minus the id.
        if (objectId != 0) {
            mContext.addSub().add(HttpClient.create().updateFabuMuhou(
                    objectId,
                    mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photo,
                    mView.findViewById<LayoutTextWithEdit>(R.id.chupingongsi).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.juming).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.daoyan).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.lingxianzhuyan).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.zhiwei).contentTextStr,
                    categoryIdYslx,
                    categoryIdNdlx,
                    categoryIdXb,
                    mView.findViewById<LayoutTextWithEdit>(R.id.paishezhouqi).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.xinzi).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.renshu).contentTextStr,//人数
                    mView.findViewById<LayoutTextWithEdit>(R.id.lianxifangshi).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.lianxifangshi_wxh).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.lianxifangshi_email).contentTextStr,
                    categoryIdCfbx,
                    mView.findViewById<LayoutTextWithEdit>(R.id.yujikaiji).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.jinzushijian).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.paishedi).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.gongzuozhuzhi).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.gongzuofuli).contentTextStr,
                    mView.findViewById<TypeFaceTextView>(R.id.xuqiu_edit).text.toString()
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(MuhouUpdateObserver(mContext, this@FabuMuhouRenyFragment, this@FabuMuhouRenyFragment)))

        } else {
            // Same fields as the update call, in the same order, without the id; results go to
            // MuhouFabuObserver.
            mContext.addSub().add(HttpClient.create().fabuMuhou(
                    mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photo,
                    mView.findViewById<LayoutTextWithEdit>(R.id.chupingongsi).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.juming).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.daoyan).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.lingxianzhuyan).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.zhiwei).contentTextStr,
                    categoryIdYslx,
                    categoryIdNdlx,
                    categoryIdXb,
                    mView.findViewById<LayoutTextWithEdit>(R.id.paishezhouqi).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.xinzi).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.renshu).contentTextStr,//人数
                    mView.findViewById<LayoutTextWithEdit>(R.id.lianxifangshi).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.lianxifangshi_wxh).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.lianxifangshi_email).contentTextStr,
                    categoryIdCfbx,
                    mView.findViewById<LayoutTextWithEdit>(R.id.yujikaiji).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.jinzushijian).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.paishedi).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.gongzuozhuzhi).contentTextStr,
                    mView.findViewById<LayoutTextWithEdit>(R.id.gongzuofuli).contentTextStr,
                    mView.findViewById<TypeFaceTextView>(R.id.xuqiu_edit).text.toString()
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(MuhouFabuObserver(mContext, this@FabuMuhouRenyFragment, this@FabuMuhouRenyFragment)))
        }
    }

    /**
     * Finds the province and city indices whose city name equals the given string. The lookup runs
     * on a background executor because getAreaList loads the whole area data set. Only the first
     * match is used, and the district index and id are left unchanged.
     */
    private fun initAddressOption(city: String) {
        if (city.isNotEmpty()) {
            // The executor runs this work off the main thread, so the indices may still be 0 if
            // the user opens the area picker before the lookup finishes.
            ExecutorObj.newExecutorService().execute {
                if (mOptionData == null) mOptionData = OptionData()
                mOptionData?.apply {
                    //获取省市区的json数据
                    getAreaList(mContext)

                    var isFind = false
                    // Example: if the saved city is the third city of the second province, this
                    // sets option1=1 and option2=2 and copies both ids.
                    for (i in areaList1.indices) {
                        val provinceItem: Area = areaList1[i]
                        for (j in provinceItem.child.indices) {
                            val cityItem = provinceItem.child[j]
                            if (cityItem.name == city) {
                                option1 = i
                                option1Id = provinceItem.id

                                option2 = j
                                option2Id = cityItem.id
                                isFind = true
                                // Leaves the inner loop; isFind then ends the outer loop, so the
                                // search stops at the first matching city.
                                break
                            }
                        }
                        if (isFind) {
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a province/city/district picker at the stored indices. Area data is loaded on demand
     * if the background lookup has not created it yet. A choice stores all three indices and ids,
     * and the city name is shown in the field.
     */
    @SuppressLint("SetTextI18n")
    fun showChoose(textView: TextView) {
        if (!mContext.isFastClick()) {
            AppUtil.hideInput(mContext as Activity)
            // Creates the option data here too, so the picker works even when initAddressOption
            // skipped the lookup for an empty city.
            if (mOptionData == null) mOptionData = OptionData()
            mOptionData?.apply {
                ///获取省市区的json数据
                getAreaList(mContext)
                //选项选择器
                val optionsPickerView = AppUtil.initCityPickView(mContext as Context, option1, option2, option3, areaList1, areaList2, null, object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                        // The city is looked up by the picker's province index and the name
                        // option2, which inside this callback refers to the listener's parameter.
                        city = areaList2[options1][option2].name
                        val result = areaList1[options1].name + areaList2[options1][option2].name + areaList3[options1][option2][options3].name

                        // The ids are captured together, so requests that need the area ids get a
                        // consistent province/city/district set.
                        option1Id = areaList1[options1].id
                        option2Id = areaList2[options1][option2].id
                        option3Id = areaList3[options1][option2][options3].id

                        // Only the city name is shown; the full province+city+district text in
                        // result is built but not displayed.
                        textView.text = city
                        option1 = options1
                        this@FabuMuhouRenyFragment.option2 = option2
                        this@FabuMuhouRenyFragment.option3 = options3
                    }

                })

                // show is called only after the picker has been built with the current area lists.
                optionsPickerView.show()
            }
        }
    }
}
