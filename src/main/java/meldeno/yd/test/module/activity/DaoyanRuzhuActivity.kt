/*
 * Runs a form for a director entry. When opened with isUpdate, it fills the form from a loaded
 * RuzhuInfoBean. Text rows are edited through input dialogs, option rows through wheel pickers,
 * and the result goes out through HttpClient. Submitting is a chain: the submit click checks the
 * fields and starts the cover upload, and each PhotoSelectEvent with code 1001 or 1002 starts the
 * next photo group's upload until code 1003 calls requestUpdateInfo. Option data lives in paired
 * bean and label lists, filled lazily by requestKindList and read by index in changeKind, while
 * objectId decides between create and update.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.basebean.PhotoSelectEvent
import cn.beldarix.baseframe.bean.RuzhuInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.widget.wheelview.OptionsPickerView
import cn.beldarix.baseframe.widget.wheelview.TimePickerView

import com.lzy.imagepicker.bean.ImageItem

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_daoyan_ruzhu.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.widget.LayoutPhotoSelect
import meldeno.yd.test.widget.LayoutTextWithEdit

//导演入驻
class DaoyanRuzhuActivity : AppBaseActivity() {
    /**
     * Type codes choose which option lists requestKindList and changeKind work on. The limits
     * allow up to 9 cover pictures and 1 picture in each of the other two photo groups.
     */
    companion object {
        val TYPE_GONGZUOZHUANGTAI = 1
        val TYPE_YINGSHILEIXING = 2
        val TYPE_CHEFEIBAOXIAO = 3
        val TYPE_XUANZE_FENLEI = 4
        val SELECT_LIMIT_NUM = 9
        val SELECT_LIMIT_NUM_GEREN_CONGYI = 1

        /**
         * Starts the screen. Passing isUpdate true makes it load stored data into the form and
         * enables pull to refresh.
         */
        fun newInstance(mContext: Context, isUpdate: Boolean = false) {
            mContext.startActivity(Intent(mContext, DaoyanRuzhuActivity::class.java).putExtra("isUpdate", isUpdate))
        }
    }

    /**
     * Read from the intent in onCreate before initView, because initView and requestData both
     * branch on it.
     */
    private var isUpdate = false

    /**
     * Last chosen index for each picker, handed back as the initial selection so a reopened picker
     * starts on the previous choice.
     */
    private var optionKindGzzt = 0
    private var optionKindNdlx = 0
    private var optionKindCfbx = 0
    private var optionKindXzfl = 0

    /**
     * Each kind keeps a bean list and a label list built from it in the same order. A picker index
     * therefore selects both the label shown and the bean whose id goes into the matching
     * categoryId field. The ids stay "0" until an option is chosen or loaded.
     */
    private var mListKindGzzt = ArrayList<KindInfoBean>()
    private var mListKindStrGzzt = ArrayList<String>()
    private var categoryIdGzzt = "0"

    private var mListKindNdlx = ArrayList<KindInfoBean>()
    private var mListKindStrNdlx = ArrayList<String>()
    private var categoryIdNdlx = "0"

    private var mListKindCfbx = ArrayList<KindInfoBean>()
    private var mListKindStrCfbx = ArrayList<String>()
    private var categoryIdCfbx = "0"

    /**
     * Unlike the other kinds, these two lists are not private and are filled from the
     * kindListRuzhu response instead of being built locally.
     */
    var mListKindXzfl = ArrayList<KindInfoBean>()
    var mListKindStrXzfl = ArrayList<String>()
    private var categoryIdXzfl = "0"

    override fun getLayoutId(): Int {
        return R.layout.activity_daoyan_ruzhu
    }

    /**
     * The refresh layout is the view handed to the base class as the empty layout.
     */
    override fun getEmptyLayout(): View = srl

    /**
     * Stays 0 for a new entry. A non-zero id from loaded data shows the delete button and makes
     * requestUpdateInfo call updateRuzhuDaoyan instead of ruzhuDaoyan.
     */
    private var objectId: Int = 0//数据id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the field's current value, false, when the extra is missing.
        isUpdate = intent.getBooleanExtra("isUpdate", isUpdate)

        initView()
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Sets up one of the two long text blocks. The counter gets an initial text but stays hidden,
     * and tapping the frame opens the input dialog with Int.MAX_VALUE as the length limit instead
     * of the default 200.
     */
    private fun setXuqiu(text_num_tip_text_xuqiu: TextView, xuqiu_edit: TextView, xuqiu_edit_layout: FrameLayout) {
        text_num_tip_text_xuqiu.text = "0/200"
        text_num_tip_text_xuqiu.visibility = View.GONE
        xuqiu_edit_layout.setOnClickListener {
            openInputContentDialog(xuqiu_edit, Int.MAX_VALUE, false)
        }
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)
        biaoti_text.text = "导演"
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = "提交"
        // Pull to refresh is enabled only when editing, and it finishes at once without reloading.
        srl.setEnableRefresh(isUpdate)
        srl.setOnRefreshListener { it.finishRefresh() }

        // Each photo group gets its own request code: 1001 for the cover, 1002 for the personal
        // group, 1003 for the last group. onActivityResult and eventInfo use these same codes to
        // tell the groups apart. Only the cover group gets a count label.
        layout_photo_select.initData(
            mContext, SELECT_LIMIT_NUM, 1001, photo_num_tip_text, App.displayW, 4, R.drawable.fb_jsl_sctp
        )
        layout_photo_select_geren.initData(
            mContext, SELECT_LIMIT_NUM_GEREN_CONGYI, 1002, null, App.displayW, 4, R.drawable.fb_jsl_sctp
        )
        layout_photo_select_congyi.initData(
            mContext, SELECT_LIMIT_NUM_GEREN_CONGYI, 1003, null, App.displayW, 4, R.drawable.fb_jsl_sctp
        )

        setXuqiu(text_num_tip_text_xuqiu, xuqiu_edit, xuqiu_edit_layout)
        setXuqiu(text_num_tip_text_xuqiu_congyi, xuqiu_edit_congyi, xuqiu_edit_layout_congyi)

        // Text rows open an input dialog on their content view. The two option rows go through
        // requestKindList instead, which builds or fetches the list if needed before showing the
        // picker.
        xingming.setOnClickListener { openInputContentDialog(xingming.getContentText()) }
        zhiye.setOnClickListener { openInputContentDialog(zhiye.getContentText()) }
        jiguan.setOnClickListener { openInputContentDialog(jiguan.getContentText()) }
        bianjuzuopin.setOnClickListener { openInputContentDialog(bianjuzuopin.getContentText()) }
        xuanzefenlei.setOnClickListener { requestKindList(TYPE_XUANZE_FENLEI, xuanzefenlei.getContentText()) }
        zhuyaochengjiu.setOnClickListener { openInputContentDialog(zhuyaochengjiu.getContentText()) }
        gongzuozhuangtai.setOnClickListener { requestKindList(TYPE_GONGZUOZHUANGTAI, gongzuozhuangtai.getContentText()) }

        // Checks run in a fixed order: cover photo, the labelled rows, the first text block, the
        // personal photo group, the second text block, then the last photo group. The first
        // failing check ends the click, and only a fully valid form starts an upload.
        fabiao_text.setOnClickListener {
            if (mContext.isFastClick()) {
                return@setOnClickListener
            }

            if (layout_photo_select.currentRealImgListSize <= 0) {
                mContext.showToast("请上传封面")
            } else if (!xingming.getContentIsEmpty(mContext) &&
                !zhiye.getContentIsEmpty(mContext) &&
                !jiguan.getContentIsEmpty(mContext) &&
                !bianjuzuopin.getContentIsEmpty(mContext) &&
                !xuanzefenlei.getContentIsEmpty(mContext) &&
                !zhuyaochengjiu.getContentIsEmpty(mContext) &&
                !gongzuozhuangtai.getContentIsEmpty(mContext)
            ) {
                // An empty text block shows its own hint as the toast, so the message follows
                // whatever hint the layout sets.
                if (TextUtils.isEmpty(xuqiu_edit!!.text.toString())) {
                    mContext.showToast(xuqiu_edit!!.hint.toString())
                } else if (layout_photo_select_geren.currentRealImgListSize <= 0) {
                    mContext.showToast("请上传个人简介图片")
                } else if (TextUtils.isEmpty(xuqiu_edit_congyi!!.text.toString())) {
                    mContext.showToast(xuqiu_edit_congyi!!.hint.toString())
                } else if (layout_photo_select_congyi.currentRealImgListSize <= 0) {
                    mContext.showToast("请上传从艺简介图片")
                } else {
                    // Only the cover upload starts here. eventInfo starts the other two uploads
                    // and finally the request, each after the previous upload reports back.
                    layout_photo_select.requestUploadPhoto(mContext)
                }
            }
        }

        initData()
    }

    //删除数据提示
    private fun deleteTip(objectId: Int) {
        // Deletion runs only from the dialog's confirm callback, so closing the dialog leaves the
        // data in place.
        val tipDialog = AppTipDialogFragment.newInstance("确定删除该数据吗？")
        tipDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(objectId)
            }
        }
        tipDialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    //删除
    private fun requestDeleteData(objectId: Int) {
        // Loading is switched on before the request and switched off only in next, which also
        // shows a centered toast and closes the screen.
        setLoading(true)
        mContext.addSub().add(
            HttpClient.create().deleteRuzhu(objectId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)

                        mContext.showToastCenterText("删除成功")

                        mContext.finish()
                    }
                })
        )
    }

    /**
     * Copies a loaded RuzhuInfoBean into the form. Null text fields become empty strings. Each
     * photo group is replaced only when StringUtil.getPhotoRealList yields at least one path from
     * its stored string.
     */
    private fun initViewData(info: RuzhuInfoBean) {
        objectId = info.id
        if (objectId != 0) {
            // The delete button is shown only for stored data. With a zero id its visibility is
            // left unchanged.
            delete_text_ruzhu.visibility = View.VISIBLE
            delete_text_ruzhu.setOnClickListener {
                if (isFastClick()) {
                    return@setOnClickListener
                }

                deleteTip(objectId)
            }

        }

        val images = ArrayList<ImageItem>()
        val listPhoto = StringUtil.getPhotoRealList(info.photo)
        if (listPhoto.isNotEmpty()) {
            for (path in listPhoto) {
                val item = ImageItem()
                item.path = path
                images.add(item)
            }
            // The trailing true is passed only when showing stored photos; onActivityResult calls
            // setData without it.
            layout_photo_select.setData(
                mContext, images,
                photo_num_tip_text, true
            )
        }

        xingming.getContentText().text = info.name ?: ""
        zhiye.getContentText().text = info.occupation ?: ""
        jiguan.getContentText().text = info.nativePlace ?: ""
        // The loaded category id is kept, so submitting without reopening the picker still sends
        // the loaded category.
        categoryIdXzfl = info.categoryId
        bianjuzuopin.getContentText().text = info.works ?: ""
        xuanzefenlei.getContentText().text = info.categoryName ?: ""
        zhuyaochengjiu.getContentText().text = info.achievement ?: ""

        // workStatus becomes a string so it matches the ids "0" and "1" of the locally built list.
        // A value of 0 shows the first label and any other value shows the second. For example,
        // workStatus 1 gives categoryIdGzzt "1" and the second label.
        categoryIdGzzt = info.workStatus.toString()
        if (categoryIdGzzt == "0") {
            gongzuozhuangtai.getContentText().text = "现已下戏，期待合作"
        } else {
            gongzuozhuangtai.getContentText().text = "正在戏上，下回合作"
        }

        xuqiu_edit.text = info.singleSign ?: ""
        xuqiu_edit_congyi.text = info.experienceSign ?: ""

        val imagesPerson = ArrayList<ImageItem>()
        val listPhotoPerson = StringUtil.getPhotoRealList(info.singleUrl)
        if (listPhotoPerson.isNotEmpty()) {
            for (path in listPhotoPerson) {
                val item = ImageItem()
                item.path = path
                imagesPerson.add(item)
            }
            layout_photo_select_geren.setData(
                mContext, imagesPerson, null, true
            )
        }

        val imagesCongyi = ArrayList<ImageItem>()
        val listPhotoCongyi = StringUtil.getPhotoRealList(info.experienceUrl)
        if (listPhotoCongyi.isNotEmpty()) {
            for (path in listPhotoCongyi) {
                val item = ImageItem()
                item.path = path
                imagesCongyi.add(item)
            }
            layout_photo_select_congyi.setData(
                mContext, imagesCongyi, null, true
            )
        }


    }

    /**
     * Shows the loading state, then starts the same requests that retry repeats.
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
        // Called without a TextView, these only prepare the option lists and open no picker.
        requestKindList(TYPE_GONGZUOZHUANGTAI)
        requestKindList(TYPE_XUANZE_FENLEI)

        // With isUpdate set, the loaded entry is handed to initViewData through the callback.
        if (isUpdate) requestRuzhuInfo(46) { initViewData(it) }
        // The content view is shown right after these calls are issued, not inside any of their
        // callbacks.
        showContentView()
    }


    //弹出输入内容对话框
    private fun openInputContentDialog(textView: TextView, maxLength: Int = 200, isInputNumber: Boolean = false) {
        if (mContext.isFastClick()) {
            return
        }

        // The dialog receives the field's hint and current text. On confirm, the entered content
        // replaces the text of that same TextView. maxLength defaults to 200 and isInputNumber to
        // false.
        InputContentDialogFragment.newInstance(textView.hint.toString(), textView.text.toString(), maxLength, isInputNumber).apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    textView.text = content
                }
            }
        }.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
    }

    //照片上传结果，依次上传封面、个人简介、从艺简介图片后提交
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Events whose eventType is not this context's hashCode as a string are ignored, so
        // uploads from another screen do not advance this chain. Code 1001 means the cover is done
        // and starts the personal group. Code 1002 starts the last group. Code 1003 sends the
        // form.
        if (mContext.hashCode().toString() == event.eventType) {
            if (event.requestCode == 1001) {
                LogUtil.show("角色=event.photo==" + event.photo + "==","fabu")
                layout_photo_select_geren.requestUploadPhoto(mContext)
            } else if (event.requestCode == 1002) {
                layout_photo_select_congyi.requestUploadPhoto(mContext)
            } else if (event.requestCode == 1003) {

                requestUpdateInfo()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results that carry data and have result code 1004 are used. The request code
        // decides which photo group receives the items from the extra_result_items extra.
        if (data != null && resultCode == 1004) {
            if (requestCode == 1001) {
                val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                layout_photo_select.setData(mContext, images, photo_num_tip_text)
            } else if (requestCode == 1002) {
                val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                layout_photo_select_geren.setData(mContext, images, null)
            } else if (requestCode == 1003) {
                val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                layout_photo_select_congyi.setData(mContext, images, null)
            }
        }
    }

    //=========================================选择================================
    private fun requestKindList(type: Int, textView: TextView? = null) {
        // Each branch builds its lists only while the label list is empty and reuses them
        // afterwards. A picker opens only when a TextView is given. For TYPE_XUANZE_FENLEI the
        // lists are filled in the network callback, so the picker waits for the response. An empty
        // response leaves the label list empty, so the next call requests again.
        AppUtil.hideInput(mContext)
        if (type == TYPE_GONGZUOZHUANGTAI) {
            if (mListKindStrGzzt.isEmpty()) {
                mListKindGzzt.clear()
                mListKindStrGzzt.clear()

                // The two fixed entries have ids "0" and "1", which is the mapping initViewData
                // uses for workStatus.
                val data = ArrayList<KindInfoBean>()
                data.add(KindInfoBean().apply {
                    this.name = "现已下戏，期待合作"
                    this.id = "0"
                })
                data.add(KindInfoBean().apply {
                    this.name = "正在戏上，下回合作"
                    this.id = "1"
                })

                mListKindGzzt.addAll(data)
                mListKindGzzt.forEach {
                    mListKindStrGzzt.add(it.name)
                }

                if (textView != null) {
                    changeKind(textView, type)
                }
            } else if (textView != null) {
                changeKind(textView, type)
            }
        } else if (type == TYPE_YINGSHILEIXING) {
            if (mListKindStrNdlx.isEmpty()) {
                mListKindNdlx.clear()
                mListKindStrNdlx.clear()

                val data = ArrayList<KindInfoBean>()
                // The range 0..7 is inclusive, so eight entries are made with ids "1" to "8".
                for (index in 0..7) {
                    data.add(KindInfoBean().apply {
                        this.name = "选择" + (index + 1)
                        this.id = "" + (index + 1)
                    })
                }

                mListKindNdlx.addAll(data)
                mListKindNdlx.forEach {
                    mListKindStrNdlx.add(it.name)
                }

                if (textView != null) {
                    changeKind(textView, type)
                }
            } else if (textView != null) {
                changeKind(textView, type)
            }
        } else if (type == TYPE_XUANZE_FENLEI) {
            if (mListKindStrXzfl.isEmpty()) {
                // The two numeric arguments are passed as they stand. A null data field in the
                // response leaves both lists empty.
                mContext.addSub().add(HttpClient.create().kindListRuzhu(10, 39).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<List<KindInfoBean>>(mContext, this) {
                        override fun next(t: BaseResponse<List<KindInfoBean>>) {
                            // Both lists are cleared inside the callback before refilling. If the
                            // preload and a click each send a request, the later response replaces
                            // the earlier one instead of adding duplicates.
                            mListKindXzfl.clear()
                            mListKindStrXzfl.clear()

                            val data = t.data
                            if (data != null) {
                                mListKindXzfl.addAll(data)
                            }
                            mListKindXzfl.forEach {
                                mListKindStrXzfl.add(it.name)
                            }

                            if (textView != null) {
                                changeKind(textView, type)
                            }
                        }
                    }))
            } else if (textView != null) {
                changeKind(textView, type)
            }

        } else if (type == TYPE_CHEFEIBAOXIAO) {
            if (mListKindStrCfbx.isEmpty()) {
                mListKindCfbx.clear()
                mListKindStrCfbx.clear()

                val data = ArrayList<KindInfoBean>()
                data.add(KindInfoBean().apply {
                    this.name = "火车"
                    this.id = "1"
                })
                data.add(KindInfoBean().apply {
                    this.name = "飞机"
                    this.id = "2"
                })

                mListKindCfbx.addAll(data)

                mListKindCfbx.forEach {
                    mListKindStrCfbx.add(it.name)
                }

                if (textView != null) {
                    changeKind(textView, type)
                }
            } else if (textView != null) {
                changeKind(textView, type)
            }
        }
    }

    /**
     * Shows a wheel picker for the given type, starting at the stored index. Choosing an option
     * writes its label into the TextView and stores both the index and the bean's id. An empty
     * label list shows a toast instead of a picker.
     */
    internal fun changeKind(textView: TextView, type: Int) {
        if (mContext.isFastClick()) {
            return
        }

        AppUtil.hideInput(mContext)
        if (type == TYPE_GONGZUOZHUANGTAI) {
            if (mListKindStrGzzt.isEmpty()) {
                mContext.showToast("暂无影视类型可选")
            } else {
                val pickerView = AppUtil.initStringPickerView(
                    mContext, optionKindGzzt, mListKindStrGzzt, object : OptionsPickerView.OnOptionsSelectListener {

                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, p4: Int, v: View?) {
                            // options1 indexes both the label list and the bean list, which works
                            // only because they were filled in the same order.
                            textView.text = mListKindStrGzzt[options1]
                            optionKindGzzt = options1

                            categoryIdGzzt = mListKindGzzt[options1].id
                        }
                    })
                pickerView.show()
            }
        } else if (type == TYPE_YINGSHILEIXING) {
            if (mListKindStrNdlx.isEmpty()) {
                mContext.showToast("暂无年代类型可选")
            } else {
                val pickerView = AppUtil.initStringPickerView(
                    mContext, optionKindNdlx, mListKindStrNdlx, object : OptionsPickerView.OnOptionsSelectListener {

                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, p4: Int, v: View?) {
                            textView.text = mListKindStrNdlx[options1]
                            optionKindNdlx = options1

                            categoryIdNdlx = mListKindNdlx[options1].id
                        }
                    })
                pickerView.show()
            }
        } else if (type == TYPE_XUANZE_FENLEI) {
            if (mListKindStrXzfl.isEmpty()) {
                mContext.showToast("暂无分类类型可选")
            } else {
                val pickerView = AppUtil.initStringPickerView(
                    mContext, optionKindXzfl, mListKindStrXzfl, object : OptionsPickerView.OnOptionsSelectListener {

                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, p4: Int, v: View?) {
                            textView.text = mListKindStrXzfl[options1]
                            optionKindXzfl = options1

                            categoryIdXzfl = mListKindXzfl[options1].id
                        }
                    })
                pickerView.show()
            }
        } else if (type == TYPE_CHEFEIBAOXIAO) {
            if (mListKindStrCfbx.isEmpty()) {
                mContext.showToast("暂无报销类型可选")
            } else {
                val pickerView = AppUtil.initStringPickerView(
                    mContext, optionKindCfbx, mListKindStrCfbx, object : OptionsPickerView.OnOptionsSelectListener {

                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, p4: Int, v: View?) {
                            textView.text = mListKindStrCfbx[options1]
                            optionKindCfbx = options1

                            categoryIdCfbx = mListKindCfbx[options1].id
                        }
                    })
                pickerView.show()
            }
        }
    }

    //选择日期
    @Throws(ParseException::class)
    private fun chooseDate(textView: TextView, title: String) {
        if (mContext.isFastClick()) {
            return
        }

        AppUtil.hideInput(mContext)
        // An empty text leaves the calendar at the current time. Otherwise the text must match
        // yyyy-MM-dd, or sdf.parse throws the ParseException the method declares.
        val timeStr = textView.text.toString()
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        if (!TextUtils.isEmpty(timeStr)) {
            calendar.time = sdf.parse(timeStr)
        }

        // The selectable range runs from ten years before now to one year after now. The chosen
        // date is written back in the same yyyy-MM-dd pattern, so it can be parsed again next
        // time.
        val startCalendar = Calendar.getInstance()
        startCalendar.add(Calendar.YEAR, -10)

        val endCalendar = Calendar.getInstance()
        endCalendar.add(Calendar.YEAR, 1)

        val pickerView = AppUtil.initTimePickView(
            mContext, TimePickerView.OnTimeSelectListener { date, _ ->
                textView.text = sdf.format(date)
            }, calendar, startCalendar, endCalendar, title
        )
        pickerView.show()
    }


    /**
     * Runs after all three uploads have reported back, and getPhoto on each group supplies that
     * group's photo value. Both calls take the same fields in the same order, and the update call
     * adds objectId first. Loading is switched off and the screen closes only in next.
     */
    private fun requestUpdateInfo() {
        setLoading(true)

        // A non-zero objectId can only come from initViewData, so a new entry always goes through
        // ruzhuDaoyan.
        if (objectId != 0) {
            mContext.addSub().add(
                HttpClient.create().updateRuzhuDaoyan(
                    objectId,
                    layout_photo_select.getPhoto(),
                    xingming.getContentTextStr(),
                    zhiye.getContentTextStr(),
                    jiguan.getContentTextStr(),
                    categoryIdXzfl,
                    bianjuzuopin.getContentTextStr(),
                    zhuyaochengjiu.getContentTextStr(),
                    categoryIdGzzt,
                    xuqiu_edit!!.text.toString(),
                    layout_photo_select_geren.getPhoto(),
                    xuqiu_edit_congyi!!.text.toString(),
                    layout_photo_select_congyi.getPhoto()
                ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this) {
                        override fun next(t: BaseResponse<String>) {
                            setLoading(false)

                            mContext.finish()
                        }
                    })
            )
        } else {
            mContext.addSub().add(
                HttpClient.create().ruzhuDaoyan(
                    layout_photo_select.getPhoto(),
                    xingming.getContentTextStr(),
                    zhiye.getContentTextStr(),
                    jiguan.getContentTextStr(),
                    categoryIdXzfl,
                    bianjuzuopin.getContentTextStr(),
                    zhuyaochengjiu.getContentTextStr(),
                    categoryIdGzzt,
                    xuqiu_edit!!.text.toString(),
                    layout_photo_select_geren.getPhoto(),
                    xuqiu_edit_congyi!!.text.toString(),
                    layout_photo_select_congyi.getPhoto()
                ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this) {
                        override fun next(t: BaseResponse<String>) {
                            setLoading(false)

                            mContext.finish()
                        }
                    })
            )
        }

    }
}
