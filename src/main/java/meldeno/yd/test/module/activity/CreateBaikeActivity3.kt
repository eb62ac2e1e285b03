/*
 * Collects an encyclopedia entry: name, two-level category, overview images, a rich-text
 * description, custom items and work modules. It submits the entry as new, or as an edit of the
 * entry whose id is objectId. An existing entry arrives through a sticky BaikeInfoEvent posted by
 * newInstance, and initViewData spreads it across the form. Text fields are edited in
 * InputContentDialogFragment dialogs, which write back into both the view and the matching
 * CreateBaikeBean. Submitting validates the form, then uploads photos in a chain driven by
 * PhotoSelectEvent (overview grid, participant-work grid, each module), and only the final link
 * calls requestUpdateInfo.
 */
package meldeno.yd.test.module.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.basebean.PhotoSelectEvent
import cn.beldarix.baseframe.bean.BaikeInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.widget.PhotoEditText
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.imagepick.MyImageGridActivity
import cn.beldarix.baseframe.widget.wheelview.OptionsPickerView

import com.google.gson.Gson
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.bean.CreateBaikeBean
import meldeno.yd.test.module.chat.PublishEvent
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.widget.LayoutPhotoSelect
import meldeno.yd.test.widget.LayoutTextWithEdit

/**
 * Holds two lists of CreateBaikeBean, mListItem for custom items and mListZpItem for work modules.
 * requestUpdateInfo serializes both with Gson, after putting the fixed form fields at index 0 of
 * each.
 */
class CreateBaikeActivity3 : AppBaseActivity() {

    /**
     * Limits and type codes shared with other classes; they are readable from outside but can only
     * be changed inside this class.
     */
    companion object {
        /**
         * Maximum number of overview images, passed to the overview LayoutPhotoSelect in initView.
         */
        var SELECT_LIMIT_NUM = 9//概述图
            private set
        /**
         * The participant-work grid accepts a single image.
         */
        var SELECT_LIMIT_NUM_CANYU = 1//参与作品
            private set
        var SELECT_LIMIT_NUM_TUPIANSC = 9//富文本上传图片
            private set

        /**
         * Category type code; requestKindList and changeKind only act when their type argument
         * equals this value.
         */
        var TYPE_CITIAOLEIXING = 1
            private set

        /**
         * Opens this screen. A non-null info is posted as a sticky event before startActivity, so
         * the new activity can still receive it after it is created. When info is null, nothing is
         * posted and objectId decides between create and update.
         */
        fun newInstance(mContext: BaseActivity,citiaoName: String,citiaoKind:String,citiaoKindId:String, info: BaikeInfoBean?,objectId: Int) {
            if(info!=null){
                val event = BaikeInfoEvent()
                event.info = info
                // Sticky, so the event survives until a subscriber registers; onStart then clears
                // all sticky events.
                EventBusUtil.postSticky(event)
            }
            mContext.startActivity(
                Intent(mContext, CreateBaikeActivity3::class.java)
                    .putExtra("citiaoName",citiaoName)
                    .putExtra("citiaoKindId",citiaoKindId)
                    .putExtra("citiaoKind",citiaoKind)
                .putExtra("objectId",objectId)

            )
        }
    }

    /**
     * Filled from the intent extras in onCreate, then shown in the name and category rows by
     * initView.
     */
    private var citiaoName = ""//词条名称
    private var citiaoKind = ""//词条类型

