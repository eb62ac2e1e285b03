/*
 * Drives a form screen where the signed-in user creates or edits a performer entry. The form has
 * three photo grids, several text rows edited in an input dialog, two pickers and two free-text
 * areas. When launched for update, it fetches the existing record and fills every control, and the
 * record's id makes submit edit that entry instead of creating one. Submitting validates the form,
 * then uploads the three grids one after another: each finished upload arrives as a
 * PhotoSelectEvent that starts the next, and the last one sends the whole form. Picker choices are
 * kept as index and id fields that the final request reads.
 */
package meldeno.yd.test.module.activity

import android.app.Activity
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

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_yanyuan_ruzhu.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.dialog.InputContentDialogFragment

/**
 * Keeps form state between callbacks: objectId decides create versus update, and each picker keeps
 * a position and an id that survive reopening the picker.
 */
class YanyuanRuzhuActivity : AppBaseActivity() {

    companion object {

        /**
         * Type codes given to requestKindList and changeKind; 1 selects the work status branch and
         * 2 the category branch.
         */
        val TYPE_GONGZUOZHUANGTAI = 1
        val TYPE_XUANZE_FENLEI = 2
        /**
         * Image limit for the cover grid; the two grids after it take one image each.
         */
        val SELECT_LIMIT_NUM = 9
        val SELECT_LIMIT_NUM_GEREN_CONGYI = 1

        /**
         * The flag is stored under the same key that onCreate reads back, so callers that leave it
         * out open an empty create form.
         */
        fun newInstance(mContext: Context, isUpdate: Boolean = false) {
            val mIntent = Intent(mContext, YanyuanRuzhuActivity::class.java)
            mIntent.putExtra("isUpdate", isUpdate)
            mContext.startActivity(mIntent)
        }
    }

    /**
     * Set from the launch intent; it enables pull-to-refresh and, in requestData, the fetch of the
     * existing record.
     */
    private var isUpdate = false
    //0表示当前登录人没有入驻演员信息，是新增
    private var objectId = 0
    /**
     * Last picked list positions, passed back to the picker so it reopens on the previous choice.
     */
    private var optionKindGzzt = 0
    private var optionKindXzfl = 0
    /**
     * Bean list and name list are kept in the same order: the picker shows the names, and the id
     * is read from the bean at the same position.
     */
    private var mListKindGzzt = arrayListOf<KindInfoBean>()
    private var mListKindStrGzzt = arrayListOf<String>()
    /**
     * Work status id sent on submit; it stays "0" until a record loads or a choice is made, which
     * is the id of the first built-in option.
     */
    private var categoryIdGzzt = "0"
    /**
     * Filled from the server reply in requestKindList, in the same paired way as the work status
     * lists.
     */
    var mListKindXzfl = arrayListOf<KindInfoBean>()
    var mListKindStrXzfl = arrayListOf<String>()
    private var categoryIdXzfl = "0"
    override fun getLayoutId(): Int {
        return R.layout.activity_yanyuan_ruzhu
    }

