/*
 * A form fragment that creates or edits one ZhaopinListInfoBean posting. Each row is filled by a
 * tap that opens a text input dialog, a kind picker or an area picker, and every dialog writes its
 * result back into the TextView that was tapped. Existing data arrives either as the sticky
 * ZhaopinDataEvent that newInstance posts and eventInfo stores in info, or through a direct
 * initViewData call. The kind lists are fetched once and cached as parallel lists of beans and
 * names. A PhotoSelectEvent with request code 1001 starts requestUpdateInfo, which calls the
 * update endpoint when objectId is nonzero and the create endpoint otherwise.
 */
package meldeno.yd.test.module.fragment

import android.app.Activity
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
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_fabu_linshiyy.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.module.chat.SelectInputDialogFragment
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.widget.LayoutPhotoSelect
import meldeno.yd.test.widget.LayoutTextWithEdit

class FabuLinshiyyFragment : BaseFragment() {
    /**
     * Posting delivered by the sticky ZhaopinDataEvent. initView fills the form from it only if it
     * is already set when the view is built.
     */
    private var info: ZhaopinListInfoBean? = null

    /**
     * Zero makes requestUpdateInfo use the create call, and any other value makes it use the
     * update call. The value starts from the arguments and is replaced by info.id each time
     * initViewData runs.
     */
    private var objectId: Int = 0

    private var type: Int = 0
    /**
     * Read from the arguments. It only decides whether pull to refresh is enabled in initView.
     */
    private var isUpdate: Boolean = false

    /**
     * Area data created on first use and shared by initAddressOption and showChoose.
     */
    private var mOptionData: OptionData? = null
    /**
     * Province, city and district indices that preselect the area picker. Each pick in showChoose
     * rewrites them, and the city lookup in initAddressOption sets the first two.
     */
    private var option1: Int = 0
    private var option2: Int = 0
    private var option3: Int = 0
    /**
     * Last choice returned by SelectInputDialogFragment. The fee case and the non-fee case each
     * keep their own text and position, so reopening either dialog restores its own state.
     */
    private var tipContent = ""
    private var tipContentFeiyong = ""
    private var position: Int = 0
    private var positionFeiyong: Int = 0

    /**
     * Bean list and name list are filled together in the same order. A picker index into the name
     * list therefore also selects the bean whose id is sent on submit.
     */
    internal var mListKindYslx = java.util.ArrayList<KindInfoBean>()
    internal var mListKindStrYslx = java.util.ArrayList<String>()
    private var optionKindYslx: Int = 0
    /**
     * Id sent by requestUpdateInfo. It stays "0" until a pick or initViewData changes it.
     */
    private var categoryIdYslx = "0"
    internal var mListKindNdlx = java.util.ArrayList<KindInfoBean>()
    internal var mListKindStrNdlx = java.util.ArrayList<String>()
    private var optionKindNdlx: Int = 0
    private var categoryIdNdlx = "0"
    private var mListKindXb = java.util.ArrayList<KindInfoBean>()
    private var mListKindStrXb = java.util.ArrayList<String>()
    private var optionKindXb: Int = 0
    private var categoryIdXb = "0"

