/*
 * Lets a user create or edit a behind-the-scenes crew profile. The profile has text rows filled
 * through input dialogs, pickers for category, work status and start date, and three photo
 * selectors for a cover, a personal-profile image and a career-profile image. Submitting validates
 * the form in screen order, then uploads the three photo groups one after another. Each next step
 * is started by a PhotoSelectEvent carrying the previous selector's request code, and the last
 * step sends the create or update request. Picker choices live in index-aligned entity and name
 * lists plus a chosen id that the submit call sends. In update mode an existing record is copied
 * into the views, and its nonzero objectId switches submission to update and shows a delete
 * action.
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

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_muhoury_ruzhu.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.widget.LayoutPhotoSelect
import meldeno.yd.test.widget.LayoutTextWithEdit

/**
 * One screen serves both create and update; which one is decided at runtime by isUpdate and
 * objectId.
 */
class MuhouryRuzhuActivity : AppBaseActivity() {

    companion object {

        /**
         * The flag travels as the "isUpdate" extra and is read back in onCreate, where it decides
         * whether an existing record is loaded and whether pull-to-refresh is enabled.
         */
        fun newInstance(mContext: Context, isUpdate: Boolean = false) {
            mContext.startActivity(
                Intent(mContext, MuhouryRuzhuActivity::class.java).putExtra(
                    "isUpdate",
                    isUpdate
                )
            )
        }

        //工作状态
        private var TYPE_GONGZUOZHUANGTAI = 1

        //选择类型
        private var TYPE_XUANZE_LEIXING = 2

        /**
         * Nine cover images may be chosen, while the personal and career selectors share a limit
         * of one image each.
         */
        private var SELECT_LIMIT_NUM = 9 //幕后人员-封面口号
        private var SELECT_LIMIT_NUM_GEREN_CONGYI = 1//幕后人员-个人简介，从艺简介
    }

    //是否是修改
    private var isUpdate = false

    //资料id
    private var objectId = 0

    //工作状态
    private var optionKindGzzt = 0
    /**
     * Work-status entities and their display names, kept index-aligned: the picker shows
     * mListKindStrGzzt, and the chosen index is looked up in mListKindGzzt to get its id.
     */
    private var mListKindGzzt = arrayListOf<KindInfoBean>()
    private var mListKindStrGzzt = arrayListOf<String>()
    /**
     * Sent as the work status on submit. It stays "0" until the picker or a loaded record sets it,
     * and initViewData also reads it to choose which of the two labels to show.
     */
    private var categoryIdGzzt = "0"

    //选择类型
    private var optionKindXzfl = 0
    /**
     * Category entities fetched from the server, index-aligned with the names in mListKindStrXzfl.
     * An empty name list is what marks that the categories still need fetching.
     */
    var mListKindXzfl = arrayListOf<KindInfoBean>()
    var mListKindStrXzfl = arrayListOf<String>()
    /**
     * Replaced either by the picker choice or by the loaded record's categoryId, and sent as the
     * category on submit.
     */
    private var categoryIdXzfl = "0"//类型，字典接口 kind=10、kind=42

    override fun getLayoutId(): Int {
        return R.layout.activity_muhoury_ruzhu
    }

    override fun getEmptyLayout(): View {
        return srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The field's own value is the default, so a missing extra keeps create mode.
        isUpdate = intent.getBooleanExtra("isUpdate", isUpdate)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)
        biaoti_text.text = "幕后人员"

        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = "提交"

        // Pull-to-refresh is enabled only in update mode; it finishes at once without reloading.
        srl.setEnableRefresh(isUpdate)
        srl.setOnRefreshListener { it.finishRefresh() }
        // The three selectors share thumbnail sizing and icon but differ in limit and request
        // code. The codes 1001, 1002 and 1003 are what onActivityResult and eventInfo switch on to
        // tell them apart, and only the cover selector gets a count tip view.
        layout_photo_select.initData(
            mContext,
            SELECT_LIMIT_NUM,
            1001,
            photo_num_tip_text,
            App.displayW,
            4,
            R.drawable.fb_jsl_sctp
        )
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
        // Both long-text areas open the input dialog when tapped, and their "0/200" counters are
        // hidden.
        setXuqiu(text_num_tip_text_xuqiu, xuqiu_edit, xuqiu_edit_layout)
        setXuqiu(text_num_tip_text_xuqiu_congyi, xuqiu_edit_congyi, xuqiu_edit_layout_congyi)

