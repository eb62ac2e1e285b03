/*
 * Collects and submits a script entry form. Text rows open an input dialog, kind rows open a list
 * picker, date rows open a date picker, and three photo grids hold the cover, character-profile
 * and outline images. On start, the three kind lists are preloaded; in update mode, a stored
 * record also fills the form through initViewData, which sets objectId. Submit checks the required
 * fields and then uploads the grids one after another: each PhotoSelectEvent for request code
 * 1001, 1002 or 1003 starts the next step, and the last step sends the form. objectId decides
 * whether that send updates a record or creates one, and the send reads the kind ids that the
 * pickers store.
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
import cn.beldarix.baseframe.util.JsonUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.widget.wheelview.OptionsPickerView
import cn.beldarix.baseframe.widget.wheelview.TimePickerView

import com.lzy.imagepicker.bean.ImageItem

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_juben_ruzhu.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.dialog.InputContentDialogFragment

/**
 * Holds the form state that the pickers, the record loader and the final submit share: the three
 * kind caches with their picked ids, and objectId.
 */
class JubenRuzhuActivity : AppBaseActivity() {

    /**
     * The TYPE_ values are passed to requestKindList and changeKind to choose which cache and
     * which picker state to use. The SELECT_LIMIT values cap how many images each photo grid
     * accepts.
     */
    companion object {

        /**
         * 影视类型
         */
        val TYPE_YINGSHILEIXING = 1
        /**
         * 分类
         */
        val TYPE_XUANZE_FENLEI = 2
        /**
         * 版权选择
         */
        val TYPE_BANQUAN_SELECT = 3
        /**
         * 上传图片数量限制
         */
        val SELECT_LIMIT_NUM = 9
        /**
         * 上传图片数量限制
         */
        val SELECT_LIMIT_NUM_GEREN_CONGYI = 1

        /**
         * Starts the screen. isUpdate true loads an existing record and enables pull-to-refresh;
         * false opens an empty form.
         */
        fun newInstance(mContext: Context, isUpdate: Boolean = false) {
            mContext.startActivity(Intent(mContext, JubenRuzhuActivity::class.java).putExtra("isUpdate", isUpdate))
        }
    }

    private var isUpdate = false

    override fun getLayoutId(): Int {
        return R.layout.activity_juben_ruzhu
    }

    override fun getEmptyLayout(): View {
        return srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be read before initView, because initView and requestData both branch on it. A
        // missing extra leaves it false.
        isUpdate = intent.getBooleanExtra("isUpdate", isUpdate)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Id of the loaded record. 0 means none is loaded: requestUpdateInfo then creates a new entry,
     * and the delete button stays hidden.
     */
    private var objectId = 0

    /**
     * Wires a free-text area. The character counter is reset and hidden, and tapping the
     * surrounding layout opens the input dialog with Integer.MAX_VALUE as the length cap, so these
     * texts are not held to the dialog's default cap of 200.
     */
    private fun setXuqiu(text_num_tip_text_xuqiu: TextView, xuqiu_edit: TextView, xuqiu_edit_layout: FrameLayout) {
        text_num_tip_text_xuqiu.text = "0/200"
        text_num_tip_text_xuqiu.visibility = View.GONE
        xuqiu_edit_layout.setOnClickListener {
            openInputContentDialog(xuqiu_edit, Integer.MAX_VALUE)
        }
    }


    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)
        biaoti_text.text = "剧本"
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = "提交"
        // Pull-to-refresh is only enabled when editing, and its listener just ends the refresh
        // without reloading anything.
        srl.setEnableRefresh(isUpdate)
        srl.setOnRefreshListener { it.finishRefresh() }
        // The cover grid uses request code 1001 and takes up to SELECT_LIMIT_NUM (9) images, with
        // a count label. The same code comes back in onActivityResult and in the PhotoSelectEvent
        // that starts the next upload.
        layout_photo_select.initData(mContext, SELECT_LIMIT_NUM, 1001, photo_num_tip_text, App.displayW, 4, R.drawable.fb_jsl_sctp)

