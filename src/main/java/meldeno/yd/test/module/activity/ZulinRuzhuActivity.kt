/*
 * Collects a film-rental registration form and submits it to the server, either as a new record or
 * as an update of a saved one. The form holds a set of up to nine cover images, one personal
 * photo, six text fields and a requirement text. In update mode the saved record is loaded through
 * requestRuzhuInfo, and initViewData fills the form and stores its objectId. Submitting is a fixed
 * chain: the submit button validates the form and uploads the cover images, the PhotoSelectEvent
 * for code 1001 uploads the personal photo, and the event for code 1002 calls requestUpdateInfo.
 * objectId is the shared state that chooses between the update and create requests and decides
 * whether the delete button is shown.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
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
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.wheelview.OptionsPickerView
import cn.beldarix.baseframe.widget.wheelview.TimePickerView

import com.lzy.imagepicker.bean.ImageItem
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.widget.LayoutPhotoSelect
import meldeno.yd.test.widget.LayoutTextWithEdit

class ZulinRuzhuActivity : AppBaseActivity() {

    /**
     * Read from the "isUpdate" intent extra in onCreate. When true, pull-to-refresh is enabled and
     * requestData loads the saved record.
     */
    private var isUpdate = false
    /**
     * Id of the loaded record, where 0 means there is no saved record. initViewData replaces it
     * with the id from the server. A non-zero value switches requestUpdateInfo to the update
     * request and reveals the delete button.
     */
    private var objectId = 0

    companion object {
        /**
         * isUpdate:是否是更新
         */
        fun newInstance(mContext: Context, isUpdate: Boolean = false) {
            // Starts this screen with the update flag as an extra. Callers that omit isUpdate get
            // an empty form for a new registration.
            mContext.startActivity(Intent(mContext, ZulinRuzhuActivity::class.java)
                    .putExtra("isUpdate", isUpdate)
            )
        }

        //类型
        val TYPE_GONGZUOZHUANGTAI = 1
        /**
         * Type keys for requestKindList and changeKind, with TYPE_GONGZUOZHUANGTAI being 1. Each
         * key selects its own group of option list, name list, index and category id fields
         * declared further down.
         */
        val TYPE_YINGSHILEIXING = 2
        val TYPE_CHEFEIBAOXIAO = 3
        //选择限制张数
        val SELECT_LIMIT_NUM = 9
        //个人宗旨 单选
        val SELECT_LIMIT_NUM_GEREN_CONGYI = 1
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zulin_ruzhu
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra must be read before initView, because initView uses isUpdate to enable refresh
        // and requestData uses it to decide whether to load a record.
        isUpdate = intent.getBooleanExtra("isUpdate", isUpdate)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById<RelativeLayout>(R.id.header_layout))
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "影视租赁"
        // The header's fabiao_text becomes the submit button, and its click handler further down
        // starts the validation and upload chain.
        findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.VISIBLE
        findViewById<TypeFaceTextView>(R.id.fabiao_text).text = "提交"

        // Pull-to-refresh is enabled only in update mode, and it finishes at once without reloading.
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(isUpdate)
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { it.finishRefresh() }

        /**
         * 上传照片
         */
        //封面
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select)
            .initData(mContext, SELECT_LIMIT_NUM, 1001, findViewById<TypeFaceTextView>(R.id.photo_num_tip_text), App.displayW, 4, R.drawable.fb_jsl_sctp)
        //单个宗旨
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_geren)
            .initData(mContext, SELECT_LIMIT_NUM_GEREN_CONGYI, 1002, null, App.displayW, 4, R.drawable.fb_jsl_sctp)

        //需求
        setXuqiu(findViewById<TypeFaceTextView>(R.id.text_num_tip_text_xuqiu),
            findViewById<TypeFaceTextView>(R.id.xuqiu_edit),
            findViewById<FrameLayout>(R.id.xuqiu_edit_layout))

        //姓名
        findViewById<LayoutTextWithEdit>(R.id.xingming)
            .setOnClickListener {
                // The name field uses the dialog defaults of 200 characters and free text input.
                // The field's content TextView is passed in, so the dialog reads its hint and
                // current text and writes the confirmed value back into it.
                openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.xingming)
                    .contentText)
            }

        //数量
        findViewById<LayoutTextWithEdit>(R.id.shuliang)
            .setOnClickListener {
                // Quantity, like price and phone below, opens the dialog with an 11-character
                // limit and numeric input.
                openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.shuliang)
                    .contentText, 11, true)
            }

        //价格
        findViewById<LayoutTextWithEdit>(R.id.jiage)
            .setOnClickListener {
                openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.jiage)
                    .contentText, 11, true)
            }

        //联系人
        findViewById<LayoutTextWithEdit>(R.id.lianxiren)
            .setOnClickListener {
                openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.lianxiren)
                    .contentText)
            }

        //联系电话
        findViewById<LayoutTextWithEdit>(R.id.lianxidianhua)
            .setOnClickListener {
                openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.lianxidianhua)
                    .contentText, 11, true)
            }

        //联系地址
        findViewById<LayoutTextWithEdit>(R.id.lianxidizhi)
            .setOnClickListener {
                openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.lianxidizhi)
                    .contentText)
            }


        // Checks run in order and stop at the first failure. First there must be at least one
        // cover image. Then the && chain calls getContentIsEmpty on the six fields from left to
        // right and stops at the first empty one, so later fields are not checked. Last comes the
        // requirement text. The personal photo upload and the server request are not sent here;
        // they follow from eventInfo.
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener {
            if (!mContext.isFastClick()) {
                // currentRealImgListSize counts the selected cover images. With zero images, the
                // else branch shows the cover prompt and nothing is uploaded.
                if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize > 0) {
                    if (!findViewById<LayoutTextWithEdit>(R.id.xingming).getContentIsEmpty(mContext)
                        && !findViewById<LayoutTextWithEdit>(R.id.shuliang).getContentIsEmpty(mContext)
                        && !findViewById<LayoutTextWithEdit>(R.id.jiage).getContentIsEmpty(mContext)
                        && !findViewById<LayoutTextWithEdit>(R.id.lianxiren).getContentIsEmpty(mContext)
                        && !findViewById<LayoutTextWithEdit>(R.id.lianxidianhua).getContentIsEmpty(mContext)
                        && !findViewById<LayoutTextWithEdit>(R.id.lianxidizhi).getContentIsEmpty(mContext)
                    ) {
                        // The requirement text has no validation helper of its own, so the hint of
                        // xuqiu_edit is reused as the toast message when it is empty.
                        if (TextUtils.isEmpty(findViewById<TypeFaceTextView>(R.id.xuqiu_edit).text.toString())) {
                            showToast(mContext, findViewById<TypeFaceTextView>(R.id.xuqiu_edit).hint.toString())
                        } else {
                            // Uploads only the cover images. Completion comes back as a
                            // PhotoSelectEvent with request code 1001, which continues the chain
                            // in eventInfo.
                            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext)
                        }
                    }
                } else {
                    showToast(mContext, "请上传封面")
                }
            }
        }

        initData()
    }

    /**
     *  设置需求
     */
    private fun setXuqiu(textNumTipTextXuqiu: TextView, xuqiuEdit: TextView, xuqiuEditLayout: FrameLayout) {
        textNumTipTextXuqiu.text = "0/" + 200
        textNumTipTextXuqiu.visibility = View.GONE

        xuqiuEditLayout.setOnClickListener {
            // A tap on the surrounding layout opens the dialog with Integer.MAX_VALUE as the
            // length limit. This lifts the 200-character default that the name and contact fields
            // use.
            openInputContentDialog(xuqiuEdit, Integer.MAX_VALUE)
        }
    }

    //删除提示
    private fun deleteTip(objectId: Int) {
        // Asks for confirmation before deleting. Only onConfirmClick is overridden, so the delete
        // request is sent only when the user confirms.
        val tipFragment = AppTipDialogFragment.newInstance("确定删除该数据吗？")
        tipFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(objectId)
            }
        }
        tipFragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    //请求删除数据
    private fun requestDeleteData(objectId: Int) {
        // Loading is shown before the request. next() clears it on success and then finishes the
        // activity, because the record this screen was editing no longer exists.
        setLoading(true)
        // The subscription is added to mContext.addSub() along with the screen's other requests.
        // Results are observed on the main thread because next() touches views and the activity.
        mContext.addSub().add(
            HttpClient.create()
                .deleteRuzhu(objectId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        showToastCenterText(mContext, "删除成功")
                        mContext.finish()
                    }
                })
        )
    }

    /**
     * Fills the form from a loaded record and sets objectId. It runs as the callback of
     * requestRuzhuInfo in requestData.
     */
    private fun initViewData(info: RuzhuInfoBean) {
        objectId = info.id
        if (objectId != 0) {
            findViewById<TypeFaceTextView>(R.id.delete_text_ruzhu).visibility = View.VISIBLE
            // The click handler deletes by the objectId stored at the time of the click.
            findViewById<TypeFaceTextView>(R.id.delete_text_ruzhu).setOnClickListener {
                if (!isFastClick()) {
                    deleteTip(objectId)
                }
            }
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing server value shows as an empty
        // field instead of reaching the TextView.
        findViewById<LayoutTextWithEdit>(R.id.xingming).contentText.text = if (TextUtils.isEmpty(info.name)) "" else info.name
        findViewById<LayoutTextWithEdit>(R.id.shuliang).contentText.text = if (TextUtils.isEmpty(info.amount)) "" else info.amount
        findViewById<LayoutTextWithEdit>(R.id.jiage).contentText.text = if (TextUtils.isEmpty(info.price)) "" else info.price
        findViewById<LayoutTextWithEdit>(R.id.lianxiren).contentText.text = if (TextUtils.isEmpty(info.contact)) "" else info.contact
        findViewById<LayoutTextWithEdit>(R.id.lianxidianhua).contentText.text = if (TextUtils.isEmpty(info.contactPhone)) "" else info.contactPhone
        findViewById<LayoutTextWithEdit>(R.id.lianxidizhi).contentText.text = if (TextUtils.isEmpty(info.contactAddress)) "" else info.contactAddress

        /**
         * 上传图片
         */
        //封面图片
        val images = ArrayList<ImageItem>()
        // StringUtil.getPhotoRealList turns the stored photo value into a list of paths, and each
        // path is wrapped in an ImageItem for the selector. setData is called only when there is
        // at least one path, so an empty value leaves the cover selector as initView set it up.
        val listPhoto = StringUtil.getPhotoRealList(info.photo)
        if (!listPhoto.isEmpty()) {
            for (photo in listPhoto) {
                val item = ImageItem()
                item.path = photo
                images.add(item)
            }
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, images, findViewById<TypeFaceTextView>(R.id.photo_num_tip_text), true)
        }
        // The requirement text is kept in the record's singleSign field.
        findViewById<TypeFaceTextView>(R.id.xuqiu_edit).text = if (TextUtils.isEmpty(info.singleSign)) "" else info.singleSign

        //个人照片
        val imagesPerson = ArrayList<ImageItem>()
        // Same conversion for the personal photo, which is stored in singleUrl and shown without a
        // count tip view.
        val listPhotoPerson = StringUtil.getPhotoRealList(info.singleUrl)
        if (!listPhotoPerson.isEmpty()) {
            for (photo in listPhotoPerson) {
                val item = ImageItem()
                item.path = photo
                imagesPerson.add(item)
            }
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_geren).setData(mContext, imagesPerson, null, true)
        }
    }

    private fun initData() {
        // 初始化显示状态
        showLoading()
        // 首次初始化
        requestData()
    }

    override fun retry() {
        super.retry()
        // A retry sends the same request as the first load.
        requestData()
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        // requestRuzhuInfo takes 50 and a callback that receives the record, and it runs only in
        // update mode. showContentView follows right after the request is sent, without waiting
        // for the callback, and it also runs in create mode where nothing is loaded.
        if (isUpdate) requestRuzhuInfo(50) { initViewData(it) }
        showContentView()
    }

    /**
     * 编辑框弹窗点击方法
     */
    private fun openInputContentDialog(textView: TextView, maxLength: Int = 200, isInputNumber: Boolean = false) {
        if (!mContext.isFastClick()) {
            // The text view's hint becomes the dialog's prompt and its current text is prefilled.
            // On confirm, the typed content replaces the text view's text. The defaults are a
            // 200-character limit and free text; quantity, price and phone pass 11 and numeric
            // input.
            val inputFragment = InputContentDialogFragment.newInstance(textView.hint.toString(), textView.text.toString(), maxLength, isInputNumber)
            inputFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    textView.text = content
                }
            }
            inputFragment.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
        }
    }

    /**
     * 设置网络图片返回后的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Only events whose eventType equals this context's hash code, as a string, are handled;
        // all others are ignored.
        if (mContext.hashCode().toString() == event.eventType) {
            // Code 1001 means the cover upload is done, so the personal photo upload starts next.
            // Code 1002 means the personal photo is done, so both photo values are ready and
            // requestUpdateInfo sends the form. Reversing these steps would send the form before
            // the personal photo is uploaded.
            if (event.requestCode == 1001) {
                LogUtil.show("角色=event.photo==" + event.photo + "==", "fabu")
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_geren).requestUploadPhoto(mContext)
            } else if (event.requestCode == 1002) {
                requestUpdateInfo()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with code 1004 and a non-null Intent are used. The chosen images come in
        // the "extra_result_items" extra and go to setData of the selector that matches the
        // request code given in initView: 1001 for the cover and 1002 for the personal photo.
        if (data != null && resultCode == 1004) {
            //图片选择结果回调
            if (requestCode == 1001) {
                val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, images, findViewById<TypeFaceTextView>(R.id.photo_num_tip_text))
            } else if (requestCode == 1002) {
                val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_geren).setData(mContext, images, null)
            }
        }
    }


    //影视类型
    private var optionKindYslx: Int = 0
    /**
     * The option list and the name list are kept in the same order, so picker index i in
     * mListKindStrYslx maps to mListKindYslx[i], whose id becomes categoryIdYslx. optionKindYslx
     * keeps the last chosen index so the picker reopens there, and the category id stays "0" until
     * a choice is made. The Ndlx and Cfbx groups follow the same pattern.
     */
    private var mListKindYslx: ArrayList<KindInfoBean> = ArrayList()
    private var mListKindStrYslx: ArrayList<String> = ArrayList()
    private var categoryIdYslx: String = "0"
    //拟邀类型
    private var optionKindNdlx: Int = 0
    private var mListKindNdlx: ArrayList<KindInfoBean> = ArrayList()
    private var mListKindStrNdlx: ArrayList<String> = ArrayList()
    private var categoryIdNdlx: String = "0"
    //车费报销
    private var optionKindCfbx: Int = 0
    private var mListKindCfbx: ArrayList<KindInfoBean> = ArrayList()
    private var mListKindStrCfbx: ArrayList<String> = ArrayList()
    private var categoryIdCfbx: String = "0"

    /**
     * Fills the option lists for a type on first use, then opens that type's picker when a
     * TextView is given. An empty name list is the fill-once test, so later calls go straight to
     * changeKind. Called without a textView, it only prepares the lists.
     */
    private fun requestKindList(type: Int, textView: TextView? = null) {
        AppUtil.hideInput(mContext)
        if (type == TYPE_GONGZUOZHUANGTAI) {
            //影视类型
            if (mListKindStrYslx.isEmpty()) {
                mListKindYslx.clear()
                mListKindStrYslx.clear()
                val list = ArrayList<KindInfoBean>()

                run {
                    // For types 1 and 2, eight options are generated. At i = 0 the name ends in 1
                    // and the id is "1", and at i = 7 the id is "8".
                    for (i in 0..7) {
                        val bean = KindInfoBean()
                        bean.name = "工作状态选择" + (i + 1)
                        bean.id = (i + 1).toString()
                        list.add(bean)
                    }
                    mListKindYslx.addAll(list)
                    mListKindYslx.forEach {
                        mListKindStrYslx.add(it.name)
                    }
                    if (textView != null) {
                        changeKind(textView, type)
                    }
                }
            } else {
                if (textView != null) {
                    changeKind(textView, type)
                }
            }
        } else if (type == TYPE_YINGSHILEIXING) {
            //拟邀类型
            if (mListKindStrNdlx.isEmpty()) {
                mListKindNdlx.clear()
                mListKindStrNdlx.clear()
                val list = ArrayList<KindInfoBean>()

                run {
                    for (i in 0..7) {
                        val bean = KindInfoBean()
                        bean.name = "选择" + (i + 1)
                        bean.id = (i + 1).toString()
                        list.add(bean)
                    }
                    mListKindNdlx.addAll(list)
                    mListKindNdlx.forEach {
                        mListKindStrNdlx.add(it.name)
                    }
                    if (textView != null) {
                        changeKind(textView, type)
                    }
                }
            } else {
                if (textView != null) {
                    changeKind(textView, type)
                }
            }
        } else if (type == TYPE_CHEFEIBAOXIAO) {
            //车费报销
            if (mListKindStrCfbx.isEmpty()) {
                mListKindCfbx.clear()
                mListKindStrCfbx.clear()
                val list = ArrayList<KindInfoBean>()

                run {
                    // Type 3 has two fixed options, with ids "1" and "2".
                    var bean = KindInfoBean()
                    bean.name = "火车"
                    bean.id = "1"
                    list.add(bean)

                    val bean1 = KindInfoBean()
                    bean1.name = "飞机"
                    bean1.id = "2"
                    list.add(bean1)

                    mListKindCfbx.addAll(list)
                    mListKindCfbx.forEach {
                        mListKindStrCfbx.add(it.name)
                    }
                    if (textView != null) {
                        changeKind(textView, type)
                    }
                }
            } else {
                if (textView != null) {
                    changeKind(textView, type)
                }
            }
        }
    }

    /**
     * Opens a one-column string picker for the type, preselected at the last chosen index. If the
     * type's name list is empty, a toast is shown and no picker opens.
     */
    private fun changeKind(textView: TextView, type: Int) {
        if (!mContext.isFastClick()) {
            AppUtil.hideInput(mContext)
            if (type == TYPE_GONGZUOZHUANGTAI) {
                //影视类型
                if (mListKindStrYslx.isEmpty()) {
                    showToast(mContext, "暂无类型可选")
                    return
                }

                // Only options1 is used. For example, picking the third entry gives options1 = 2:
                // the text shows that entry's name, optionKindYslx becomes 2, and categoryIdYslx
                // becomes mListKindYslx[2].id, which is "3" in the generated list.
                val pickerView = AppUtil.initStringPickerView(mContext, optionKindYslx, mListKindStrYslx, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, options4, v ->
                    textView.text = mListKindStrYslx[options1]
                    optionKindYslx = options1
                    categoryIdYslx = mListKindYslx[options1].id
                })
                pickerView.show()
            } else if (type == TYPE_YINGSHILEIXING) {
                //拟邀类型
                if (mListKindStrNdlx.isEmpty()) {
                    showToast(mContext, "暂无类型可选")
                    return
                }

                val pickerView = AppUtil.initStringPickerView(mContext, optionKindNdlx, mListKindStrNdlx, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, options4, v ->
                    textView.text = mListKindStrNdlx[options1]
                    optionKindNdlx = options1
                    categoryIdNdlx = mListKindNdlx[options1].id
                })
                pickerView.show()
            } else if (type == TYPE_CHEFEIBAOXIAO) {
                //车费报销
                if (mListKindStrCfbx.isEmpty()) {
                    showToast(mContext, "暂无类型可选")
                    return
                }

                val pickerView = AppUtil.initStringPickerView(mContext, optionKindCfbx, mListKindStrCfbx, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, options4, v ->
                    textView.text = mListKindStrCfbx[options1]
                    optionKindCfbx = options1
                    categoryIdCfbx = mListKindCfbx[options1].id
                })
                pickerView.show()
            }
        }
    }

    /**
     * A date picker that reads and writes the yyyy-MM-dd format. If the text view already holds a
     * date, that date is the initial selection; otherwise it is today. The allowed range runs from
     * ten years before today to one year after, and the picked date is written back through the
     * same SimpleDateFormat.
     */
    private fun chooseDate(textView: TextView, title: String) {
        if (!mContext.isFastClick()) {
            AppUtil.hideInput(mContext)
            val timeStr = textView.text.toString()
            val calendar = Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            if (!TextUtils.isEmpty(timeStr)) {
                calendar.time = sdf.parse(timeStr)
            }
            //开始time,-10年
            val startCalendar = Calendar.getInstance()
            startCalendar.add(Calendar.YEAR, -10)
            //结束time,+1年
            val endCalendar = Calendar.getInstance()
            endCalendar.add(Calendar.YEAR, 1)
            val pickerView = AppUtil.initTimePickView(mContext, TimePickerView.OnTimeSelectListener { date, v ->
                val time = sdf.format(date)
                textView.text = time
            }, calendar, startCalendar, endCalendar, title)
            pickerView.show()
        }
    }

    /**
     * Called from eventInfo only after both photo uploads have finished. It reads the photo values
     * from both selectors and the current text of every field at that moment. A non-zero objectId
     * sends updateRuzhuZulin with the id first; otherwise ruzhuZulin is sent with the same nine
     * values in the same order.
     */
    private fun requestUpdateInfo() {
        setLoading(true)

        if (objectId != 0) {
            mContext.addSub().add(
                    HttpClient.create()
                            .updateRuzhuZulin(
                                    //对象ID
                                    objectId,
                                    //封面 图片
                                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photo,
                                    //姓名
                                    findViewById<LayoutTextWithEdit>(R.id.xingming).contentTextStr,
                                    //数量
                                    findViewById<LayoutTextWithEdit>(R.id.shuliang).contentTextStr,
                                    //价格
                                    findViewById<LayoutTextWithEdit>(R.id.jiage).contentTextStr,
                                    //联系人
                                    findViewById<LayoutTextWithEdit>(R.id.lianxiren).contentTextStr,
                                    //联系电话
                                    findViewById<LayoutTextWithEdit>(R.id.lianxidianhua).contentTextStr,
                                    //联系地址
                                    findViewById<LayoutTextWithEdit>(R.id.lianxidizhi).contentTextStr,
                                    //需求
                                    findViewById<TypeFaceTextView>(R.id.xuqiu_edit).text.toString(),
                                    //个人照片
                                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_geren).photo
                            )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : HttpObserver<String>(mContext, this) {
                                override fun next(t: BaseResponse<String>) {
                                    setLoading(false)

                                    // On success, a notice about manual review is shown, and
                                    // confirming it finishes the activity.
                                    val tipFragment = AppTipDialogFragment.newInstance(
                                            "您好！您的入驻信息已提交由人工审核，审核时间将会在七个工作日内完成，感谢您入驻示例平台。",
                                            true, false,
                                            "我知道了", "取消",
                                            R.color.main_color, R.color.black,
                                            true
                                    )
                                    tipFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                        override fun onConfirmClick() {
                                            finish()
                                        }
                                    }
                                    tipFragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                                }
                            }))
        } else {
            // Create path, used when no saved record was loaded and objectId is still 0. On
            // success it shows the same notice and closes the screen the same way as the update
            // path.
            mContext.addSub().add(
                    HttpClient.create()
                            .ruzhuZulin(
                                    //封面 图片
                                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photo,
                                    //姓名
                                    findViewById<LayoutTextWithEdit>(R.id.xingming).contentTextStr,
                                    //数量
                                    findViewById<LayoutTextWithEdit>(R.id.shuliang).contentTextStr,
                                    //价格
                                    findViewById<LayoutTextWithEdit>(R.id.jiage).contentTextStr,
                                    //联系人
                                    findViewById<LayoutTextWithEdit>(R.id.lianxiren).contentTextStr,
                                    //联系电话
                                    findViewById<LayoutTextWithEdit>(R.id.lianxidianhua).contentTextStr,
                                    //联系地址
                                    findViewById<LayoutTextWithEdit>(R.id.lianxidizhi).contentTextStr,
                                    //需求
                                    findViewById<TypeFaceTextView>(R.id.xuqiu_edit).text.toString(),
                                    //个人照片
                                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_geren).photo
                            )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : HttpObserver<String>(mContext, this) {
                                override fun next(t: BaseResponse<String>) {
                                    setLoading(false)

                                    val tipFragment = AppTipDialogFragment.newInstance(
                                            "您好！您的入驻信息已提交由人工审核，审核时间将会在七个工作日内完成，感谢您入驻示例平台。",
                                            true, false,
                                            "我知道了", "取消",
                                            R.color.main_color, R.color.black,
                                            true
                                    )
                                    tipFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                        override fun onConfirmClick() {
                                            finish()
                                        }
                                    }
                                    tipFragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                                }
                            }))
        }
    }
}