    override fun getEmptyLayout(): View {
        return srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before initView, because initView and the first requestData both depend on it.
        isUpdate = intent.getBooleanExtra("isUpdate", isUpdate)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun setXuqiu(
        text_num_tip_text_xuqiu: TextView,
        xuqiu_edit: TextView,
        xuqiu_edit_layout: FrameLayout
    ) {
        // The counter gets a start text and is then hidden, so only the dialog bounds input; the
        // limit passed here is Integer.MAX_VALUE instead of the 200 default.
        text_num_tip_text_xuqiu.text = "0/200"
        text_num_tip_text_xuqiu.visibility = View.GONE
        xuqiu_edit_layout.setOnClickListener {
            openInputContentDialog(xuqiu_edit, Integer.MAX_VALUE)
        }
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)

        biaoti_text.text = "演员"
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = "提交"
        // Pull-to-refresh is offered only when editing, and its listener just ends the refresh
        // without reloading anything.
        srl.setEnableRefresh(isUpdate)
        srl.setOnRefreshListener { it.finishRefresh() }

        // Cover grid: up to 9 images and request code 1001. The code ties picker results in
        // onActivityResult and upload events in eventInfo back to this grid, and it is the only
        // grid with a count label.
        layout_photo_select.initData(
            mContext,
            SELECT_LIMIT_NUM,
            1001,
            photo_num_tip_text,
            App.displayW,
            4,
            R.drawable.fb_jsl_sctp
        )

        // Grids shown beside the two text areas, one image each, with codes 1002 and 1003 used the
        // same way as 1001.
        layout_photo_select_geren.initData(
            mContext,
            SELECT_LIMIT_NUM_GEREN_CONGYI,
            1002,
            null,
            App.displayW,
            4,
            R.drawable.fb_jsl_sctp
        )
        layout_photo_select_congyi.initData(
            mContext,
            SELECT_LIMIT_NUM_GEREN_CONGYI,
            1003,
            null,
            App.displayW,
            4,
            R.drawable.fb_jsl_sctp
        )


        // Both text areas get the same setup; xuqiu_edit pairs with the geren grid and
        // xuqiu_edit_congyi with the congyi grid, in both validation and submit.
        setXuqiu(text_num_tip_text_xuqiu, xuqiu_edit, xuqiu_edit_layout)
        setXuqiu(text_num_tip_text_xuqiu_congyi, xuqiu_edit_congyi, xuqiu_edit_layout_congyi)

        // Plain rows edit their content view through the shared dialog with the 200 default limit.
        // The two picker rows go through requestKindList, which loads the list if needed before
        // opening it.
        xingming.setOnClickListener {
            openInputContentDialog(xingming.getContentText())
        }
        zhiye.setOnClickListener {
            openInputContentDialog(zhiye.getContentText())
        }
        jiguan.setOnClickListener {
            openInputContentDialog(jiguan.getContentText())
        }
        xuanzefenlei.setOnClickListener {
            requestKindList(TYPE_XUANZE_FENLEI, xuanzefenlei.getContentText())
        }
        yanyuanleixing.setOnClickListener {
            openInputContentDialog(yanyuanleixing.getContentText())
        }
        daibiaozuopin.setOnClickListener {
            openInputContentDialog(daibiaozuopin.getContentText())
        }
        gongzuozhuangtai.setOnClickListener {
            requestKindList(TYPE_GONGZUOZHUANGTAI, gongzuozhuangtai.getContentText())
        }

        // Checks run in screen order and stop at the first failure, each showing its own message;
        // the seven row checks hand mContext to getContentIsEmpty. Only when every check passes
        // does the cover upload start, and the rest of the submit continues in eventInfo, not
        // here.
        fabiao_text.setOnClickListener {
            if (!mContext.isFastClick()) {
                if (layout_photo_select.currentRealImgListSize <= 0) {
                    mContext.showToast("请上传封面")
                } else if (xingming.getContentIsEmpty(mContext)
                    || zhiye.getContentIsEmpty(mContext)
                    || jiguan.getContentIsEmpty(mContext)
                    || xuanzefenlei.getContentIsEmpty(mContext)
                    || yanyuanleixing.getContentIsEmpty(mContext)
                    || daibiaozuopin.getContentIsEmpty(mContext)
                    || gongzuozhuangtai.getContentIsEmpty(mContext)
                ) {

                } else if (TextUtils.isEmpty(xuqiu_edit.text.toString())) {
                    mContext.showToast(xuqiu_edit.hint.toString())
                } else if (layout_photo_select_geren.currentRealImgListSize <= 0) {
                    mContext.showToast("请上传人物简介图片")
                } else if (TextUtils.isEmpty(xuqiu_edit_congyi.text.toString())) {
                    mContext.showToast(xuqiu_edit_congyi.hint.toString())
                } else if (layout_photo_select_congyi.currentRealImgListSize <= 0) {
                    mContext.showToast("请上传从艺简介图片")
                } else {
                    // Starts the upload chain: cover (1001), then geren (1002), then congyi
                    // (1003), and finally requestUpdateInfo.
                    layout_photo_select.requestUploadPhoto(mContext)
                }
            }
        }
        initData()
    }