        // The character-profile grid (1002) and the outline grid (1003) take one image each and
        // pass null for the count label.
        layout_photo_select_geren.initData(mContext, SELECT_LIMIT_NUM_GEREN_CONGYI, 1002, null, App.displayW, 4, R.drawable.fb_jsl_sctp)
        layout_photo_select_congyi.initData(mContext, SELECT_LIMIT_NUM_GEREN_CONGYI, 1003, null, App.displayW, 4, R.drawable.fb_jsl_sctp)
        setXuqiu(text_num_tip_text_xuqiu, xuqiu_edit, xuqiu_edit_layout)
        setXuqiu(text_num_tip_text_xuqiu_congyi, xuqiu_edit_congyi, xuqiu_edit_layout_congyi)

        // Text rows hand their content TextView to the input dialog, which takes its hint and
        // current text from that view and writes the confirmed text back to it.
        jubenmingcheng.setOnClickListener {
            openInputContentDialog(jubenmingcheng.getContentText())
        }
        bianjuzuozhe.setOnClickListener {
            openInputContentDialog(bianjuzuozhe.getContentText())
        }
        // Kind rows go through requestKindList, which fetches the list if its cache is still empty
        // and then opens the picker through changeKind.
        xuanzefenlei.setOnClickListener {
            requestKindList(TYPE_XUANZE_FENLEI, xuanzefenlei.getContentText())
        }
        yingshileixing.setOnClickListener {
            requestKindList(TYPE_YINGSHILEIXING, yingshileixing.getContentText())
        }
        leixingticai.setOnClickListener {
            openInputContentDialog(leixingticai.getContentText())
        }
        // Both date rows share chooseDate; the title string is the picker heading.
        chuangzuoshijian.setOnClickListener {
            chooseDate(chuangzuoshijian.getContentText(), "创作时间")
        }
        wanchengshijian.setOnClickListener {
            chooseDate(wanchengshijian.getContentText(), "完成时间")
        }
        chuangzuozuopin.setOnClickListener {
            openInputContentDialog(chuangzuozuopin.getContentText())
        }
        banquanxuanze.setOnClickListener {
            requestKindList(TYPE_BANQUAN_SELECT, banquanxuanze.getContentText())
        }
        banquanhao.setOnClickListener {
            openInputContentDialog(banquanhao.getContentText())
        }
        fabiao_text.setOnClickListener {
            if (!mContext.isFastClick())
                if (layout_photo_select.getCurrentRealImgListSize() <= 0) {
                    showToast(mContext, "请上传封面")
                } else if (!jubenmingcheng.getContentIsEmpty(mContext)
                        && !bianjuzuozhe.getContentIsEmpty(mContext)
                        && !xuanzefenlei.getContentIsEmpty(mContext)
                        && !yingshileixing.getContentIsEmpty(mContext)
                        && !leixingticai.getContentIsEmpty(mContext)
                        && !chuangzuoshijian.getContentIsEmpty(mContext)
                        && !wanchengshijian.getContentIsEmpty(mContext)
                        && !chuangzuozuopin.getContentIsEmpty(mContext)
                        && !banquanxuanze.getContentIsEmpty(mContext)
                        && !(banquanhao.visibility == View.VISIBLE && banquanhao.getContentIsEmpty(mContext))
                ) {
                    // An empty text area shows its own hint as the toast message.
                    if (TextUtils.isEmpty(xuqiu_edit.text.toString())) {
                        showToast(mContext, xuqiu_edit.hint.toString())
                    } else if (layout_photo_select_geren.getCurrentRealImgListSize() <= 0) {
                        showToast(mContext, "请上传人物简介图片")
                    } else if (TextUtils.isEmpty(xuqiu_edit_congyi.text.toString())) {
                        showToast(mContext, xuqiu_edit_congyi.hint.toString())
                    } else if (layout_photo_select_congyi.getCurrentRealImgListSize() <= 0) {
                        showToast(mContext, "请上传故事大纲图片")
                    } else layout_photo_select.requestUploadPhoto(mContext)
                }
        }
        // Loading starts only after every listener is set.
        initData()
    }


    /**
     * 删除提示
     */
    private fun deleteTip(objectId: Int) {
        // Only the confirm callback is overridden, and it passes the given id to
        // requestDeleteData.
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗？")
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(objectId)
            }

        })
        dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 删除接口
     */
    private fun requestDeleteData(objectId: Int) {
        // Loading is switched off only in the success callback, which then closes the screen.
        setLoading(true)
        mContext.addSub().add(HttpClient.create().deleteRuzhu(objectId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        showToastCenterText(mContext, "删除成功")
                        mContext.finish()
                    }
                }))
    }

    /**
     * 初始化信息
     */
    private fun initViewData(info: RuzhuInfoBean) {
        // A non-zero id reveals the delete button and makes requestUpdateInfo send an update
        // instead of a new entry.
        objectId = info.id
        if (objectId != 0) {

            delete_text_ruzhu.visibility = View.VISIBLE
            delete_text_ruzhu.setOnClickListener {
                if (!isFastClick())
                    deleteTip(objectId)
            }
        }
        // Each row's content TextView is filled from the record, and null strings show as empty
        // text.
        var tmp: TextView = jubenmingcheng.getContentText()
        tmp.text = info.name ?: ""
        tmp = bianjuzuozhe.getContentText()
        tmp.text = info.author ?: ""
        // The kind ids are stored next to the display names, so a submit that never reopens a
        // picker still sends the record's own ids.
        categoryIdXzfl = info.categoryId
        tmp = xuanzefenlei.getContentText()
        tmp.text = info.categoryName ?: ""
        categoryIdYslx = info.movieTypeId.toString()
        tmp = yingshileixing.getContentText()
        tmp.text = info.movieTypeName ?: ""
        tmp = leixingticai.getContentText()
        tmp.text = info.theme ?: ""
        tmp = chuangzuoshijian.getContentText()
        tmp.text = info.startTimeStr ?: ""
        tmp = wanchengshijian.getContentText()
        tmp.text = info.endTimeStr ?: ""
        tmp = chuangzuozuopin.getContentText()
        tmp.text = info.works ?: ""
        categoryIdBqxz = info.isCopyright.toString()
        if (categoryIdBqxz == "0") {
            tmp = banquanxuanze.getContentText()
            tmp.text = "无版权"
        } else {
            tmp = banquanxuanze.getContentText()
            tmp.text = "有版权"
        }
        tmp = banquanhao.getContentText()
        tmp.text = info.copyrightNo ?: ""
        // StringUtil.getPhotoRealList turns the stored photo value into paths, and each path
        // becomes one ImageItem. An empty list leaves the grid as it is.
        var images: ArrayList<ImageItem> = ArrayList()
        var listPhoto = StringUtil.getPhotoRealList(info.photo)
        if (!listPhoto.isEmpty()) {
            for (path in listPhoto) {
                val image = ImageItem()
                image.path = path
                images.add(image)
            }
            layout_photo_select.setData(mContext, images, photo_num_tip_text, true)
        }

        // The text areas are plain TextViews, so they are set directly rather than through a row's
        // content view.
        xuqiu_edit.text = info.singleSign ?: ""
        xuqiu_edit_congyi.text = info.experienceSign ?: ""

        var imagesPerson: ArrayList<ImageItem> = ArrayList()
        var listPhotoPerson = StringUtil.getPhotoRealList(info.singleUrl)
        if (!listPhotoPerson.isEmpty()) {
            for (path in listPhotoPerson) {
                val image = ImageItem()
                image.path = path
                imagesPerson.add(image)
            }
            layout_photo_select_geren.setData(mContext, imagesPerson, null, true)
        }

        var imagesCongyi: ArrayList<ImageItem> = ArrayList()
        var listPhotoCongyi = StringUtil.getPhotoRealList(info.experienceUrl)
        if (!listPhotoCongyi.isEmpty()) {
            for (path in listPhotoCongyi) {
                val image = ImageItem()
                image.path = path
                imagesCongyi.add(image)
            }
            layout_photo_select_congyi.setData(mContext, imagesCongyi, null, true)
        }
    }

    private fun initData() {
        // showLoading runs once here; retry calls requestData directly.
        showLoading()
        requestData()
    }


    override fun retry() {
        super.retry()
        requestData()
    }

    /**
     * The kind lists are requested without a TextView, so they only fill the caches and no picker
     * opens. In update mode, requestRuzhuInfo is called with 47, and its result goes to
     * initViewData. showContentView runs as soon as these requests start, without waiting for
     * them.
     */
    private fun requestData() {
        requestKindList(TYPE_YINGSHILEIXING)
        requestKindList(TYPE_XUANZE_FENLEI)
        requestKindList(TYPE_BANQUAN_SELECT)
        if (isUpdate) requestRuzhuInfo(47) { initViewData(it) }
        showContentView()
    }

    /**
     * Ignores fast repeat taps. Otherwise it opens the shared text dialog with the view's hint,
     * the view's current text, the length cap and the numeric flag; on confirm, the returned
     * content replaces the view's text.
     */
    private fun openInputContentDialog(textView: TextView, maxLength: Int = 200, isInputNumber: Boolean = false) {
        if (!mContext.isFastClick()) {
            val dialog = InputContentDialogFragment.newInstance(textView.hint.toString(), textView.text.toString(), maxLength, isInputNumber)
            dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    textView.text = content
                }
            })
            dialog.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
        }
    }


    /**
     * Events meant for other screens are skipped by comparing eventType with this context's
     * hashCode. The requestCode names the grid the event belongs to, and each one starts the next
     * step: 1001 starts the profile grid, 1002 starts the outline grid, and 1003 sends the form.
     * Trace: submit, cover upload, event 1001, profile upload, event 1002, outline upload, event
     * 1003, requestUpdateInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        if (mContext.hashCode().toString() == event.eventType)
            if (event.requestCode == 1001) {
                LogUtil.show("角色=event.photo==${event.photo}==", "fabu")
                layout_photo_select_geren.requestUploadPhoto(mContext)
            } else if (event.requestCode == 1002) {
                layout_photo_select_congyi.requestUploadPhoto(mContext)
            } else if (event.requestCode == 1003) {
                requestUpdateInfo()
            }
    }

    /**
     * Picker results count only with resultCode 1004 and a non-null intent; the chosen items are
     * read from "extra_result_items". The requestCode each grid was given in initView picks which
     * grid receives them, and the cover grid also updates its count label.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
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

    private fun requestKindList(type: Int, textView: TextView? = null) {
        AppUtil.hideInput(mContext)
        if (type == TYPE_YINGSHILEIXING) {
            if (mListKindStrYslx.isEmpty()) {
                mContext.addSub().add(HttpClient.create().kindList(5).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<List<KindInfoBean>>(mContext, this) {
                            override fun next(t: BaseResponse<List<KindInfoBean>>) {
                                // The bean list and the name list are cleared and refilled
                                // together so their indices stay aligned; changeKind reads the id
                                // at the picked name's index. An empty reply leaves both empty, so
                                // the next tap fetches again and the picker shows its "none
                                // available" toast.
                                mListKindYslx.clear()
                                mListKindStrYslx.clear()
                                val data = JsonUtil.getListFromBaseResponse<KindInfoBean>(true, t)
                                if (data.isNotEmpty()) {
                                    mListKindYslx.addAll(data)
                                    for (item in mListKindYslx)
                                        mListKindStrYslx.add(item.name)
                                }
                                if (textView != null)
                                    changeKind(textView, type)
                            }
                        }))
            } else {
                if (textView != null)
                    changeKind(textView, type)
            }
        } else if (type == TYPE_XUANZE_FENLEI) {
            if (mListKindStrXzfl.isEmpty()) {
                // Same caching and alignment as the film-type branch, but using the category
                // request and the Xzfl fields.
                mContext.addSub().add(HttpClient.create().kindListRuzhu(10, 40).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<List<KindInfoBean>>(mContext, this) {
                            override fun next(t: BaseResponse<List<KindInfoBean>>) {
                                mListKindXzfl.clear()
                                mListKindStrXzfl.clear()
                                val data = JsonUtil.getListFromBaseResponse<KindInfoBean>(true, t)
                                if (data.isNotEmpty()) {
                                    mListKindXzfl.addAll(data)
                                    for (item in mListKindXzfl)
                                        mListKindStrXzfl.add(item.name)
                                }
                                if (textView != null)
                                    changeKind(textView, type)
                            }
                        }))
            } else {
                if (textView != null)
                    changeKind(textView, type)
            }
        } else if (type == TYPE_BANQUAN_SELECT) {
            if (mListKindStrBqxz.isEmpty()) {
                mListKindBqxz.clear()
                mListKindStrBqxz.clear()
                val data: ArrayList<KindInfoBean> = ArrayList()
                val item = KindInfoBean().apply {
                    name = "有版权"
                    id = "1"
                }
                data.add(item)
                val item_ = KindInfoBean().apply {
                    name = "无版权"
                    id = "0"
                }
                data.add(item_)
                mListKindBqxz.addAll(data)
                for (item in mListKindBqxz)
                    mListKindStrBqxz.add(item.name)
                if (textView != null)
                    changeKind(textView, type)
            } else {
                if (textView != null)
                    changeKind(textView, type)
            }
        }
    }

    /**
     * Each kind keeps four pieces of state: the beans, their names at the same indices for the
     * picker, the last picked index (used to preselect the picker), and the picked id sent on
     * submit, which starts as "0".
     */
    internal var mListKindYslx = ArrayList<KindInfoBean>()
    internal var mListKindStrYslx = ArrayList<String>()
    private var optionKindYslx = 0
    private var categoryIdYslx = "0"


    internal var mListKindXzfl = ArrayList<KindInfoBean>()
    internal var mListKindStrXzfl = ArrayList<String>()
    private var optionKindXzfl = 0
    private var categoryIdXzfl = "0"


    private var mListKindBqxz = ArrayList<KindInfoBean>()
    private var mListKindStrBqxz = ArrayList<String>()
    private var optionKindBqxz = 0
    private var categoryIdBqxz = "0"

    fun changeKind(textView: TextView, type: Int) {
        if (!mContext.isFastClick()) {
            AppUtil.hideInput(mContext)
            if (type == TYPE_YINGSHILEIXING) {
                if (mListKindStrYslx.isEmpty())
                    showToast(mContext, "暂无影视类型可选")
                else AppUtil.initStringPickerView(mContext, optionKindYslx, mListKindStrYslx,
                        OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
                            textView.text = mListKindStrYslx[options1]
                            optionKindYslx = options1
                            categoryIdYslx = mListKindYslx[optionKindYslx].id
                        }).show()
            } else if (type == TYPE_XUANZE_FENLEI) {
                if (mListKindStrXzfl.isEmpty())
                    showToast(mContext, "暂无分类类型可选")
                else AppUtil.initStringPickerView(mContext, optionKindXzfl, mListKindStrXzfl,
                        OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
                            textView.text = mListKindStrXzfl[options1]
                            optionKindXzfl = options1
                            categoryIdXzfl = mListKindXzfl[optionKindXzfl].id
                        }).show()
            } else if (type == TYPE_BANQUAN_SELECT) {
                if (mListKindStrBqxz.isEmpty())
                    showToast(mContext, "暂无版权类型可选")
                else AppUtil.initStringPickerView(mContext, optionKindBqxz, mListKindStrBqxz,
                        OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
                            textView.text = mListKindStrBqxz[options1]
                            optionKindBqxz = options1
                            // 有版权 显示版权号
                            if (optionKindBqxz == 0)
                                banquanhao.visibility = View.VISIBLE
                            else banquanhao.visibility = View.GONE
                            categoryIdBqxz = mListKindBqxz[optionKindBqxz].id
                        }).show()
            }
        }
    }


    /**
     * 选择日期
     */
    private fun chooseDate(textView: TextView, title: String) {
        // Ignores fast repeat taps. The picker opens on the row's current date when the text is in
        // yyyy-MM-dd form, or on today when the row is empty. Dates can be picked from ten years
        // before today to one year after, and the choice is written back in the same format so it
        // parses the next time.
        if (!mContext.isFastClick()) {
            AppUtil.hideInput(mContext)
            val timeStr = textView.text.toString()
            val mCalendar = Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            if (!TextUtils.isEmpty(timeStr))
                mCalendar.time = sdf.parse(timeStr)

            val startDate = Calendar.getInstance()
            startDate.add(Calendar.YEAR, -10)
            val endDate = Calendar.getInstance()
            endDate.add(Calendar.YEAR, 1)
            val timePickerView = AppUtil.initTimePickView(mContext,
                    TimePickerView.OnTimeSelectListener { date, _ ->
                        textView.text = sdf.format(date)
                    },
                    mCalendar, startDate, endDate, title)
            timePickerView.show()
        }
    }

    /**
     * Called only at the end of the upload chain, so every getPhoto() call runs after the uploads.
     * With objectId set, the update request sends the id first; otherwise the create request sends
     * the same fields without it. Kind rows contribute their stored ids, not their visible names.
     * Both paths close the screen on success.
     */
    private fun requestUpdateInfo() {
        setLoading(true)
        if (objectId != 0) {
            mContext.addSub().add(HttpClient.create().updateRuzhuJuben(
                    objectId,
                    layout_photo_select.getPhoto(),
                    jubenmingcheng.getContentTextStr(),
                    bianjuzuozhe.getContentTextStr(),
                    categoryIdXzfl,
                    categoryIdYslx,
                    leixingticai.getContentTextStr(),
                    chuangzuoshijian.getContentTextStr(),
                    wanchengshijian.getContentTextStr(),
                    chuangzuozuopin.getContentTextStr(),
                    categoryIdBqxz,
                    banquanhao.getContentTextStr(),
                    xuqiu_edit.text.toString(),
                    layout_photo_select_geren.getPhoto(),
                    xuqiu_edit_congyi.text.toString(),
                    layout_photo_select_congyi.getPhoto())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this) {
                        override fun next(t: BaseResponse<String>) {
                            setLoading(false)
                            showToastCenterText(mContext, "更新成功")
                            mContext.finish()
                        }
                    }))
        } else {
            mContext.addSub().add(HttpClient.create().ruzhuJuben(
                    layout_photo_select.getPhoto(),
                    jubenmingcheng.getContentTextStr(),
                    bianjuzuozhe.getContentTextStr(),
                    categoryIdXzfl,
                    categoryIdYslx,
                    leixingticai.getContentTextStr(),
                    chuangzuoshijian.getContentTextStr(),
                    wanchengshijian.getContentTextStr(),
                    chuangzuozuopin.getContentTextStr(),
                    categoryIdBqxz,
                    banquanhao.getContentTextStr(),
                    xuqiu_edit.text.toString(),
                    layout_photo_select_geren.getPhoto(),
                    xuqiu_edit_congyi.text.toString(),
                    layout_photo_select_congyi.getPhoto())
                    .observeOn(AndroidSchedulers.mainThread()).
                    subscribe(object : HttpObserver<String>(mContext, this) {
                        override fun next(t: BaseResponse<String>) {
                            setLoading(false)
                            showToastCenterText(mContext, "提交成功")
                            mContext.finish()
                        }
                    })
            )
        }
    }


}