    /**
     * Ids of the province, city and district last picked in showChoose. initAddressOption sets
     * only the first two.
     */
    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""
    /**
     * City name from the last area pick, which is also the text shown in the row.
     */
    private var city = ""


    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    /**
     * Reads the values newInstance put in the bundle. With no arguments, the fields keep zero and
     * false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("type")
            objectId = it.getInt("objectId")
            isUpdate = it.getBoolean("isUpdate")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fabu_linshiyy
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot()) return
    }

    /**
     * Lazy setup for paged use. When the view exists, the fragment becomes visible and isInitRoot
     * reports false, the root layout is built and the kind lists are requested.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView() && isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root and starts the kind list requests as soon as the view is created.
        // setUserVisibleHint repeats this only while isInitRoot is false.
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Acts only while the root is built and the fragment is visible. It accepts only events tagged
     * with this context's hash code as a string and carrying request code 1001, the code given to
     * layout_photo_select in initView, and these start requestUpdateInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        if (isInitRoot() && isUserVisible) {
            if (mContext.hashCode().toString() == event.eventType) {
                when {
                    event.requestCode == 1001 -> {
                        LogUtil.show("临时演员=event.photo==" + event.photo + "==", "fabu")
                        requestUpdateInfo()
                    }
                }
            }
        }
    }

    /**
     * Opens SelectInputDialogFragment seeded with the stored text and position for either the fee
     * or the non-fee case. A fast repeat click opens nothing.
     */
    fun openSelectInputDialog(textView: TextView, isFeiyong: Boolean) {
        if (mContext.isFastClick()) return
        SelectInputDialogFragment.newInstance(
            if (isFeiyong) tipContentFeiyong else tipContent,
            if (isFeiyong) positionFeiyong else position,
            isFeiyong
        ).apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(
                    content: String,
                    tipContent: String,
                    position: Int,
                    isFeiyong: Boolean
                ) {
                    // The flag the dialog returns decides which pair is overwritten. The chosen
                    // content is then shown in textView.
                    if (isFeiyong) {
                        this@FabuLinshiyyFragment.tipContentFeiyong = tipContent
                        this@FabuLinshiyyFragment.positionFeiyong = position
                    } else {
                        this@FabuLinshiyyFragment.tipContent = tipContent
                        this@FabuLinshiyyFragment.position = position
                    }
                    textView.text = content
                }
            }
        }.show(childFragmentManager, SelectInputDialogFragment::class.java.name)

    }

    /**
     * Wires every row. Plain text rows open openInputContentDialog with a length cap, kind rows go
     * through requestKindList, and the shooting place row uses the area picker.
     */
    override fun initView(mView: View) {
        with(mView) {
            // Pull to refresh is enabled only when editing, and it finishes at once without reloading.
            srl.setEnableRefresh(isUpdate)
            srl.setOnRefreshListener { it.finishRefresh() }
            // Photo picker capped at SELECT_LIMIT_NUM images with request code 1001. Both
            // onActivityResult and the PhotoSelectEvent handler check that code.
            layout_photo_select.initData(
                mContext,
                SELECT_LIMIT_NUM,
                1001,
                photo_num_tip_text,
                App.displayW,
                4,
                R.drawable.fb_jsl_sctp,
                this@FabuLinshiyyFragment
            )

            // Counter for xuqiu_edit, rewritten on every change as current length over 200. For
            // example, 35 characters show 35/200.
            text_num_tip_text_xuqiu.text = "0/200"
            xuqiu_edit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {}

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    text_num_tip_text_xuqiu.text = "${xuqiu_edit.text.toString().length}/200"
                }
            })

            // A tap on the surrounding layout edits the same text through the dialog, also capped
            // at 200 characters.
            xuqiu_edit_layout.setOnClickListener {
                openInputContentDialog(xuqiu_edit, 200)
            }

            chupingongsi.setOnClickListener {
                openInputContentDialog(chupingongsi.contentText, 20)
            }

            juming.setOnClickListener {
                openInputContentDialog(juming.contentText, 20)
            }

            daoyan.setOnClickListener {
                openInputContentDialog(daoyan.contentText, 20)
            }

            lingxianzhuyan.setOnClickListener {
                openInputContentDialog(lingxianzhuyan.contentText, 20)
            }

            yingshileixing.setOnClickListener {
                requestKindList(TYPE_YINGSHILEIXING, yingshileixing.contentText)
            }
            niandaileixing.setOnClickListener {
                requestKindList(TYPE_NIANDAILEIXING, niandaileixing.contentText)
            }
            xingbie.setOnClickListener {
                requestKindList(TYPE_XINGBIE, xingbie.contentText)
            }

            // Phone row, capped at 11 characters and opened in numeric input mode.
            lianxifangsxhi.setOnClickListener {
                openInputContentDialog(
                    lianxifangsxhi.contentText,
                    11
                    , true)
            }

            lianxifangsxhi_wxh.setOnClickListener {
                openInputContentDialog(lianxifangsxhi_wxh.contentText, 20)
            }
            lianxifangsxhi_email.setOnClickListener {
                openInputContentDialog(lianxifangsxhi_email.contentText, 50)
            }


            // Seeds the area picker indices from the stored city location, so the picker opens on
            // that city. An empty location leaves the indices at zero.
            initAddressOption(getCityLocation(sharedPreferences(mContext)))
            paishedi.setOnClickListener {
                showChoose(paishedi.contentText)
            }

            paisheshijian.setOnClickListener {
                openInputContentDialog(paisheshijian.contentText, 50)
            }

            paishefeiyong.setOnClickListener {
                openInputContentDialog(paishefeiyong.contentText, 50)
            }

            jihedidian.setOnClickListener {
                openInputContentDialog(jihedidian.contentText, 50)
            }

            jiheshijian.setOnClickListener {
                openInputContentDialog(jiheshijian.contentText, 50)
            }

            linyanlingdui.setOnClickListener {
                openInputContentDialog(linyanlingdui.contentText, 50)
            }

            // Submit handling lives in LinshiyySubmitClickListener, which receives this view and
            // the fragment.
            confirm_text.setOnClickListener(LinshiyySubmitClickListener(this, this@FabuLinshiyyFragment))

            // Fills the form only if the sticky event has set info before the view is built.
            if (info != null) {
                initViewData(info!!)
            }
        }
    }

    /**
     * Copies a posting into the form and adopts its id as objectId, so a later requestUpdateInfo
     * updates that posting. A bean with id 0 keeps the form in create mode. Null strings are shown
     * as empty text.
     */
    fun initViewData(info: ZhaopinListInfoBean) {
        objectId = info.id
        with(mView) {
            val images = ArrayList<ImageItem>()
            // The photo list is replaced only when the posting holds at least one photo path.
            // Otherwise the picker keeps what it already shows.
            StringUtil.getPhotoRealList(info.photo).let {
                if (it.isNotEmpty()) {
                    it.forEach { p ->
                        val item = ImageItem()
                        item.path = p
                        images.add(item)
                    }
                    layout_photo_select.setData(
                        mContext,
                        images,
                        photo_num_tip_text,
                        true
                    )
                }
            }
            chupingongsi.contentText.text = info.companyName ?: ""
            juming.contentText.text = info.dramaName ?: ""
            daoyan.contentText.text = info.director ?: ""
            lingxianzhuyan.contentText.text = info.mainPerformer ?: ""

            // Kind ids are stored as strings, so they are sent unchanged on submit even if the
            // user never opens the pickers.
            categoryIdYslx = info.movieTypeId.toString()
            yingshileixing.contentText.text = info.movieTypeName ?: ""

            categoryIdNdlx = info.ageTypeId.toString()
            niandaileixing.contentText.text = info.ageTypeName ?: ""

            // Sex ids match the local list built in requestKindList: 0, 1, and 2 for the rest. A
            // sex of 0 shows the first label only for a saved posting. When the posting id is 0,
            // the label stays empty while categoryIdXb still holds "0", so a blank
            // ZhaopinListInfoBean shows no sex label.
            categoryIdXb = info.sex.toString()
            when (categoryIdXb) {
                "0" -> {
                    if (objectId == 0) {
                        xingbie.contentText.text = ""
                    } else {
                        xingbie.contentText.text = "男"
                    }
                }
                "1" -> {
                    xingbie.contentText.text = "女"
                }
                else -> {
                    xingbie.contentText.text = "不限"
                }
            }

            lianxifangsxhi.contentText.text = info.phone ?: ""
            lianxifangsxhi_wxh.contentText.text = info.choiceRoleDirectorWx ?: ""
            lianxifangsxhi_email.contentText.text = info.choiceRoleDirectorEmal ?: ""


            paishedi.contentText.text = info.takeAddress ?: ""
            paisheshijian.contentText.text = info.cycle ?: ""
            paishefeiyong.contentText.text = info.salary ?: ""
            jihedidian.contentText.text = info.auditioningAddress ?: ""
            jiheshijian.contentText.text = info.advanceGroupTimeStr ?: ""
            linyanlingdui.contentText.text = info.tourLeader ?: ""
            xuqiu_edit.text = info.content ?: ""
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Sticky subscriber that keeps only type 2 events, the type newInstance posts, and stores
     * their info for initView. Other types are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FabuJueseFragment.ZhaopinDataEvent) {
        when (event.type) {
            2 -> {
                info = event.info
            }
        }
    }

    /**
     * Calls EventBusUtil.removeAllSticky on every start. The sticky subscriber above must
     * therefore receive the event from newInstance before this runs, or info is never set.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    /**
     * Opens InputContentDialogFragment with the row's hint, its current text, the length cap and
     * the numeric flag. On confirm, the content is written back into the same TextView. A fast
     * repeat click is ignored.
     */
    fun openInputContentDialog(
        textView: TextView,
        maxLength: Int = 200,
        isInputNumber: Boolean = false
    ) {
        if (mContext.isFastClick()) return
        InputContentDialogFragment.newInstance(
            textView.hint.toString(),
            textView.text.toString(),
            maxLength,
            isInputNumber
        ).apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    textView.text = content
                }
            }
        }.show(
            childFragmentManager,
            InputContentDialogFragment::class.java.name
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only while visible and only for result code 1004 with request code 1001. The picked
        // images under extra_result_items then replace the photo layout's data, and the cast
        // expects an ArrayList of ImageItem.
        if (isUserVisible && resultCode == 1004) {
            if (data != null) {
                when (requestCode) {
                    1001 -> {
                        @Suppress("UNCHECKED_CAST")
                        mView.layout_photo_select.setData(
                            mContext,
                            data.getSerializableExtra("extra_result_items") as java.util.ArrayList<ImageItem>,
                            mView.photo_num_tip_text,
                            false,
                            this
                        )
                    }
                }
            }
        }
    }

    /**
     * Prefetches all three kind lists without a TextView, so no picker opens.
     */
    private fun initData() {
        requestKindList(TYPE_YINGSHILEIXING)
        requestKindList(TYPE_NIANDAILEIXING)
        requestKindList(TYPE_XINGBIE)
    }

    private fun requestData() {
        mContext.addSub().add(
            HttpClient.create().zhaopinInfo(objectId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<ZhaopinListInfoBean>(mContext, this) {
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
                })
        )
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot()) return
    }

    /**
     * Hides the keyboard and fills a kind list if it is empty, then opens the picker when a
     * textView is given. Server-backed lists use kindList(5) or kindList(6). If the response data
     * is null, the lists stay empty and changeKind shows its empty-list toast. Once a list is
     * filled, later calls skip the request.
     */
    fun requestKindList(type: Int, textView: TextView? = null) {
        AppUtil.hideInput(mContext as Activity?)
        when (type) {
            TYPE_YINGSHILEIXING -> {
                if (mListKindStrYslx.isEmpty()) {
                    mContext.addSub().add(
                        HttpClient.create().kindList(5)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : HttpObserver<List<KindInfoBean>>(mContext, this) {
                                override fun next(t: BaseResponse<List<KindInfoBean>>) {
                                    val data = t.data
                                    if (data != null) {
                                        // Both lists are rebuilt from the same data, so their
                                        // indices stay aligned.
                                        mListKindYslx = ArrayList(data)
                                        val listStr = ArrayList<String>()
                                        data.forEach { listStr.add(it.name) }
                                        mListKindStrYslx = listStr
                                    }
                                    // A null textView means a prefetch from initData, so nothing
                                    // is opened.
                                    if (textView != null) {
                                        changeKind(textView, type)
                                    }
                                }
                            })
                    )
                } else {
                    textView?.let {
                        changeKind(textView, type)
                    }
                }
            }

            TYPE_NIANDAILEIXING -> {
                if (mListKindStrNdlx.isEmpty()) {
                    mContext.addSub().add(
                        HttpClient.create().kindList(6)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : HttpObserver<List<KindInfoBean>>(mContext, this) {
                                override fun next(t: BaseResponse<List<KindInfoBean>>) {
                                    val data = t.data
                                    if (data != null) {
                                        mListKindNdlx = ArrayList(data)
                                        val listStr = ArrayList<String>()
                                        data.forEach { listStr.add(it.name) }
                                        mListKindStrNdlx = listStr
                                    }
                                    if (textView != null) {
                                        changeKind(textView, type)
                                    }
                                }
                            })
                    )
                } else {
                    textView?.let {
                        changeKind(textView, type)
                    }
                }
            }

            // Sex choices are built locally with ids 0, 1 and 2 in that order, and no request is
            // made. Clearing first keeps the three entries from being appended twice.
            TYPE_XINGBIE -> {
                if (mListKindStrXb.isEmpty()) {
                    mListKindXb.clear()
                    mListKindStrXb.clear()
                    val info = ArrayList<KindInfoBean>()
                    info.add(KindInfoBean().apply {
                        name = "男"
                        id = "0"
                    })
                    info.add(KindInfoBean().apply {
                        name = "女"
                        id = "1"
                    })
                    info.add(KindInfoBean().apply {
                        name = "不限"
                        id = "2"
                    })
                    mListKindXb.addAll(info)

                    for (kind in mListKindXb) {
                        mListKindStrXb.add(kind.name)
                    }
                    textView?.let {
                        changeKind(textView, type)
                    }
                } else {
                    textView?.let {
                        changeKind(textView, type)
                    }
                }
            }
        }
    }

    /**
     * Opens a one-column string picker for the given type, preselected at the last picked index. A
     * pick writes the name to textView and stores both the index and the id of the bean at that
     * index. An empty list shows a toast instead. A fast repeat click or an unknown type does
     * nothing.
     */
    fun changeKind(textView: TextView, type: Int) {
        if (mContext.isFastClick()) return
        AppUtil.hideInput(mContext as Activity?)

        when (type) {
            TYPE_YINGSHILEIXING -> {
                if (mListKindStrYslx.isEmpty()) {
                    showToast(mContext, "暂无影视类型可选")
                    return
                }
                AppUtil.initStringPickerView(
                    mContext,
                    optionKindYslx,
                    mListKindStrYslx,
                    object : OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(
                            options1: Int,
                            option2: Int,
                            options2: Int,
                            options3: Int,
                            v: View?
                        ) {
                            // Example: picking index 2 shows mListKindStrYslx[2] and stores
                            // mListKindYslx[2].id for submit.
                            textView.text = mListKindStrYslx[options1]
                            optionKindYslx = options1
                            categoryIdYslx = (mListKindYslx[options1]).id
                        }
                    }).show()
            }

            TYPE_NIANDAILEIXING -> {
                if (mListKindStrNdlx.isEmpty()) {
                    showToast(mContext, "暂无年代类型可选")
                    return
                }
                AppUtil.initStringPickerView(
                    mContext,
                    optionKindNdlx,
                    mListKindStrNdlx,
                    object : OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(
                            options1: Int,
                            option2: Int,
                            options2: Int,
                            options3: Int,
                            v: View?
                        ) {
                            textView.text = mListKindStrNdlx[options1]
                            optionKindNdlx = options1
                            categoryIdNdlx = (mListKindNdlx[options1]).id
                        }
                    }).show()
            }

            TYPE_XINGBIE -> {
                if (mListKindStrXb.isEmpty()) {
                    showToast(mContext, "暂无性别可选")
                    return
                }
                AppUtil.initStringPickerView(
                    mContext,
                    optionKindXb,
                    mListKindStrXb,
                    object : OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(
                            options1: Int,
                            option2: Int,
                            options2: Int,
                            options3: Int,
                            v: View?
                        ) {
                            textView.text = mListKindStrXb[options1]
                            optionKindXb = options1
                            categoryIdXb = (mListKindXb[options1]).id
                        }
                    }).show()
            }
        }
    }

    private fun chooseDate(textView: TextView, title: String) {
        if (mContext.isFastClick()) return
        AppUtil.hideInput(mContext as Activity?)
        val timeStr = textView.text.toString()
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        if (!TextUtils.isEmpty(timeStr))
            calendar.time = sdf.parse(timeStr)

        val startCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        endCalendar.add(Calendar.YEAR, +1)

        val listener = object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                textView.text = sdf.format(date)
            }
        }
        AppUtil.initTimePickView(
            mContext,
            listener,
            calendar,
            startCalendar,
            endCalendar,
            title
        ).show()
    }

    /**
     * Opens a date and time picker at the time parsed from textView as yyyy-MM-dd HH:mm, or at now
     * when the text is empty. The selectable range runs from now to one year ahead, and the pick
     * is written back in the same format.
     */
    fun chooseDateJihe(textView: TextView, title: String) {
        if (mContext.isFastClick()) return
        AppUtil.hideInput(mContext as Activity?)
        val timeStr = textView.text.toString()
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        if (!TextUtils.isEmpty(timeStr))
            calendar.time = sdf.parse(timeStr)

        val startCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        endCalendar.add(Calendar.YEAR, +1)

        val listener = object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                textView.text = sdf.format(date)
            }
        }
        AppUtil.initTimePickViewWithHourMinute(
            mContext,
            listener,
            calendar,
            startCalendar,
            endCalendar,
            title
        ).show()
    }

    /**
     * Shows loading, then sends every row to the server. A nonzero objectId uses the update call,
     * which also carries that id; otherwise the create call receives the same fields in the same
     * order. Kind rows send their stored ids rather than the shown names, and the other rows send
     * contentTextStr plus the text of xuqiu_edit. Responses go to LinshiyyUpdateObserver or
     * LinshiyyFabuObserver.
     */
    fun requestUpdateInfo() {
        setLoading(true)
        if (objectId != 0) {
            with(mView) {
                mContext.addSub().add(
                    HttpClient.create().updateFabuLinshiyy(
                        objectId,
                        layout_photo_select.getPhoto(),
                        chupingongsi.contentTextStr,
                        juming.contentTextStr,
                        daoyan.contentTextStr,
                        lingxianzhuyan.contentTextStr,
                        categoryIdYslx,
                        categoryIdNdlx,
                        categoryIdXb,
                        lianxifangsxhi.contentTextStr,
                        lianxifangsxhi_wxh.contentTextStr,
                        lianxifangsxhi_email.contentTextStr,
                        paishedi.contentTextStr,
                        paisheshijian.contentTextStr,
                        paishefeiyong.contentTextStr,
                        jihedidian.contentTextStr,
                        jiheshijian.contentTextStr,
                        linyanlingdui.contentTextStr,
                        xuqiu_edit.text.toString()
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(LinshiyyUpdateObserver(mContext, this@FabuLinshiyyFragment, this@FabuLinshiyyFragment))
                )
            }
        } else {
            with(mView) {
                mContext.addSub().add(
                    HttpClient.create().fabuLinshiyy(
                        layout_photo_select.getPhoto(),
                        chupingongsi.contentTextStr,
                        juming.contentTextStr,
                        daoyan.contentTextStr,
                        lingxianzhuyan.contentTextStr,
                        categoryIdYslx,
                        categoryIdNdlx,
                        categoryIdXb,
                        lianxifangsxhi.contentTextStr,
                        lianxifangsxhi_wxh.contentTextStr,
                        lianxifangsxhi_email.contentTextStr,
                        paishedi.contentTextStr,
                        paisheshijian.contentTextStr,
                        paishefeiyong.contentTextStr,
                        jihedidian.contentTextStr,
                        jiheshijian.contentTextStr,
                        linyanlingdui.contentTextStr,
                        xuqiu_edit.text.toString()
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(LinshiyyFabuObserver(mContext, this@FabuLinshiyyFragment, this@FabuLinshiyyFragment))
                )
            }
        }
    }

    /**
     * Runs on an executor thread. It loads the area list, scans each province's children for the
     * first city named city, and stores the province and city indices and ids. Example: a match at
     * the fourth city of the second province sets option1 to 1 and option2 to 3. option3 is left
     * unchanged.
     */
    private fun initAddressOption(city: String) {
        if (city.isNotEmpty()) {
            ExecutorObj.newExecutorService().execute(object : Runnable {
                override fun run() {
                    if (mOptionData == null) {
                        mOptionData = OptionData()
                    }
                    mOptionData?.let { data ->
                        data.getAreaList(mContext)
                        var isFind = false
                        for (i in 0 until data.areaList1.size) {
                            // isFind ends both loops after the first match.
                            if (isFind) break
                            val provinceItem = data.areaList1[i]

                            for (i1 in 0 until provinceItem.child.size) {
                                if (isFind) break
                                val cityItem = provinceItem.child[i1]
                                if (cityItem.name == city) {
                                    option1 = i
                                    option1Id = provinceItem.id
                                    option2 = i1
                                    option2Id = cityItem.id
                                    isFind = true
                                }
                            }
                        }
                    }

                }
            })
        }

    }

    /**
     * Opens the three-level area picker at the stored indices, after a fast-click guard and hiding
     * the keyboard. A pick stores the three ids and indices for the next opening but shows only
     * the second-level name. Example: options1 2 and options2 5 show areaList2[2][5].name.
     */
    fun showChoose(textView: TextView) {
        if (mContext.isFastClick()) return
        AppUtil.hideInput(mContext as Activity?)
        if (mOptionData == null) {
            mOptionData = OptionData()
        }
        mOptionData?.let { data ->
            data.getAreaList(mContext)
            AppUtil.initCityPickView(
                mContext,
                option1,
                option2,
                option3,
                data.areaList1,
                data.areaList2,
                null,
                object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(
                        options1: Int,
                        options2: Int,
                        options3: Int,
                        options4: Int,
                        v: View?
                    ) {
                        city = (data.areaList2[options1]).get(options2).name
                        val tx =
                            data.areaList1[options1].name + (data.areaList2[options1]).get(options2).name +
                                    (data.areaList3[options1]).get(options2).get(options3).name

                        option1Id = data.areaList1[options1].id
                        option2Id = (data.areaList2[options1]).get(options2).id
                        option3Id = (data.areaList3[options1]).get(options2).get(options3).id
                        textView.text = city
                        this@FabuLinshiyyFragment.option1 = options1
                        this@FabuLinshiyyFragment.option2 = options2
                        this@FabuLinshiyyFragment.option3 = options3
                    }
                }).show()
        }
    }


    /**
     * The TYPE_ constants select which kind list requestKindList and changeKind use.
     * SELECT_LIMIT_NUM caps the photo picker.
     */
    companion object {
        val TYPE_YINGSHILEIXING = 1
        val TYPE_NIANDAILEIXING = 2
        val TYPE_XINGBIE = 3
        val SELECT_LIMIT_NUM = 9

        /**
         * Creates the fragment with type, objectId and isUpdate in its arguments, which onCreate
         * reads back. A non-null info is not put in the bundle; it is posted as a sticky
         * ZhaopinDataEvent for the fragment's sticky subscriber instead.
         */
        fun newInstance(
            type: Int = 0,
            isUpdate: Boolean = false,
            objectId: Int = 0,
            info: ZhaopinListInfoBean? = null
        ): FabuLinshiyyFragment {
            info?.let {
                val event = FabuJueseFragment.ZhaopinDataEvent()
                // type 2 is the one eventInfo(ZhaopinDataEvent) accepts
                event.type = 2
                event.info = info
                EventBusUtil.postSticky(event)
            }
            return FabuLinshiyyFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                    putInt("objectId", objectId)
                    putBoolean("isUpdate", isUpdate)
                }
            }
        }
    }

}