    /**
     * 删除提示
     */
    private fun deleteTip(objectId: Int) {
        // Deletion runs only after the user confirms this dialog.
        val appTipDialogFragment = AppTipDialogFragment.newInstance("确定删除该数据吗？")
        appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(objectId)
            }
        }
        appTipDialogFragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestDeleteData(objectId: Int) {
        // Loading is cleared only in the success callback; there a toast shows and the screen
        // closes.
        setLoading(true)
        mContext.addSub().add(HttpClient.create().deleteRuzhu(objectId).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<String>(mContext, this) {
                override fun next(t: BaseResponse<String>) {
                    setLoading(false)
                    mContext.showToastCenterText("删除成功")
                    mContext.finish()
                }
            }))
    }

    /**
     * Fills the form from a fetched record. Storing info.id switches requestUpdateInfo to the
     * update call and shows the delete button when the id is non-zero. Null text fields become
     * empty. Work status 0 maps to the first built-in text and any other value to the second; for
     * example, workStatus 1 gives categoryIdGzzt "1" and the second text. A grid is filled only
     * when StringUtil.getPhotoRealList returns a non-empty list, so an empty field leaves that
     * grid unchanged.
     */
    private fun initViewData(info: RuzhuInfoBean) {
        this.objectId = info.id
        if (objectId != 0) {
            delete_text_ruzhu.visibility = View.VISIBLE
            delete_text_ruzhu.setOnClickListener {
                if (!isFastClick()) {
                    deleteTip(objectId)
                }
            }
        }
        // Rows are written through their content views, the same views that the row click handlers
        // pass to the input dialog.
        xingming.getContentText().text = info.name ?: ""
        zhiye.getContentText().text = info.occupation ?: ""
        jiguan.getContentText().text = info.nativePlace ?: ""
        // Both the category id and its visible name come from the record, so filling them needs no
        // loaded category list.
        categoryIdXzfl = info.categoryId
        xuanzefenlei.getContentText().text = info.categoryName ?: ""
        yanyuanleixing.getContentText().text = info.performerType ?: ""
        daibiaozuopin.getContentText().text = info.works ?: ""
        categoryIdGzzt = info.workStatus.toString()
        if (categoryIdGzzt.equals("0")) {
            gongzuozhuangtai.getContentText().text = "现已下戏，期待合作"
        } else {
            gongzuozhuangtai.getContentText().text = "正在戏上，下回合作"
        }
        val images = arrayListOf<ImageItem>()
        val listPhoto = StringUtil.getPhotoRealList(info.photo)
        if (listPhoto.isNotEmpty()) {
            for (it in listPhoto) {
                val item = ImageItem()
                item.path = it
                images.add(item)
            }
            // The trailing true is passed only on this record-loading path; picker results in
            // onActivityResult call setData without it.
            layout_photo_select.setData(mContext, images, photo_num_tip_text, true)
        }
        xuqiu_edit.text = info.singleSign ?: ""
        xuqiu_edit_congyi.text = info.experienceSign ?: ""
        val imagesPerson = arrayListOf<ImageItem>()
        val listPhotoPerson = StringUtil.getPhotoRealList(info.singleUrl)
        if (listPhotoPerson.isNotEmpty()) {
            for (it in listPhotoPerson) {
                val item = ImageItem()
                item.path = it
                imagesPerson.add(item)
            }
            layout_photo_select_geren.setData(mContext, imagesPerson, null, true)
        }
        val imagesCongyi = arrayListOf<ImageItem>()
        val listPhotoCongyi = StringUtil.getPhotoRealList(info.experienceUrl)
        if (listPhotoCongyi.isNotEmpty()) {
            for (it in listPhotoCongyi) {
                val item = ImageItem()
                item.path = it
                imagesCongyi.add(item)
            }
            layout_photo_select_congyi.setData(mContext, imagesCongyi, null, true)
        }
    }

    private fun initData() {
        // Shows the loading state once before the first requestData; retry reissues the requests.
        showLoading()
        requestData()
    }


    /**
     * Calls the base retry first, then sends the same requests as the first load.
     */
    override fun retry() {
        super.retry()
        requestData()
    }

    private fun requestData() {
        // Both kind calls pass no text view, so they only fill the caches and open no picker.
        requestKindList(TYPE_GONGZUOZHUANGTAI)
        requestKindList(TYPE_XUANZE_FENLEI)
        // The record is fetched only in update mode, and its callback fills the form through
        // initViewData.
        if (isUpdate) requestRuzhuInfo(48) { initViewData(it) }
        // Runs as soon as the calls are issued, not after their replies arrive.
        showContentView()
    }


    /**
     * Opens the input dialog with the view's hint and current text. When the user confirms, the
     * dialog's content replaces the view's text. isInputNumber is forwarded unchanged.
     */
    private fun openInputContentDialog(
        textView: TextView,
        maxLength: Int = 200,
        isInputNumber: Boolean = false
    ) {
        if (!mContext.isFastClick()) {
            val inputContentDialogFragment = InputContentDialogFragment.newInstance(
                textView.hint.toString(), textView.text.toString(),
                maxLength, isInputNumber
            )
            inputContentDialogFragment.mOnDismissListener =
                object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(content: String) {
                        textView.text = content
                    }
                }
            inputContentDialogFragment.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Events are ignored unless eventType equals this context's hash code as a string, so
        // uploads from other screens cannot advance this form. A finished 1001 starts the 1002
        // grid, 1002 starts 1003, and 1003 sends the form.
        if (mContext.hashCode().toString().equals(event.eventType)) {
            if (event.requestCode == 1001) {
                LogUtil.show("角色=event.photo==${event.photo}==", "fabu")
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
        // Only results with code 1004 and data are handled. The extra holds the picked ImageItem
        // list, which goes to the grid registered with the matching request code.
        if (data != null && resultCode == 1004) {
            //添加图片返回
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


    /**
     * Hides the keyboard, then makes sure the chosen list is filled and, when a text view is
     * given, opens its picker. Work status is built locally with two entries, ids "0" and "1",
     * guarded by the name list being empty, so the entries are added once. Category is fetched
     * from the server; a reply without data leaves the list empty, so the next tap fetches again.
     * When the list is already filled, the call goes straight to changeKind.
     */
    private fun requestKindList(type: Int, textView: TextView? = null) {
        AppUtil.hideInput(mContext as Activity?)
        //工作状态
        if (type == TYPE_GONGZUOZHUANGTAI) {
            if (mListKindStrGzzt.isEmpty()) {
                mListKindGzzt.clear()
                mListKindStrGzzt.clear()
                val data = arrayListOf<KindInfoBean>()
                val bean = KindInfoBean()
                bean.name = "现已下戏，期待合作"
                bean.id = "0"
                data.add(bean)
                val bean1 = KindInfoBean()
                bean1.name = "正在戏上，下回合作"
                bean1.id = "1"
                data.add(bean1)
                mListKindGzzt.addAll(data)
                for (it in mListKindGzzt) {
                    mListKindStrGzzt.add(it.name)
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
        //选择分类 41
        else if (type == TYPE_XUANZE_FENLEI) {
            if (mListKindStrXzfl.isEmpty()) {
                // The reply is observed on the main thread because it refills the cached lists and
                // may open a picker.
                mContext.addSub().add(HttpClient.create().kindListRuzhu(10, 41).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<List<KindInfoBean>>(mContext, this@YanyuanRuzhuActivity) {
                        override fun next(t: BaseResponse<List<KindInfoBean>>) {
                            (t.data)?.let {
                                // Both lists are cleared and refilled together, so each position
                                // in the name list matches the bean that changeKind reads the id
                                // from.
                                mListKindXzfl.clear()
                                mListKindStrXzfl.clear()
                                mListKindXzfl.addAll(it)
                                for (it in mListKindXzfl) {
                                    mListKindStrXzfl.add(it.name)
                                }
                                textView?.let {
                                    changeKind(textView, type)
                                }
                            }
                        }

                        override fun error(errorInfo: String?) {
                        }
                    }))
            } else {
                textView?.let {
                    changeKind(textView, type)
                }
            }
        }

    }

    /**
     * Shows a string picker for the chosen list, starting at the stored position; an empty list
     * shows a toast instead. On selection, the text view, stored position and id all update from
     * the same index. For example, picking position 1 of work status sets the second text and
     * makes categoryIdGzzt "1". Fast repeated taps are dropped by isFastClick.
     */
    fun changeKind(textView: TextView, type: Int) {
        if (!mContext.isFastClick()) {
            AppUtil.hideInput(mContext as Activity?)
            //工作状态
            if (type == TYPE_GONGZUOZHUANGTAI) {
                if (mListKindStrGzzt.isEmpty()) {
                    mContext.showToast("暂无类型可选")
                } else {
                    val pickerView = AppUtil.initStringPickerView(
                        mContext,
                        optionKindGzzt,
                        mListKindStrGzzt,
                        object : OptionsPickerView.OnOptionsSelectListener {
                            override fun onOptionsSelect(
                                options1: Int,
                                noName1: Int,
                                noName2: Int,
                                noName3: Int,
                                noName4: View?
                            ) {
                                textView.text = mListKindStrGzzt[options1]
                                optionKindGzzt = options1
                                categoryIdGzzt = mListKindGzzt[options1].id
                            }
                        })
                    pickerView.show()
                }
            }
            //选择分类
            else if (type == TYPE_XUANZE_FENLEI) {
                if (mListKindStrXzfl.isEmpty()) {
                    mContext.showToast("暂无类型可选")
                } else {
                    val pickerView = AppUtil.initStringPickerView(
                        mContext,
                        optionKindXzfl,
                        mListKindStrXzfl,
                        object : OptionsPickerView.OnOptionsSelectListener {
                            override fun onOptionsSelect(
                                options1: Int,
                                noName1: Int,
                                noName2: Int,
                                noName3: Int,
                                noName4: View?
                            ) {
                                textView.text = mListKindStrXzfl[options1]
                                optionKindXzfl = options1
                                categoryIdXzfl = mListKindXzfl[options1].id
                            }
                        })
                    pickerView.show()
                }
            }

        }
    }


    /**
     * Opens a date picker preset to the text view's date, parsed as yyyy-MM-dd when the text is
     * not empty, otherwise to now. The selectable range runs from ten years before now to one year
     * after, and the chosen date is written back in the same format.
     */
    private fun chooseDate(textView: TextView, title: String) {
        if (!mContext.isFastClick()) {
            AppUtil.hideInput(mContext as Activity?)
            val timeStr = textView.text.toString()

            val calendar = Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            if (!TextUtils.isEmpty(timeStr)) {
                calendar.setTime(sdf.parse(timeStr))
            }
            //可选择日期开始和结束的 时间
            val startCalendar = Calendar.getInstance()
            startCalendar.add(Calendar.YEAR, -10)

            val endCalendar = Calendar.getInstance()
            endCalendar.add(Calendar.YEAR, 1)

            val timePickerView = AppUtil.initTimePickView(mContext, object : TimePickerView.OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    val time = sdf.format(date)
                    textView.text = time
                }
            }, calendar, startCalendar, endCalendar, title)
            timePickerView.show()
        }
    }

    /**
     * Sends the whole form once all three uploads are done, taking each grid's photos from
     * getPhoto. objectId 0 creates a new entry and any other value updates that entry. The two
     * calls carry the same fields in the same order, apart from the leading id.
     */
    private fun requestUpdateInfo() {
        setLoading(true)
        if (objectId != 0) {
            mContext.addSub().add(
                HttpClient.create().updateRuzhuYanyuan(
                    this@YanyuanRuzhuActivity.objectId,
                    layout_photo_select.getPhoto(),
                    xingming.getContentTextStr(),
                    zhiye.getContentTextStr(),
                    jiguan.getContentTextStr(),
                    categoryIdXzfl,
                    yanyuanleixing.getContentTextStr(),
                    daibiaozuopin.getContentTextStr(),
                    categoryIdGzzt,
                    xuqiu_edit.text.toString(),
                    layout_photo_select_geren.getPhoto(),
                    xuqiu_edit_congyi.text.toString(),
                    layout_photo_select_congyi.getPhoto()
                ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this@YanyuanRuzhuActivity) {
                        override fun next(t: BaseResponse<String>) {
                            setLoading(false)

                            val appTipDialogFragment = AppTipDialogFragment.newInstance(
                                "您好！您的入驻信息已提交由人工审核，审核时间将会在七个工作日内完成，感谢您入驻影文艺平台。",
                                true, false, "我知道了", "取消", R.color.main_color, R.color.black, true
                            )
                            // The screen closes when the user confirms the notice, not when the
                            // request returns, so the notice is read first.
                            appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    this@YanyuanRuzhuActivity.finish()
                                }
                            }
                            appTipDialogFragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                        }
                    })
            )
        } else {
            mContext.addSub().add(
                HttpClient.create().ruzhuYanyuan(
                    layout_photo_select.getPhoto(),
                    xingming.getContentTextStr(),
                    zhiye.getContentTextStr(),
                    jiguan.getContentTextStr(),
                    categoryIdXzfl,
                    yanyuanleixing.getContentTextStr(),
                    daibiaozuopin.getContentTextStr(),
                    categoryIdGzzt,
                    xuqiu_edit.text.toString(),
                    layout_photo_select_geren.getPhoto(),
                    xuqiu_edit_congyi.text.toString(),
                    layout_photo_select_congyi.getPhoto()
                ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this@YanyuanRuzhuActivity) {
                        override fun next(t: BaseResponse<String>) {
                            setLoading(false)

                            val appTipDialogFragment = AppTipDialogFragment.newInstance(
                                "您好！您的入驻信息已提交由人工审核，审核时间将会在七个工作日内完成，感谢您入驻影文艺平台。",
                                true, false, "我知道了", "取消", R.color.main_color, R.color.black, true
                            )
                            // Same confirm-then-close behaviour as the update branch.
                            appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    this@YanyuanRuzhuActivity.finish()
                                }
                            }
                            appTipDialogFragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                        }
                    })
            )
        }
    }
}