    /**
     * Set only by the sticky BaikeInfoEvent handler. When non-null by the time initView runs, the
     * form is prefilled from it.
     */
    private var info: BaikeInfoBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_create_citiao3
    }

    /**
     * Receives the sticky event posted by newInstance; EventBus delivers the last sticky event of
     * this type as soon as the subscriber registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun eventInfo(event: BaikeInfoEvent){
        info = event.info
    }
    override fun onStart() {
        super.onStart()
        // Removes every sticky event on the bus, not only BaikeInfoEvent, so an edit payload is
        // consumed once and does not reach a later screen.
        EventBusUtil.removeAllSticky()
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }


    /**
     * Reads the launch extras before initView, because initView writes citiaoName and citiaoKind
     * into their rows. objectId keeps its default 0 when the extra is absent, which makes
     * requestUpdateInfo create rather than update.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        citiaoName = intent.getStringExtra("citiaoName")
        citiaoKind = intent.getStringExtra("citiaoKind")
        // The category id from the launcher is stored as the second-level category id, which is
        // the one sent to the server.
        categoryIdCtlxItem = intent.getStringExtra("citiaoKindId")
        objectId = intent.getIntExtra("objectId",objectId)

        initView()
    }

    override fun onResume() {
        super.onResume()
    }



    /**
     * Hides the character counter and opens the input dialog with Integer.MAX_VALUE as the length
     * limit, so this field has no practical cap.
     */
    private fun setXuqiu(text_num_tip_text_xuqiu: TextView, xuqiu_edit: TextView, xuqiu_edit_layout: FrameLayout) {
        text_num_tip_text_xuqiu.text = "0/200"
        text_num_tip_text_xuqiu.visibility = View.GONE
        xuqiu_edit_layout.setOnClickListener {
            openInputContentDialog(xuqiu_edit,Integer.MAX_VALUE)
        }
    }


    /**
     * Prefills the dialog with the view's hint as title and its current text as content. The
     * isFastClick check drops repeated taps so only one dialog opens.
     */
    internal fun openInputContentDialog(textView: TextView,maxLength:Int = 200,isInputNumber:Boolean = false) {
        if (!mContext.isFastClick()) {
            val inputContentDialogFragment = InputContentDialogFragment.newInstance(
                textView.hint.toString(), textView.text.toString(),maxLength,isInputNumber)
            inputContentDialogFragment.setMOnDismissListener(InputContentDismissListener(textView))
            inputContentDialogFragment.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
        }
    }

    /**
     * Edits a custom item's title. Besides the view, it writes name and derives valueHint from it:
     * confirming "导演" makes the hint "请输入导演". Submit validation shows that hint as a toast if the
     * item's value is empty.
     */
    internal fun openInputTitleDialog(textView: TextView,info: CreateBaikeBean,maxLength:Int = 200,isInputNumber:Boolean = false) {
        if (!mContext.isFastClick()) {
            val inputContentDialogFragment = InputContentDialogFragment.newInstance(
                textView.hint.toString(), textView.text.toString(),maxLength,isInputNumber)
            inputContentDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick(content: String) {
                    textView.text = content
                    info.name = content
                    info.valueHint = "请输入${content}"
                    // Refreshes the whole custom-item list so the row's value field shows the new
                    // hint.
                    mAdapterItem.notifyDataSetChanged()
                }
            })
            inputContentDialogFragment.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
        }
    }

    /**
     * Edits a custom item's value and stores it in values, the field that submit validation and
     * the Gson payload read.
     */
    internal fun openInputContentDialog(textView: TextView,info: CreateBaikeBean,maxLength:Int = 200,isInputNumber:Boolean = false) {
        if (!mContext.isFastClick()) {
            val inputContentDialogFragment = InputContentDialogFragment.newInstance(
                textView.hint.toString(), textView.text.toString(),maxLength,isInputNumber)
            inputContentDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick(content: String) {
                    textView.text = content
                    info.values = content
                    mAdapterItem.notifyDataSetChanged()
                }
            })
            inputContentDialogFragment.show(supportFragmentManager,
                InputContentDialogFragment::class.java.name)
        }
    }

    /**
     * Edits a work module. isName chooses the target field: true writes name, false writes url.
     * Only the module list is refreshed.
     */
    internal fun openInputZpDialog(textView: TextView,info: CreateBaikeBean,isName:Boolean,maxLength:Int = 200,isInputNumber:Boolean = false) {
        if (!mContext.isFastClick()) {
            val inputContentDialogFragment = InputContentDialogFragment.newInstance(
                textView.hint.toString(), textView.text.toString(),maxLength,isInputNumber)
            inputContentDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick(content: String) {
                    textView.text = content
                    if(isName)
                        info.name = content
                    else
                        info.url = content
                    mAdapterZpItem.notifyDataSetChanged()
                }
            })
            inputContentDialogFragment.show(supportFragmentManager,
                InputContentDialogFragment::class.java.name)
        }
    }

    /**
     * Hides the keyboard, then configures the shared ImagePicker instance for multi-select of up
     * to 9 images with no crop and no camera. Request code 100 routes the result to the rich-text
     * branch of onActivityResult.
     */
    @SuppressLint("InflateParams")
    private fun photoClick() {

        //如果软键盘已显示，则隐藏
        AppUtil.hideInput(this)

        val imagePicker = ImagePicker.getInstance()
        // ImagePicker is a singleton, so these settings replace whatever a LayoutPhotoSelect
        // configured before this call.
        imagePicker.selectLimit = 9
        imagePicker.isCrop = false
        imagePicker.isMultiMode = true
        imagePicker.isShowCamera = false
        val intent = Intent(mContext, MyImageGridActivity::class.java)
        startActivityForResult(intent, 100)
        // Passing 0 for both animations switches off the transition into the picker.
        overridePendingTransition(0,0)
    }

    /**
     * Drives the upload chain started by the submit button. Only events whose eventType equals
     * this activity's hashCode as a string are handled, so events from other screens are ignored.
     * Code 1001 (overview grid done) starts the participant-work grid upload. Code 1002 either
     * finishes or fans out to the modules. Any other code is a module's own requestCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        if (mContext.hashCode().toString() == event.eventType) {
            if(event.requestCode == 1001){
                LogUtil.show("=event.photo==${event.photo}==","fabu")
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_cyzp).requestUploadPhoto(mContext)

            }
            else if(event.requestCode == 1002){
                // With no modules there is nothing left to upload, so the request is sent straight
                // away.
                if(mListZpItem.isNullOrEmpty()){
                    requestUpdateInfo()
                }
                else if(!mListZpItem.isNullOrEmpty()){
                    // Starts one upload per module that has a photo grid. Each completion comes
                    // back here with that module's requestCode (600 and up).
                    for (it in mListZpItem){
                        if(it.layoutPhotoSelect!=null){
                            it.layoutPhotoSelect.requestUploadPhoto(mContext)
                        }
                    }
                }

            }
            else{
                // Stores the uploaded photo string on the module whose requestCode matches, for
                // the Gson payload.
                for (it in mListZpItem) {
                    if(it.requestCode == event.requestCode){
                        it.photo = event.photo

                    }
                }
                // Counts down from the module count set at submit. With 3 modules the value goes
                // 3→2→1→0, and the request is sent only on the third completion.
                imageZpItemSize --
                if(imageZpItemSize <= 0){
                    requestUpdateInfo()
                }
            }
        }
    }
    /**
     * Pending module uploads. Each submit resets it to 0, and it is set to mListZpItem.size once
     * validation passes.
     */
    private var imageZpItemSize = 0
    /**
     * Handles only results that carry data and ImagePicker.RESULT_CODE_ITEMS, so a cancelled
     * picker changes nothing. The request code picks the target: 1001 overview grid, 1002
     * participant-work grid, 100 rich text, and anything else a work module.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (requestCode == 1001) {//概述图
                val images =
                    data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>//返回多图
                // Hands the picked images to the overview grid; its image count is checked at
                // submit.
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_gaishu).setData(
                    mContext,
                    images, null
                )
            }
            else if (requestCode == 1002) {//参与人作品
                val images =
                    data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>//返回多图
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_cyzp).setData(
                    mContext,
                    images, null
                )
            } else if (requestCode == 100) {
                //选择精彩图片
                val images =
                    data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                // 遍历所有图片
                for (image in images) {
                    // 将本地路径添加到富文本
                    findViewById<PhotoEditText>(R.id.comment_edit).addAtSpanPhoto(image.path)
                }
            }
            else {//参与人作品
                // Module branch: it returns quietly when no module owns this request code, or when
                // the module has no photo grid attached.
                if(mListZpItem.isNullOrEmpty()) return
                val infoItem = mListZpItem.find { it.requestCode == requestCode }?:return
                if(infoItem.layoutPhotoSelect!=null){
                    val images =
                        data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>//返回多图
                    infoItem.layoutPhotoSelect.setData(
                        mContext,
                        images, null
                    )
                    // Replaces, rather than appends to, the module's photoList, so it mirrors the
                    // grid's latest selection before the list is redrawn.
                    infoItem.photoList.clear()
                    infoItem.photoList.addAll(images)
                    mAdapterZpItem.notifyDataSetChanged()
                }

            }
        }
    }

    /**
     * Only type 7 is handled. It inserts a mention span built from ateValue, ateName and ateId
     * into the description editor, then registers an UpdateInfoGlobalLayoutListener on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(info: PublishEvent) {
        when (info.type) {
            7 -> {
                findViewById<PhotoEditText>(R.id.comment_edit).addAtSpan(info.ateValue, info.ateName, info.ateId.toString())

                findViewById<PhotoEditText>(R.id.comment_edit).viewTreeObserver.addOnGlobalLayoutListener(UpdateInfoGlobalLayoutListener(this))
            }
        }
    }

    /**
     * Index of the selected top-level category, used to preselect the picker the next time it
     * opens.
     */
    private var optionKindCtlx = 0//所选分类
    /**
     * Index of the selected second-level category inside the top-level one, also used for
     * preselection.
     */
    private var optionKindCtlxItem = 0//所选分类
    /**
     * 0 means a new entry, and requestUpdateInfo then calls addBaike. Any other value is the id of
     * the entry being edited, sent through updateBaike. It comes from the intent or from info.id.
     */
    private var objectId = 0//新建id

    /**
     * Id of the top-level category picked in the option picker.
     */
    private var categoryIdCtlx = "0"
    /**
     * Id of the second-level category. It is the category value sent to the server, and the launch
     * extra and initViewData can both overwrite it.
     */
    private var categoryIdCtlxItem = "0"
    /**
     * Assigned in initView; any notifyDataSetChanged before initView runs would throw, because the
     * property is not yet initialized.
     */
    private lateinit var mAdapterItem: BaseRecyclerAdapter<CreateBaikeBean>
    private lateinit var mAdapterZpItem: BaseRecyclerAdapter<CreateBaikeBean>
    /**
     * Custom items beyond the fixed one in the mingcheng row, at most 10 when added through the
     * add button.
     */
    private val mListItem = ArrayList<CreateBaikeBean>()
    /**
     * Work modules beyond the fixed work. Each has a requestCode of 600 or higher that routes its
     * picker result and upload event back to it.
     */
    private val mListZpItem = ArrayList<CreateBaikeBean>()


    /**
     * Builds the form in a fixed order. Both adapters are created before initViewData can run,
     * because initViewData refreshes them. initData comes last and prefetches the category list.
     */
    override fun initView() {
        StringUtil.setFullScreenAndMargin(
            immersionBar,
            mContext,
            findViewById<RelativeLayout>(R.id.header_layout)
        )

        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "影文艺百科"
        findViewById<TypeFaceTextView>(R.id.fabiao_text).text = "提交"
        findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.VISIBLE

        //给评论文本框设置单击事件
        findViewById<FrameLayout>(R.id.comment_edit_layout).setOnClickListener {
            // clearFocus on the decor view before showSoft drops focus held by any other field, so
            // the keyboard opens for the description editor.
            if (!isFastClick()) {
                mContext.window.decorView.clearFocus()
                showSoft(findViewById<PhotoEditText>(R.id.comment_edit))
            }
        }

        //基本配置
        //自定义项
        val recyclerViewItem: RecyclerView = findViewById<RecyclerView>(R.id.recycler_view_item)
        mAdapterItem = initMainItemRecyclerAdapter(
            mContext,
            recyclerViewItem,
            mListItem
        )
        //作品
        val recyclerViewZpItem: RecyclerView = findViewById<RecyclerView>(R.id.recycler_view_zuopin_item)
        mAdapterZpItem = initMainZpItemRecyclerAdapter(
            mContext,
            recyclerViewZpItem,
            mListZpItem
        )
        findViewById<TypeFaceTextView>(R.id.add_neilian).setOnClickListener {
            if(!isFastClick()){
                // Opens SearchActivity with the arguments 3 and 3 for choosing an entry to link.
                SearchActivity.newInstance(
                    mContext,
                    "搜索百科",
                    3,
                    3)
            }

        }
        findViewById<TypeFaceTextView>(R.id.add_cankaoziliao).setOnClickListener {
            if (!isFastClick()) {

            }
        }

        findViewById<TypeFaceTextView>(R.id.add_tupian).setOnClickListener {
            if (!isFastClick()) {
                // Inserts pictures into the description; see photoClick for the picker limits.
                photoClick()
            }
        }

        // Both photo grids lay out 4 thumbnails per row across the full display width.
        val columns = 4

        // Overview grid: up to SELECT_LIMIT_NUM images, request code 1001. The same code tags its
        // upload-complete event, which starts the next link of the chain.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_gaishu).initData(
            mContext,
            SELECT_LIMIT_NUM,
            1001,
            null,
            App.displayW,
            columns,
            R.drawable.fb_jsl_sctp
        )
        // Participant-work grid: one image, request code 1002. Its upload-complete event leads
        // either to the modules or to the final request.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_cyzp).initData(
            mContext,
            SELECT_LIMIT_NUM_CANYU,
            1002,
            null,
            App.displayW,
            columns,
            R.drawable.fb_jsl_sctp
        )

        findViewById<LayoutTextWithEdit>(R.id.citiaoming).contentText.text = citiaoName
        findViewById<LayoutTextWithEdit>(R.id.citiaoming).setOnClickListener {
            openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.citiaoming).contentText)
        }


        findViewById<LayoutTextWithEdit>(R.id.citiaofenlei).contentText.text = citiaoKind
        findViewById<LayoutTextWithEdit>(R.id.citiaofenlei).setOnClickListener {
            // Passes the row's text view so the picker can open. If the category list is still
            // empty, it is fetched first.
            requestKindList(TYPE_CITIAOLEIXING,findViewById<LayoutTextWithEdit>(R.id.citiaofenlei).contentText)
        }


        findViewById<LayoutTextWithEdit>(R.id.mingcheng).setOnClickListener {
            openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.mingcheng).contentText)
        }
        findViewById<LayoutTextWithEdit>(R.id.zuopinmingcheng).setOnClickListener {
            openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.zuopinmingcheng).contentText)
        }
        findViewById<LayoutTextWithEdit>(R.id.zuopinlianjie).setOnClickListener {
            openInputContentDialog(findViewById<LayoutTextWithEdit>(R.id.zuopinlianjie).contentText)
        }

        findViewById<TypeFaceTextView>(R.id.tjzdy_text).setOnClickListener {
            if (!isFastClick()) {
                // Caps the custom items at 10; the fixed mingcheng item is added only at submit
                // and is not counted here.
                if (mListItem.size >= 10) {
                    showToast(this,"最多添加10个自定义项")
                    return@setOnClickListener
                }
                // The new item is blank; name and values are filled later through
                // openInputTitleDialog and openInputContentDialog.
                val item = CreateBaikeBean()
                item.keyHint = "请输入自定义标题"
                item.valueHint = "请输入自定义内容"
                mListItem.add(item)
                mAdapterItem.notifyDataSetChanged()
            }
        }

        findViewById<TypeFaceTextView>(R.id.tjmk_text).setOnClickListener {
            if (!isFastClick()) {
                // Caps the work modules at 10, not counting the fixed work built from the zuopin
                // rows at submit.
                if (mListZpItem.size >= 10) {
                    showToast(this,"最多添加10个模块")
                    return@setOnClickListener
                }
                val item = CreateBaikeBean()
                // Module request codes start at 600 and follow the last module's code, so none is
                // reused after a delete: the first module gets 600 and the tenth gets 609.
                item.requestCode = (mListZpItem.lastOrNull()?.requestCode ?: 599) + 1
                mListZpItem.add(item)
                mAdapterZpItem.notifyDataSetChanged()
            }
        }

        // Validates in screen order and stops at the first gap with a toast. The order is: name,
        // category, overview images, mingcheng, each custom item's title and value,
        // participant-work image, work name, work link, then each module. Nothing is sent here;
        // starting the overview upload begins the chain that ends in requestUpdateInfo.
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener {
            if (!isFastClick()) {
                // Reset first, so a submit that fails validation leaves no module count from an
                // earlier attempt.
                imageZpItemSize = 0
                if(findViewById<LayoutTextWithEdit>(R.id.citiaoming).getContentIsEmpty(mContext)) return@setOnClickListener
                if(findViewById<LayoutTextWithEdit>(R.id.citiaofenlei).getContentIsEmpty(mContext)) return@setOnClickListener
                if(findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_gaishu).currentRealImgListSize<=0){
                    showToast(this,"请上传概述图")
                    return@setOnClickListener
                }
                if(findViewById<LayoutTextWithEdit>(R.id.mingcheng).getContentIsEmpty(mContext)) return@setOnClickListener
                if(!mListItem.isNullOrEmpty()){
                    for (it in mListItem){
                        if(it.name.isNullOrEmpty()){
                            showToast(this,it.keyHint)
                            return@setOnClickListener
                        }
                        if(it.values.isNullOrEmpty()){
                            showToast(this,it.valueHint)
                            return@setOnClickListener
                        }
                    }
                }
                if(findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_cyzp).currentRealImgListSize<=0){
                    showToast(this,"请上传参与作品图")
                    return@setOnClickListener
                }
                if(findViewById<LayoutTextWithEdit>(R.id.zuopinmingcheng).getContentIsEmpty(mContext)) return@setOnClickListener
                if(findViewById<LayoutTextWithEdit>(R.id.zuopinlianjie).getContentIsEmpty(mContext)) return@setOnClickListener

                if(!mListZpItem.isNullOrEmpty()){
                    for (it in mListZpItem){
                        LogUtil.show("===layoutPhotoSelect:${it.layoutPhotoSelect}====","layoutPhotoSelect")
                        if(it.layoutPhotoSelect!=null){
                            // A module needs an image only if it has a photo grid attached;
                            // modules without one skip this check.
                            if(it.layoutPhotoSelect.currentRealImgListSize <= 0){
                                showToast(this,"请上传参与作品图")
                                return@setOnClickListener
                            }
                        }

                        if(it.name.isNullOrEmpty()){
                            showToast(this,"请输入作品名称")
                            return@setOnClickListener
                        }
                        if(it.url.isNullOrEmpty()){
                            showToast(this,"请输入作品链接")
                            return@setOnClickListener
                        }
                    }
                    // Set only after every module has passed validation. It is the number of
                    // module upload events eventInfo waits for.
                    imageZpItemSize = mListZpItem.size
                }
                // First link of the upload chain; its completion event (code 1001) continues in
                // eventInfo.
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_gaishu).requestUploadPhoto(mContext)
            }
        }

        // Runs after both adapters exist, because initViewData calls notifyDataSetChanged on them.
        if(info!=null) initViewData(info!!)

        initData()
    }


    /**
     * Opens a date picker preset to the view's current yyyy-MM-dd text, or to today when the text
     * is empty. The selectable range runs from 10 years before today to 1 year after.
     */
    private fun chooseDate(textView: TextView,title: String) {
        if (!mContext.isFastClick()) {
            //如果软键盘已显示，则隐藏
            AppUtil.hideInput(mContext)

            val timeStr = textView.text.toString()
            val calendar = Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            if (!TextUtils.isEmpty(timeStr))
                // The view text must be in the same yyyy-MM-dd pattern; sdf.parse throws on text
                // that does not match it.
                calendar.time = sdf.parse(timeStr)


            val startCalendar: Calendar = Calendar.getInstance() // 起始日期
            startCalendar.add(Calendar.YEAR, -10)// 10 年前的时间


            val endCalendar: Calendar = Calendar.getInstance() // 终止日期
            endCalendar.add(Calendar.YEAR, 1)// 1 年后的时间

            // TimeSelectTextListener receives the same formatter, so the chosen date goes back to
            // textView in this pattern.
            val pvTime = AppUtil.initTimePickView(
                mContext,TimeSelectTextListener(sdf,textView),
                calendar,startCalendar,endCalendar,title
            )
            pvTime.show()
        }
    }



    private fun initData() {
        // Shows the loading state, then fetches the category list, so the picker usually has data
        // before the first tap.
        showLoading()
        requestData()
    }

    override fun retry() {
        super.retry()
        // Retrying only refetches the category list; the form content is kept.
        requestData()
    }

    /**
     * Spreads an existing entry across the form. Entry 0 of customizeContentJson and
     * customizeWorksJson fills the fixed rows, and the rest become list items. This matches
     * requestUpdateInfo, which puts the fixed rows back at index 0 before sending. With 3 content
     * entries, mingcheng shows entry 0's values and entries 1 and 2 go into mListItem.
     */
    private fun initViewData(info: BaikeInfoBean) {
        objectId = info.id
        findViewById<LayoutTextWithEdit>(R.id.citiaoming).contentText.text = info.name?:""


        categoryIdCtlxItem = info.categoryId.toString()
        findViewById<LayoutTextWithEdit>(R.id.citiaofenlei).contentText.text = info.categoryName?:""

        val images: ArrayList<ImageItem> = arrayListOf<ImageItem>()
        // The stored photo string is turned into a list of paths. Each path becomes an ImageItem,
        // so already uploaded images show in the grid like picked ones.
        val listPhoto = StringUtil.getPhotoRealList(info.photo)
        if(!listPhoto.isNullOrEmpty()){
            for(i in listPhoto){
                val image = ImageItem()
                image.path = i
                images.add(image)
            }
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_gaishu).setData(
                mContext,
                images, null,true
            )
        }
        if(info.description.isNullOrEmpty()==false){
            findViewById<PhotoEditText>(R.id.comment_edit).setText(info.description)
            // Puts the cursor after the last character of the loaded description.
            findViewById<PhotoEditText>(R.id.comment_edit).setSelection(info.description.length)
        }
        findViewById<LayoutTextWithEdit>(R.id.mingcheng).contentText.text = if(info.customizeContentJson.isNullOrEmpty()) "" else info.customizeContentJson[0].values

        // Starts at 1 because entry 0 was shown in the mingcheng row. The hint is rebuilt from the
        // title, as openInputTitleDialog does.
        for (i in 1 until (info.customizeContentJson?.size ?: 0)){
            val temp = info.customizeContentJson[i]
            val item = CreateBaikeBean()
            item.keyHint = "请输入自定义标题"
            item.valueHint = "请输入${temp.name?:""}"
            item.name = temp.name?:""
            item.values = temp.values?:""
            mListItem.add(item)
        }
        mAdapterItem.notifyDataSetChanged()

        val imagesZp: ArrayList<ImageItem> = arrayListOf<ImageItem>()
        // Entry 0 of the works list becomes the fixed work: its name, link and photo go into the
        // zuopin rows and the participant-work grid.
        val infoZp = CreateBaikeBean()
        infoZp.name = if(info.customizeWorksJson.isNullOrEmpty()) "" else info.customizeWorksJson[0].name?:""
        infoZp.url = if(info.customizeWorksJson.isNullOrEmpty()) "" else info.customizeWorksJson[0].url?:""
        infoZp.photo = if(info.customizeWorksJson.isNullOrEmpty()) "" else info.customizeWorksJson[0].photo?:""
        var listPhotoZp = StringUtil.getPhotoRealList(infoZp.photo)
        if(!listPhotoZp.isNullOrEmpty()){
            for(i in listPhotoZp){
                val image = ImageItem()
                image.path = i
                imagesZp.add(image)
            }
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_cyzp).setData(
                mContext,
                imagesZp, null,true
            )
        }
        findViewById<LayoutTextWithEdit>(R.id.zuopinmingcheng).contentText.text = infoZp.name
        findViewById<LayoutTextWithEdit>(R.id.zuopinlianjie).contentText.text = infoZp.url

        // Entries 1 and later become modules. Their photos are kept in photoList, and their photo
        // string is kept as loaded.
        for (i in 1 until (info.customizeWorksJson?.size ?: 0)){
            val temp = info.customizeWorksJson[i]
            val item = CreateBaikeBean()

            item.name = temp.name?:""
            item.url = temp.url?:""
            item.photo = temp.photo?:""
            listPhotoZp = StringUtil.getPhotoRealList(item.photo)
            if(!listPhotoZp.isNullOrEmpty()){
                for(i in listPhotoZp){
                    val image = ImageItem()
                    image.path = i
                    item.photoList.add(image)

                }
            }

            // Codes follow the list position, so modules loaded from 3 works get 600 and 601; the
            // add button then continues after the last code.
            item.requestCode = mListZpItem.size+600
            mListZpItem.add(item)
        }
        mAdapterZpItem.notifyDataSetChanged()
    }
    private fun requestData() {
        // Called without a text view, so this only fetches the list and opens no picker.
        requestKindList(TYPE_CITIAOLEIXING)
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Top-level categories from the server; element i matches name i in mListKindStrCtlx and
     * child-name list i in mListKindStrCtlxItem.
     */
    var mListKindCtlx = arrayListOf<KindInfoBean>()
    var mListKindStrCtlx = arrayListOf<String>()
    /**
     * Names of each top-level category's children. The picker looks up ids by the same indices in
     * mListKindCtlx[i].categoryList, so both must be in the same order.
     */
    var mListKindStrCtlxItem = arrayListOf<ArrayList<String>>()
    /**
     * 请求分类
     * @param type 1 词条类型
     * */
    private fun requestKindList(type: Int,textView: TextView ?= null) {

        //如果软键盘已显示，则隐藏
        AppUtil.hideInput(mContext)

        // Only the entry-category type is handled; any other type does nothing beyond hiding the
        // keyboard.
        if (type == TYPE_CITIAOLEIXING) {//词条类型
            //分类为空 重新请求接口、已经不为空，则弹出选择
            if (mListKindStrCtlx.isNullOrEmpty()){
                // Fetches categories with argument 9. KindListSubscriber receives the text view
                // and type, and the request is added to the activity's subscription container.
                mContext.addSub().add(
                    HttpClient.create().kindListHyPerson(9)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(KindListSubscriber(this, textView, type,mContext,this))
                )
            }
            else{
                if(textView!=null)
                    // The list is already loaded, so the two-level picker opens with no new
                    // request.
                    changeKindHylx(textView,type)
            }

        }
    }

    /**
     * Single-level picker over the top-level names. It updates only categoryIdCtlx and the index,
     * and leaves categoryIdCtlxItem, the submitted id, unchanged.
     */
    private fun changeKind(textView: TextView,type: Int) {
        if (!mContext.isFastClick()) {
            //如果软键盘已显示，则隐藏
            AppUtil.hideInput(mContext)
            if (type == TYPE_CITIAOLEIXING) {//词条类型
                if (mListKindStrCtlx.isNullOrEmpty()) {
                    showToast(mContext, "暂无词条类型可选")
                } else {
                    val pvOptions = AppUtil.initStringPickerView(
                        mContext,
                        optionKindCtlx,
                        mListKindStrCtlx,
                        OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->

                            // 返回的分别是三个级别的选中位置
                            textView.text = mListKindStrCtlx[options1]
                            optionKindCtlx = options1
                            val id = mListKindCtlx[options1].id
                            categoryIdCtlx = id
                        })
                    pvOptions.show()
                }
            }
        }
    }


    /**
     * Two-level picker preset to the last chosen indices. On confirm it writes the child name into
     * textView and stores both indices and both ids.
     */
    fun changeKindHylx(textView: TextView,type: Int) {
        if (!mContext.isFastClick()) {
            //如果软键盘已显示，则隐藏
            AppUtil.hideInput(mContext)

                if (mListKindStrCtlx.isNullOrEmpty()) {
                    showToast(mContext, "暂无词条类型可选")
                } else {
                    val pvOptions = AppUtil.initStringPickerView(
                        mContext,
                        optionKindCtlx,
                        optionKindCtlxItem,
                        mListKindStrCtlx,
                        mListKindStrCtlxItem,
                        OptionsPickerView.OnOptionsSelectListener { options1, options2, _, _, _ ->

                            // 返回的分别是三个级别的选中位置
                            val itemName = mListKindStrCtlxItem[options1].getOrNull(options2) ?: return@OnOptionsSelectListener
                            textView.text = itemName

                            optionKindCtlx = options1
                            optionKindCtlxItem = options2

                            categoryIdCtlx = mListKindCtlx[options1].id
                            // With options1 = 2 and options2 = 0, the submitted id becomes
                            // mListKindCtlx[2].categoryList[0].id, and the row shows
                            // mListKindStrCtlxItem[2][0].
                            categoryIdCtlxItem = mListKindCtlx[options1].categoryList[options2].id

                        })
                    pvOptions.show()
                }

        }
    }

    //初始化适配器    在recyclerView初始化后调用
    private fun initMainItemRecyclerAdapter(baseActivity: BaseActivity,recyclerView: RecyclerView,list: ArrayList<CreateBaikeBean>): BaseRecyclerAdapter<CreateBaikeBean> {
        recyclerView.isNestedScrollingEnabled = false
        // 适配器自身的引用，供适配器内部使用
        val mAdapter = Ref.ObjectRef<BaseRecyclerAdapter<CreateBaikeBean>>()
        mAdapter.element = MainItemAdapter(
            this,
            list,
            mAdapter,
            R.layout.item_baike_item,
            list
        )
        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = (RecyclerView.VERTICAL)
        // A change duration of 0 removes the flash a refresh would otherwise animate on changed
        // rows.
        recyclerView.itemAnimator.changeDuration = 0//移除局部刷新动画闪烁
        recyclerView.layoutManager = (manager)
        recyclerView.adapter = mAdapter.element
        return mAdapter.element
    }

    //初始化适配器    在recyclerView初始化后调用
    private fun initMainZpItemRecyclerAdapter(baseActivity: BaseActivity,recyclerView: RecyclerView,list: ArrayList<CreateBaikeBean>): BaseRecyclerAdapter<CreateBaikeBean> {
        recyclerView.isNestedScrollingEnabled = false
        // 适配器自身的引用，供适配器内部使用
        val mAdapter = Ref.ObjectRef<BaseRecyclerAdapter<CreateBaikeBean>>()
        // Same setup as the custom-item adapter, with the activity passed in as well and a click
        // listener that gets the module list.
        mAdapter.element = MainZpItemAdapter(
            this,
            list,
            baseActivity,
            mAdapter,
            R.layout.item_baike_zuopin_item,
            list
        )
        mAdapter.element.setOnItemClickListener(
            ZpItemClickListener(
                baseActivity,
                list
            )
        )
        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = (RecyclerView.VERTICAL)
        recyclerView.itemAnimator.changeDuration = 0//移除局部刷新动画闪烁
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter.element
        return mAdapter.element
    }

    /**
     * Sends the entry. A non-zero objectId calls updateBaike, and 0 calls addBaike. The fixed
     * custom item (mingcheng title and content) and the fixed work (zuopin name, link,
     * participant-work photo) are inserted at index 0, so each Gson array starts with them.
     * Success posts FinishEvent, shows a toast and closes this screen.
     */
    private fun requestUpdateInfo() {
        setLoading(true)
        if(objectId!=0){
            val createBaikeItemBean = CreateBaikeBean()
            createBaikeItemBean.name = findViewById<LayoutTextWithEdit>(R.id.mingcheng).titleText.text.toString()
            createBaikeItemBean.values = findViewById<LayoutTextWithEdit>(R.id.mingcheng).contentTextStr
            // Uses the row's title text as the name, unlike the list items, whose names the user
            // types.
            mListItem.add(0,createBaikeItemBean)

            val createBaikeZpItemBean = CreateBaikeBean()
            createBaikeZpItemBean.name = findViewById<LayoutTextWithEdit>(R.id.zuopinmingcheng).contentTextStr
            createBaikeZpItemBean.url = findViewById<LayoutTextWithEdit>(R.id.zuopinlianjie).contentTextStr

            // After the chain, this grid's photo value is used as the fixed work's photo.
            createBaikeZpItemBean.photo = findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_cyzp).photo


            mListZpItem.add(0,createBaikeZpItemBean)

            val gsonItem = Gson().toJson(mListItem)
            val gsonZpItem = Gson().toJson(mListZpItem)
            LogUtil.show("gsonItem:${gsonItem}\ngsonZpItem:${gsonZpItem}", "gson")
            mContext.addSub().add(HttpClient.create().updateBaike(
                objectId,
                findViewById<LayoutTextWithEdit>(R.id.citiaoming).contentTextStr,
                categoryIdCtlxItem,
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_gaishu).photo,
                findViewById<PhotoEditText>(R.id.comment_edit).text.toString(),
                gsonItem,
                gsonZpItem
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext,this) {
                    override fun next(data: BaseResponse<String>) {
                        EventBusUtil.post(YwyBaikeActivity.FinishEvent())
                        setLoading(false)

                        showToastCenterText(mContext,"发布成功")
                        finish()
                    }

                    override fun error(errorInfo: String?) {
                        super.error(errorInfo)
                        // Takes out the two fixed entries added above, so the next submit does not
                        // insert them a second time.
                        if(!mListItem.isNullOrEmpty() && !mListZpItem.isNullOrEmpty()){
                            mListItem.removeAt(0)
                            mListZpItem.removeAt(0)
                        }

                    }
                })
            )
        }
        else{

            // Create path: same payload as the update path, but with no id.
            val createBaikeBean = CreateBaikeBean()
            createBaikeBean.name = findViewById<LayoutTextWithEdit>(R.id.mingcheng).titleText.text.toString()
            createBaikeBean.values = findViewById<LayoutTextWithEdit>(R.id.mingcheng).contentTextStr
            mListItem.add(0,createBaikeBean)

            val createBaikeZpBean = CreateBaikeBean()
            createBaikeZpBean.name = findViewById<LayoutTextWithEdit>(R.id.zuopinmingcheng).contentTextStr
            createBaikeZpBean.url = findViewById<LayoutTextWithEdit>(R.id.zuopinlianjie).contentTextStr

            createBaikeZpBean.photo = findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_cyzp).photo

            mListZpItem.add(0,createBaikeZpBean)

            val gsonItem = Gson().toJson(mListItem)
            val gsonZpItem = Gson().toJson(mListZpItem)
            LogUtil.show("gsonItem:${gsonItem}\ngsonZpItem:${gsonZpItem}", "gson")
            mContext.addSub().add(HttpClient.create().addBaike(
                findViewById<LayoutTextWithEdit>(R.id.citiaoming).contentTextStr,
                categoryIdCtlxItem,
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_gaishu).photo,
                findViewById<PhotoEditText>(R.id.comment_edit).text.toString(),
                gsonItem,
                gsonZpItem
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<String>(mContext,this) {
                override fun next(data: BaseResponse<String>) {
                    EventBusUtil.post(YwyBaikeActivity.FinishEvent())
                    setLoading(false)

                    showToastCenterText(mContext,"发布成功")
                    finish()
                }

                override fun error(errorInfo: String?) {
                    super.error(errorInfo)
                    // Removes the fixed entries again so a later submit sends each of them only
                    // once.
                    if(!mListItem.isNullOrEmpty() && !mListZpItem.isNullOrEmpty()){
                        mListItem.removeAt(0)
                        mListZpItem.removeAt(0)
                    }

                }
            })
            )
        }
    }



    /**
     * Carrier for the sticky event between newInstance and this activity; info is null only if set
     * that way.
     */
    class BaikeInfoEvent{//百科信息
        var info: BaikeInfoBean? =null
    }

}