        xingming.setOnClickListener {
            //姓名
            openInputContentDialog(xingming.getContentText())
        }
        zhiye.setOnClickListener { openInputContentDialog(zhiye.getContentText()) }
        jiguan.setOnClickListener { openInputContentDialog(jiguan.getContentText()) }
        // Passing the row's text view makes requestKindList open the picker as soon as the list is
        // ready, fetching the list first if it is still empty.
        xuanzefenlei.setOnClickListener {//选择科组,调前台枚举接口获取科组类型,
            requestKindList(TYPE_XUANZE_LEIXING, xuanzefenlei.getContentText())
        }
        ruhangshijian.setOnClickListener {//入行时间-选择时间
            chooseDate(ruhangshijian.getContentText(), "入行时间")
        }
        daibiaozuopin.setOnClickListener { openInputContentDialog(daibiaozuopin.getContentText()) }
        zhuyaochengjiu.setOnClickListener { openInputContentDialog(zhuyaochengjiu.getContentText()) }
        gongzuozhuangtai.setOnClickListener {//工作状态-调下拉菜单
            requestKindList(TYPE_GONGZUOZHUANGTAI, gongzuozhuangtai.getContentText())
        }
        hezuo_muhou_reny.setOnClickListener {
            //合作幕后人员
            openInputContentDialog(hezuo_muhou_reny.getContentText())
        }
        // Checks run in screen order and return at the first failure, so each tap reports at most
        // one missing item.
        fabiao_text.setOnClickListener {
            //发表
            if (mContext.isFastClick()) return@setOnClickListener
            if (layout_photo_select.currentRealImgListSize <= 0) {
                mContext.showToast("请上传封面")
                return@setOnClickListener
            }
            // Each row check returns true when the row is empty. This listener shows no toast for
            // these rows itself.
            if (xingming.getContentIsEmpty(mContext)) return@setOnClickListener//姓名
            if (zhiye.getContentIsEmpty(mContext)) return@setOnClickListener//职业
            if (jiguan.getContentIsEmpty(mContext)) return@setOnClickListener//籍贯
            // A non-empty category row implies categoryIdXzfl was set too, because only the picker
            // and initViewData write this row and both also set the id.
            if (xuanzefenlei.getContentIsEmpty(mContext)) return@setOnClickListener// 选择科组, 必填
            if (ruhangshijian.getContentIsEmpty(mContext)) return@setOnClickListener// 入行时间-选择时间,必选
            if (daibiaozuopin.getContentIsEmpty(mContext)) return@setOnClickListener// 代表作品,必填
            if (zhuyaochengjiu.getContentIsEmpty(mContext)) return@setOnClickListener// 主要成就,必填
            // Likewise, a non-empty work-status row implies categoryIdGzzt holds the matching id
            // from the picker or from the loaded record.
            if (gongzuozhuangtai.getContentIsEmpty(mContext)) return@setOnClickListener// 工作状态-调下拉菜单
            if (hezuo_muhou_reny.getContentIsEmpty(mContext)) return@setOnClickListener// 合作幕后人员

            val xuqiu = xuqiu_edit.text.toString()
            if (TextUtils.isEmpty(xuqiu)) {
                // The edit view's hint doubles as the prompt shown when the text is empty.
                mContext.showToast(xuqiu_edit.hint.toString())
                return@setOnClickListener
            }

            if (layout_photo_select_geren.currentRealImgListSize <= 0) {
                mContext.showToast("请上传人物简介图片")
                return@setOnClickListener
            }

            val congyi = xuqiu_edit_congyi.text.toString()
            if (TextUtils.isEmpty(congyi)) {
                mContext.showToast(xuqiu_edit_congyi.hint.toString())
                return@setOnClickListener
            }

            if (layout_photo_select_congyi.currentRealImgListSize <= 0) {
                mContext.showToast("请上传从艺简介图片")
                return@setOnClickListener
            }

            // Only the cover upload starts here; the rest of the submission continues in eventInfo
            // as each upload's event arrives.
            layout_photo_select.requestUploadPhoto(mContext)
        }

        initData()
    }

    /**
     * 删除弹框
     */
    private fun deleteTip(objectId: Int) {
        // Confirming the dialog sends the delete request with the given id; any other dismissal
        // does nothing.
        val deleteDialog = AppTipDialogFragment.newInstance("确定删除该数据吗？")
        deleteDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(objectId)//删除 接口
            }
        })
        deleteDialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 删除入驻信息
     */
    private fun requestDeleteData(objectId: Int) {
        // Only the success path below turns the loading state off.
        setLoading(true)
        mContext.addSub().add(
            HttpClient.create().deleteRuzhu(objectId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this@MuhouryRuzhuActivity) {
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        mContext.showToastCenterText("删除成功")
                        // The screen closes after a successful delete.
                        mContext.finish()
                    }
                })
        )
    }

    /**
     * 用已有入驻信息填充界面
     */
    private fun initViewData(info: RuzhuInfoBean) {
        // Storing the id makes a later submit go through the update branch of requestUpdateInfo
        // instead of creating a new record.
        objectId = info.id
        if (objectId != 0) {
            delete_text_ruzhu.visibility = View.VISIBLE
            // The delete action is offered only for a record that has a nonzero id; the listener
            // reads objectId when it is clicked.
            delete_text_ruzhu.setOnClickListener {
                //删除
                if (isFastClick()) return@setOnClickListener
                deleteTip(objectId)
            }
        }
        xingming.getContentText().text = info.name ?: ""
        zhiye.getContentText().text = info.occupation ?: ""
        jiguan.getContentText().text = info.nativePlace ?: ""
        // Keeping the loaded id next to its name lets a submit without reopening the picker still
        // send the stored category.
        categoryIdXzfl = info.categoryId
        xuanzefenlei.getContentText().text = info.categoryName ?: ""
        ruhangshijian.getContentText().text = info.startTimeStr ?: ""

        daibiaozuopin.getContentText().text = info.works ?: ""
        zhuyaochengjiu.getContentText().text = info.achievement ?: ""

        // workStatus is mapped onto the two fixed labels built in requestKindList: "0" gives the
        // first label and any other value gives the second. For example, 1 becomes "1" and shows
        // 正在戏上，下回合作.
        categoryIdGzzt = info.workStatus.toString()
        if (categoryIdGzzt == "0"){
            gongzuozhuangtai.getContentText().text = "现已下戏，期待合作"
        }else{
            gongzuozhuangtai.getContentText().text = "正在戏上，下回合作"
        }
        hezuo_muhou_reny.getContentText().text = info.collaborateBackstageCrew ?: ""

        val images2 = arrayListOf<ImageItem>()
        // The stored photo string is turned into a path list, and the selector is filled only when
        // that list has at least one entry. Otherwise the selector stays empty, and submit will
        // ask for a cover.
        val listPhoto = StringUtil.getPhotoRealList(info.photo)
        if (listPhoto.isNotEmpty()) {
            listPhoto.forEach {
                val imageItem = ImageItem()
                imageItem.path = it
                images2.add(imageItem)
            }
            layout_photo_select.setData(
                mContext,
                images2,
                photo_num_tip_text,
                true
            )
        }
        xuqiu_edit.text = info.singleSign ?: ""
        xuqiu_edit_congyi.text = info.experienceSign ?: ""

        //个人简介图片
        val images = arrayListOf<ImageItem>()
        // Same conversion for the personal-profile image. An empty result leaves that selector
        // empty, so submit will request the image.
        val singleUrlList = StringUtil.getPhotoRealList(info.singleUrl)
        if (singleUrlList.isNotEmpty()) {
            singleUrlList.forEach {
                val imageItem = ImageItem()
                imageItem.path = it
                images.add(imageItem)
            }
            layout_photo_select_geren.setData(
                mContext,
                images,
                null,
                true
            )
        }
        val experienceUrlList = arrayListOf<ImageItem>()
        // Same conversion for the career-profile image.
        val experienceUrl = StringUtil.getPhotoRealList(info.experienceUrl)
        if (experienceUrl.isNotEmpty()) {
            experienceUrl.forEach {
                val imageItem = ImageItem()
                imageItem.path = it
                experienceUrlList.add(imageItem)
            }
            layout_photo_select_congyi.setData(
                mContext,
                experienceUrlList,
                null,
                true
            )
        }
    }

    private fun initData() {
        // The loading state is shown only on the first load; retry calls requestData directly.
        showLoading()
        requestData()
    }

    override fun retry() {
        super.retry()
        requestData()
    }

    private fun requestData() {
        // Called without a view, these two calls only prepare the lists. Work status is built
        // locally and categories are fetched, but no picker opens.
        requestKindList(TYPE_GONGZUOZHUANGTAI)
        requestKindList(TYPE_XUANZE_LEIXING)
        // In update mode the returned record is copied into the views by initViewData.
        if (isUpdate) requestRuzhuInfo(49) { initViewData(it) }
        // This runs right after the calls above return, not from inside any of their callbacks.
        showContentView()
    }

    private fun setXuqiu(
        text_num_tip_text_xuqiu: TextView,
        xuqiu_edit: TextView,
        xuqiu_edit_layout: FrameLayout
    ) {
        // The counter text is reset but kept hidden.
        text_num_tip_text_xuqiu.text = "0/200"
        text_num_tip_text_xuqiu.visibility = View.GONE
        xuqiu_edit_layout.setOnClickListener {
            // Int.MAX_VALUE lifts the dialog's default 200-character limit for these two text
            // areas.
            openInputContentDialog(xuqiu_edit, Int.MAX_VALUE)
        }
    }

    /**
     * 输入内容弹框
     */
    private fun openInputContentDialog(
        textView: TextView,
        maxLength: Int = 200,
        isInputNumber: Boolean = false
    ) {
        // Rapid repeat taps are dropped, so only one dialog opens.
        if (mContext.isFastClick()) return
        // The view's hint and current text are passed to the dialog, so it opens with the existing
        // value ready for editing.
        val inputDialog = InputContentDialogFragment.newInstance(
            textView.hint.toString(),
            textView.text.toString(),
            maxLength,
            isInputNumber
        )
        inputDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                // The confirmed text replaces the view's text, which is exactly what submit later
                // reads and sends.
                textView.text = content
            }
        })
        inputDialog.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
    }


    /**
     * Runs on the main thread because the handler touches views and starts requests that update
     * the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Events are matched to this screen by the context's hash code as a string, so events
        // tagged for another screen are ignored.
        if (mContext.hashCode().toString() == event.eventType) {
            // The request code advances the upload chain. After 1001 (cover) the personal image is
            // uploaded, after 1002 the career image, and after 1003 the form itself is sent.
            if (event.requestCode == 1001) {
                val eventPhoto = event.photo
                LogUtil.show("角色=event.photo==" + eventPhoto + "==", "fabu")
                layout_photo_select_geren.requestUploadPhoto(mContext)
            } else if (event.requestCode == 1002) {
                layout_photo_select_congyi.requestUploadPhoto(mContext)
            } else if (event.requestCode == 1003) {
                //提交
                requestUpdateInfo()
            }
        }
    }

    /**
     * 接收图片选择结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picker closed without data leaves the selections unchanged.
        if (data == null) return
        // Only resultCode 1004 carries chosen images, and the request code picks the selector that
        // receives them. For example, requestCode 1002 fills the personal-profile selector.
        if (resultCode == 1004) {
            if (requestCode == 1001) {
                val images =
                    data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                layout_photo_select.setData(
                    mContext,
                    images,
                    photo_num_tip_text
                )
            } else if (requestCode == 1002) {
                val images =
                    data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                layout_photo_select_geren.setData(
                    mContext,
                    images,
                    null
                )
            } else if (requestCode == 1003) {
                val images =
                    data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                layout_photo_select_congyi.setData(
                    mContext,
                    images,
                    null
                )
            }
        }
    }


    /**
     * 科组弹框
     */
    private fun requestKindList(type: Int, textView: TextView? = null) {
        // The soft keyboard is hidden first so it does not cover the picker.
        AppUtil.hideInput(mContext)
        if (type == TYPE_GONGZUOZHUANGTAI) {
            // The work-status list is built once from two fixed entries with ids "0" and "1",
            // matching the values initViewData maps. Later calls reuse the cached lists.
            if (mListKindStrGzzt.isEmpty()) {
                mListKindGzzt.clear()
                mListKindStrGzzt.clear()
                val data = arrayListOf<KindInfoBean>()
                data.add(KindInfoBean().apply {
                    name = "现已下戏，期待合作"
                    id = "0"
                })
                data.add(KindInfoBean().apply {
                    name = "正在戏上，下回合作"
                    id = "1"
                })
                mListKindGzzt.addAll(data)
                mListKindGzzt.forEach {
                    mListKindStrGzzt.add(it.name)
                }
                // A view is passed only for a row tap; the prefetch in requestData passes none, so
                // no picker opens then.
                if (textView != null) {
                    changeKind(textView, type)
                }
            } else {
                if (textView != null) {
                    changeKind(textView, type)
                }
            }
        } else if (type == TYPE_XUANZE_LEIXING) {
            // Categories are fetched once with the two dictionary kinds 10 and 42. The name list
            // stays empty after an empty or failed response, so the next tap fetches again.
            if (mListKindStrXzfl.isEmpty()) {
                mContext.addSub().add(
                    HttpClient.create().kindListRuzhu(10, 42)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object :
                            HttpObserver<List<KindInfoBean>>(
                                mContext,
                                this@MuhouryRuzhuActivity
                            ) {
                            override fun next(t: BaseResponse<List<KindInfoBean>>) {
                                // A null data field skips the block, which leaves the lists empty
                                // and opens no picker.
                                t.data?.apply {
                                    mListKindXzfl.clear()
                                    mListKindStrXzfl.clear()
                                    mListKindXzfl.addAll(this)
                                    mListKindXzfl.forEach {
                                        mListKindStrXzfl.add(it.name)
                                    }
                                    if (textView != null) {
                                        changeKind(textView, type)
                                    }
                                }
                            }

                            // This override does nothing, so a failed fetch shows no picker from
                            // here and the next tap retries the request.
                            override fun error(errorInfo: String?) {

                            }
                        })
                )
            } else {
                if (textView != null) {
                    changeKind(textView, type)
                }
            }
        }
    }

    /**
     * 选择种类
     */
    fun changeKind(textView: TextView, type: Int) {
        // Rapid repeat taps are ignored here as well.
        if (mContext.isFastClick()) return
        AppUtil.hideInput(mContext)
        if (type == TYPE_GONGZUOZHUANGTAI) {
            if (mListKindStrGzzt.isEmpty()) {
                mContext.showToast("暂无类型可选")
            } else {
                // The picker starts at the last chosen index. Picking index i copies the name, the
                // index and the entity id from the aligned lists: index 1 gives 正在戏上，下回合作 with id
                // "1".
                AppUtil.initStringPickerView(
                    mContext,
                    optionKindGzzt,
                    mListKindStrGzzt,
                    object : OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(
                            options1: Int,
                            option2: Int,
                            options3: Int,
                            optionss4: Int,
                            v: View
                        ) {
                            textView.text = mListKindStrGzzt[options1]
                            optionKindGzzt = options1
                            categoryIdGzzt = mListKindGzzt[options1].id
                        }
                    }
                ).show()
            }
        } else if (type == TYPE_XUANZE_LEIXING) {
            if (mListKindStrXzfl.isEmpty()) {
                mContext.showToast("暂无类型可选")
            } else {
                // Same selection flow for categories, writing categoryIdXzfl from the fetched
                // entity at the chosen index.
                AppUtil.initStringPickerView(
                    mContext,
                    optionKindXzfl,
                    mListKindStrXzfl,
                    object : OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(
                            options1: Int,
                            option2: Int,
                            options3: Int,
                            optionss4: Int,
                            v: View
                        ) {
                            textView.text = mListKindStrXzfl[options1]
                            optionKindXzfl = options1
                            categoryIdXzfl = mListKindXzfl[options1].id
                        }
                    }
                ).show()
            }
        }
    }

    /**
     * 选择时间
     */
    private fun chooseDate(textView: TextView, title: String) {
        if (mContext.isFastClick()) return
        AppUtil.hideInput(mContext)
        val timeStr = textView.text.toString()
        val date = Calendar.getInstance()
        // The same pattern both parses the row's current text and formats the picked date, so the
        // row always holds a yyyy-MM-dd string.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())//获取具体时间
        // An empty row opens the picker at the current date; otherwise it opens at the date
        // already shown.
        if (!TextUtils.isEmpty(timeStr)) {
            date.time = sdf.parse(timeStr)
        }
        // Selectable dates run from sixty years before now to one year after now.
        val start = Calendar.getInstance()
        start.add(Calendar.YEAR, -60)

        val end = Calendar.getInstance()
        end.add(Calendar.YEAR, 1)
        //时间选择器 ，自定义布局
        val datePicker = AppUtil.initTimePickView(
            mContext,
            object :
                TimePickerView.OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View) {
                    // The picked date is formatted with the same pattern and written back to the
                    // row.
                    val time = sdf.format(date)
                    textView.text = time
                }
            }, date, start, end, title
        )
        datePicker.show()
    }

    /**
     * objectId 为 0 时新增资料，否则修改
     */
    private fun requestUpdateInfo() {
        // Both branches send the same fields in the same order; the update call adds objectId
        // first. Loading is cleared only in the success callbacks.
        setLoading(true)
        // A nonzero id, set only by initViewData, means an existing record is edited.
        if (objectId != 0) {//修改
            mContext.addSub().add(
                HttpClient.create().updateRuzhuMuhou(
                    objectId,
                    layout_photo_select.photo,
                    xingming.getContentTextStr(),
                    zhiye.getContentTextStr(),
                    jiguan.getContentTextStr(),
                    categoryIdXzfl,
                    ruhangshijian.getContentTextStr(),
                    daibiaozuopin.getContentTextStr(),
                    zhuyaochengjiu.getContentTextStr(),
                    categoryIdGzzt,
                    hezuo_muhou_reny.getContentTextStr(),
                    xuqiu_edit.text.toString(),
                    layout_photo_select_geren.photo,
                    xuqiu_edit_congyi.text.toString(),
                    layout_photo_select_congyi.photo
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :
                        HttpObserver<String>(mContext, this@MuhouryRuzhuActivity) {
                        override fun next(t: BaseResponse<String>) {
                            setLoading(false)
                            // On success a review notice is shown, and only its confirm action
                            // closes the screen.
                            val deleteDialog = AppTipDialogFragment.newInstance(
                                "您好！您的入驻信息已提交由人工审核，审核时间将会在七个工作日内完成，感谢您入驻影文艺平台。",
                                true,
                                false,
                                "我知道了",
                                "取消",
                                R.color.main_color,
                                R.color.black,
                                true
                            )
                            deleteDialog.setMOnDismissListener(object :
                                BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    finish()
                                }
                            })
                            deleteDialog.show(
                                supportFragmentManager,
                                AppTipDialogFragment::class.java.name
                            )
                        }

                    })
            )
        } else {//新增
            // With no loaded record, a new profile is created from the same field values.
            mContext.addSub().add(
                HttpClient.create().ruzhuMuhou(
                    layout_photo_select.photo,
                    xingming.getContentTextStr(),
                    zhiye.getContentTextStr(),
                    jiguan.getContentTextStr(),
                    categoryIdXzfl,
                    ruhangshijian.getContentTextStr(),
                    daibiaozuopin.getContentTextStr(),
                    zhuyaochengjiu.getContentTextStr(),
                    categoryIdGzzt,
                    hezuo_muhou_reny.getContentTextStr(),
                    xuqiu_edit.text.toString(),
                    layout_photo_select_geren.photo,
                    xuqiu_edit_congyi.text.toString(),
                    layout_photo_select_congyi.photo
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :
                        HttpObserver<String>(mContext, this@MuhouryRuzhuActivity) {
                        override fun next(t: BaseResponse<String>) {
                            setLoading(false)
                            // Same review notice as the update branch; confirming it finishes the
                            // screen.
                            val deleteDialog = AppTipDialogFragment.newInstance(
                                "您好！您的入驻信息已提交由人工审核，审核时间将会在七个工作日内完成，感谢您入驻影文艺平台。",
                                true,
                                false,
                                "我知道了",
                                "取消",
                                R.color.main_color,
                                R.color.black,
                                true
                            )
                            deleteDialog.setMOnDismissListener(object :
                                BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    finish()
                                }
                            })
                            deleteDialog.show(
                                supportFragmentManager,
                                AppTipDialogFragment::class.java.name
                            )
                        }

                    })

            )
        }
    }
}
