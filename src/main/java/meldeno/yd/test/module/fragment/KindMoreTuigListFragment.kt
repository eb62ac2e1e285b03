/*
 * Builds and submits a paid promotion form: promotion method, logo, name, requirement text, video
 * or image media, region, sex, age, placement and a date range. confirm checks the fields and
 * opens a payment-way dialog. Its dismiss callback stores the way and starts the logo upload.
 * PhotoSelectEvent callbacks then chain the media upload and requestUpdateInfo, whose
 * MyHttpObserver either finishes the activity or hands a payment string to dealPay. dealPay's
 * Alipay branch reports its result back through EventBus to eventPay. requestKindList builds the
 * option lists on first use and changeKind shows their pickers, while the isVod flag switches the
 * media picker and the placement list together. A separate manage mode selects and removes entries
 * of mList.
 */
package meldeno.yd.test.module.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.Area
import cn.beldarix.baseframe.basebean.BaseDataBean
import cn.beldarix.baseframe.basebean.BusEvent
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.basebean.PhotoListBean
import cn.beldarix.baseframe.basebean.PhotoSelectEvent
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.OptionData
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.getCityLocation
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.beldarix.baseframe.widget.wheelview.OptionsPickerView
import cn.beldarix.baseframe.widget.wheelview.TimePickerView
import cn.luck.picture.lib.PictureSelector

import com.alipay.sdk.app.PayTask
import com.lzy.imagepicker.bean.ImageItem
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.module.activity.KindMoreListActivity
import meldeno.yd.test.module.activity.UpdateUserInfoActivity
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.module.dialog.ZhifuDialogFragment
import meldeno.yd.test.widget.LayoutPhotoSelect
import meldeno.yd.test.widget.LayoutTextWithEdit

/**
 * 推广
 */
class KindMoreTuigListFragment : BaseFragment() {

    /**
     * Read from the "type" argument in onCreate; stays 0 when the fragment has no arguments.
     */
    private var type: Int = 0

    /**
     * Set from the payment dialog before any upload starts and sent to the server with the form.
     * dealPay runs the Alipay branch for 0 and the WeChat branch for 1, and does nothing for any
     * other value.
     */
    private var way: Int = 0//0支付宝  1微信支付
    /**
     * Written only in the request-188 video result branch. It is divided by 1000 with integer
     * division on submit, so 45600 becomes 45.
     */
    private var duration: Int = 0
    /**
     * Chooses the media picker's request code (188 when true, 1002 when false), the toast wording
     * in confirm and which placement list is used. It starts true, matching "视频推广" at index 0 of
     * the method list.
     */
    private var isVod: Boolean = true//是否是视频

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An early return here leaves type at 0.
        val arg = arguments ?: return
        type = arg.getInt("type")
    }

    /**
     * Created in initView before initAddressOption runs. initAddressOption and showChoose both
     * lock on it while they insert the leading "全国" area.
     */
    private lateinit var mOptionData: OptionData
    /**
     * Region picker positions. option1 and option2 are seeded by initAddressOption from the
     * located city and overwritten by each region pick.
     */
    private var option1: Int = 0
    private var option2: Int = 0
    private var option3: Int = 0

    /**
     * Index into mListKindTgxz and the picker's starting position. The onOptionsSelect handler
     * treats 0 as video and 1 as the image mode.
     */
    private var optionKindTgxz: Int = 0//推广方式
    /**
     * Also read by requestUpdateInfo to take min/max from mListKindNlxz. The default 0 maps to
     * "不限", whose bounds are -1.
     */
    private var optionKindNlxz: Int = 0//年龄选择
    /**
     * Reset to 0 whenever the promotion method changes, because the placement list is rebuilt at
     * that point.
     */
    private var optionKindTfqy: Int = 0//投放区域
    private var optionKindXbxz: Int = 0//性别

    /**
     * Entries shown in manage mode. Their isShowBianjiBase and isSelectBase flags drive each row's
     * checkbox.
     */
    private val mList = ArrayList<BaseDataBean>()
    /**
     * Holds the selected BaseDataBean objects themselves. Its size compared with mList's size
     * decides whether the select-all label reads 全选 or 清空.
     */
    private val mListId = ArrayList<BaseDataBean>()
    /**
     * Every use goes through ?. so those calls are skipped while it is null.
     */
    private var mAdapter: BaseRecyclerAdapter<BaseDataBean>? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_ywy_tuiguang
    }

    /**
     * The title TextView handed to changeTextStatus. It is reset to 管理 after a delete.
     */
    private var bianjiText: TextView? = null

    /**
     * Each KindInfoBean list is paired index-for-index with the string list below it. The strings
     * feed the picker and the bean at the same index supplies the id. An empty string list is the
     * signal for requestKindList to rebuild both lists.
     */
    private var mListKindTgxz = ArrayList<KindInfoBean>()//投广方式
    private var mListKindStrTgxz = ArrayList<String>()//投广方式

    private var mListKindNlxz = ArrayList<KindInfoBean>()//年龄筛选
    private var mListKindStrNlxz = ArrayList<String>()//年龄筛选

    private var mListKindXbxz = ArrayList<KindInfoBean>()//性别筛选
    private var mListKindStrXbxz = ArrayList<String>()//性别筛选

    /**
     * Shared by both placement types. It is cleared when the promotion method switches so that the
     * next requestKindList call rebuilds it with the other set.
     */
    private var mListKindTfqy = ArrayList<KindInfoBean>()//投放区域
    private var mListKindStrTfqy = ArrayList<String>()//投放区域

    /**
     * Defaults match the first entry of each list: "0" is 视频推广, "-1" is 不限 for sex and "1" is 推广页
     * in the video placement list.
     */
    private var categoryIdTgxz: String = "0"
    private var categoryIdNlxz: String = "0"
    private var categoryIdXbxz: String = "-1"
    private var categoryIdTfqy: String = "1"

    /**
     * The placement list the xuanzetoufangquyu field opens. It switches to
     * TYPE_TOUFANGQUYU_SELECT2 when index 1 is picked for the method.
     */
    private var typeTfqy = TYPE_TOUFANGQUYU_SELECT

    /**
     * Both are in yyyy-MM-dd form and are sent with the form. They are cleared together if the end
     * picker closes without both being set.
     */
    private var startTimeStr: String = ""//开始时间
    private var endTimeStr: String = ""//结束时间

    /**
     * Bounds passed to the time picker. changeDate reassigns them on every call.
     */
    private var startCalendar: Calendar = Calendar.getInstance()
    private var endCalendar: Calendar = Calendar.getInstance()

    override fun getEmptyLayout(): View {
        return getMView().findViewById(R.id.srl)
    }

    /**
     * Checks the fields in order and stops at the first failure, so only the first missing item is
     * reported. The upload-and-submit chain starts only after the payment dialog's dismiss
     * callback fires, never directly from here.
     */
    fun confirm() {
        // Does nothing before the root layout has been built.
        if (!isInitRoot()) {
            return
        }
        val root = getMView()
        if (root.findViewById<LayoutTextWithEdit>(R.id.tuiguangfangshi).getContentIsEmpty(mContext)) {
            return
        }
        // The logo picker must hold at least one real image.
        if (root.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).getCurrentRealImgListSize() <= 0) {
            showToast(mContext, "请上传logo")
            return
        }
        if (root.findViewById<LayoutTextWithEdit>(R.id.mingcheng).getContentIsEmpty(mContext)) {
            return
        }
        val xuqiuEdit = root.findViewById<TypeFaceTextView>(R.id.xuqiu_edit)
        // An empty requirement text uses the field's own hint as the toast message.
        if (TextUtils.isEmpty(xuqiuEdit.text)) {
            showToast(mContext, xuqiuEdit.hint.toString())
            return
        }
        if (root.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_photo_vod).getCurrentRealImgListSize() <= 0) {
            // The word in the message follows isVod, so it asks for 视频 or 图片.
            showToast(mContext, "请上传" + if (isVod) "视频" else "图片")
            return
        }
        // The || chain short-circuits, so fields after the first empty one are not checked.
        if (root.findViewById<LayoutTextWithEdit>(R.id.xuanzediqu).getContentIsEmpty(mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.xuanzexingbie).getContentIsEmpty(mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.xuanzenianling).getContentIsEmpty(mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.xuanzetoufangquyu).getContentIsEmpty(mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.toufangriqi).getContentIsEmpty(mContext)
        ) {
            return
        }
        val fragment = ZhifuDialogFragment.newInstance("10", 3, 0, "", false)
        // way is stored before the upload starts, so requestUpdateInfo and dealPay both see the
        // chosen method. The chain then runs: logo upload, then PhotoSelectEvent 1001, then the
        // media upload, then PhotoSelectEvent 1002 or 188, then requestUpdateInfo.
        fragment.setMOnDismissListener { payWay ->
            way = payWay
            //先上传logo，上传完成后再上传视频/图片并提交
            root.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).requestUploadPhoto(mContext)
        }
        fragment.show(childFragmentManager, ZhifuDialogFragment::class.java.name)
    }

    /**
     * Scrolls back to the top and triggers an immediate refresh.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        // fling(0) stops any ongoing fling so the smooth scroll to the top is not overridden.
        mView?.findViewById<NestedScrollView>(R.id.nest_scroll_view)?.fling(0)
        mView?.findViewById<NestedScrollView>(R.id.nest_scroll_view)?.smoothScrollTo(0, 0)
        // The header drag rate is lowered to 1 for autoRefresh(0) and set back to 2.5 straight
        // afterwards.
        mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.setHeaderMaxDragRate(1f)
        mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.autoRefresh(0)
        mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.setHeaderMaxDragRate(2.5f)
    }

    /**
     * Lazy setup: once the view exists and the user can see the fragment, the root and data are
     * built a single time. The isInitRoot check avoids repeating what onCreateView already did.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView() && isVisibleToUser && !isInitRoot()) {//用户可见且没有初始化
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Builds the root layout and starts loading right away, then returns the built view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //加载布局文件
        initRootLayout()
        initData()
        return getMView()
    }

    /**
     * Title text for the host. It is "完成" while the delete bar is visible and "管理" otherwise,
     * including before the root layout is built.
     */
    fun returnSubTitle(): String {
        if (!isInitRoot()) {
            return "管理"
        }
        return if (getMView().findViewById<LinearLayout>(R.id.delete_layout_parent)?.visibility == View.VISIBLE) {
            "完成"
        } else {
            "管理"
        }
    }

    /**
     * Toggles manage mode only when mList has entries. Both directions clear mListId and reset the
     * select-all and delete buttons. Leaving the mode also unselects every item, and entering it
     * only shows the checkboxes.
     */
    fun changeTextStatus(textview: TextView) {
        if (!isInitRoot()) {
            return
        }
        // Kept so that requestDeleteComment can reset the title to 管理 later.
        bianjiText = textview
        if (mList.isNotEmpty()) {
            if (getMView().findViewById<LinearLayout>(R.id.delete_layout_parent)?.visibility == View.VISIBLE) {
                textview.text = "管理"
                getMView().findViewById<LinearLayout>(R.id.delete_layout_parent)?.visibility = View.GONE
                getMView().findViewById<TypeFaceTextView>(R.id.quanxuan_text)?.text = "全选"
                getMView().findViewById<TypeFaceTextView>(R.id.quanxuan_text)?.isSelected = false
                getMView().findViewById<TypeFaceTextView>(R.id.delete_text)?.isSelected = false
                mListId.clear()
                for (i in mList) {
                    i.isShowBianjiBase = false
                    i.isSelectBase = false
                }
                mAdapter?.notifyDataSetChanged()
            } else {//管理
                textview.text = "完成"
                getMView().findViewById<LinearLayout>(R.id.delete_layout_parent)?.visibility = View.VISIBLE
                getMView().findViewById<TypeFaceTextView>(R.id.quanxuan_text)?.text = "全选"
                getMView().findViewById<TypeFaceTextView>(R.id.quanxuan_text)?.isSelected = false
                getMView().findViewById<TypeFaceTextView>(R.id.delete_text)?.isSelected = false
                mListId.clear()
                for (i in mList) {
                    i.isShowBianjiBase = true
                }
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Runs on the main thread and acts only when the root is built and the fragment is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        if (!isInitRoot()) {
            return
        }
        if (isUserVisible()) {
            // The eventType must equal the string form of this activity's hashCode, so events
            // tagged for any other activity are ignored.
            if (mContext.hashCode().toString() == event.eventType) {
                // When the logo upload is done (code 1001), the media upload starts.
                if (event.requestCode == 1001) {//图片logo
                    LogUtil.show("图片logo" + "=event.photo==" + event.photo + "==", "fabu")
                    getView()!!.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_photo_vod)
                            .requestUploadPhoto(mContext)
                } else if (event.requestCode == 1002 || event.requestCode == 188) {//视频图片
                    // When the media upload is done, whether image (1002) or video (188), the form
                    // is submitted.
                    LogUtil.show("视频图片" + "=event.photo==" + event.photo + "==", "fabu")
                    requestUpdateInfo()
                }
            }
        }
    }

    /**
     * Ignored while not visible or when there is no data. Result code 1004 carries image-picker
     * items for request 1001 (logo) or 1002 (images). Request 188 with RESULT_OK comes from
     * PictureSelector video selection. Result code 1004 is tested first, so a 188 request that
     * returns 1004 matches neither inner branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!isUserVisible()) {
            return
        }
        if (data == null) return
        if (resultCode == 1004) {//选择图片回调
            if (requestCode == 1001) {
                //添加图片返回
                val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                //回调布局
                mView?.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo)
                        ?.setData(mContext, images, null, false, this)
            } else if (requestCode == 1002) {
                //添加图片返回
                val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                //回调布局
                mView?.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_photo_vod)
                        ?.setData(mContext, images, null, false, this)
            }
        } else if (requestCode == 188) {//视频选择的图片
            // Any result other than RESULT_OK for request 188 leaves the media layout unchanged.
            if (resultCode == Activity.RESULT_OK) {
                // 图片选择结果回调
                val localAllPhotos = PictureSelector.obtainMultipleResult(data)
                val images = ArrayList<ImageItem>()
                for (i in localAllPhotos) {
                    // Entries are matched case-insensitively, so a type such as "video/mp4"
                    // passes. Non-video entries are skipped, so a selection without videos hands
                    // an empty list to setData.
                    if (i.pictureType.contains("video", true)) {//判断是否是视频
                        val videoPath = i.path
                        // Supplies the thumbnail path and the duration for the chosen video.
                        val event = AppUtil.getVideoInfo(
                                mContext, videoPath
                        )
                        val info = PhotoListBean()
                        info.setPhotoPath(event.thumbPath)
                        info.setVideoPath(videoPath)
                        info.setDuration(event.duration)
                        // Overwritten for each video, so the last video in the selection sets the
                        // submitted duration.
                        duration = event.duration
                        val image = ImageItem()
                        image.path = videoPath
                        // The ImageItem carries the video file in path and the thumbnail path in
                        // name.
                        image.name = info.getPhotoPath()
                        images.add(image)
                    }
                }
                //回调布局
                mView?.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_photo_vod)
                        ?.setData(mContext, images, null, false, this)
            }
        }
    }

    /**
     * The counter is set to 0/200 and then hidden. Tapping the layout opens the input dialog with
     * Integer.MAX_VALUE as the length limit instead of the default 200.
     */
    private fun setXuqiu(
            text_num_tip_text_xuqiu: TextView,
            xuqiu_edit: TextView,
            xuqiu_edit_layout: FrameLayout
    ) {
        //显示长度
        text_num_tip_text_xuqiu.text = "0/200"
        //隐藏
        text_num_tip_text_xuqiu.visibility = View.GONE
        xuqiu_edit_layout.setOnClickListener {
            openInputContentDialog(xuqiu_edit, Integer.MAX_VALUE)
        }
    }

    /**
     * Wires every form field to its picker or dialog. mOptionData is created here, before
     * initAddressOption reads it.
     */
    override fun initView(mView: View) {
        //获取地址数据对象
        mOptionData = OptionData()
        // Loads the area data that initAddressOption and showChoose read.
        mOptionData.getAreaList(
                mContext
        )
        //logo
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).initData(
                mContext,
                1,
                1001,
                null,
                App.displayW,
                4,
                R.drawable.dt_shangchuan,
                this
        )
        //vod
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_photo_vod).initData(
                mContext,
                1,
                if (isVod) 188 else 1002,
                null,
                App.displayW,
                4,
                R.drawable.dt_shangchuan,
                this,
                isVod
        )
        // Removes the selected entries locally.
        mView.findViewById<TypeFaceTextView>(R.id.delete_text)
                .setOnClickListener { requestDeleteComment() }
        // Select-all toggle, which does nothing on an empty list. When every item is already
        // selected it clears the selection. Otherwise mListId is cleared and refilled, so it never
        // holds duplicates.
        mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text)
                .setOnClickListener {
                    if (mList.isEmpty()) {
                        return@setOnClickListener
                    }
                    if (mList.size == mListId.size) {
                        mListId.clear()
                        for (i in mList) {
                            i.isSelectBase = false
                        }
                        mAdapter?.notifyDataSetChanged()
                        getMView().findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected =
                                false
                        getMView().findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                        getMView().findViewById<TypeFaceTextView>(R.id.delete_text).isSelected =
                                false
                    } else {
                        mListId.clear()
                        for (i in mList) {
                            i.isSelectBase = true
                            mListId.add(i)
                        }
                        mAdapter?.notifyDataSetChanged()
                        getMView().findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected =
                                true
                        getMView().findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "清空"
                        getMView().findViewById<TypeFaceTextView>(R.id.delete_text).isSelected =
                                true
                    }
                }
        // Pull-to-refresh is disabled. Load-more still calls requestData(false), which only shows
        // the content view again.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(false)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
        // requestKindList builds the method list if it is still empty and then opens its picker.
        mView.findViewById<LayoutTextWithEdit>(R.id.tuiguangfangshi)
                .setOnClickListener {
                    requestKindList(
                            TYPE_TUIGUANG_SELECT,
                            getMView().findViewById<LayoutTextWithEdit>(R.id.tuiguangfangshi)
                                    .getContentText()
                    )
                }
        // The name and link fields use the text dialog with its default 200-character limit.
        mView.findViewById<LayoutTextWithEdit>(R.id.mingcheng).setOnClickListener {
            openInputContentDialog(
                    getMView().findViewById<LayoutTextWithEdit>(R.id.mingcheng).getContentText()
            )
        }
        setXuqiu(
                mView.findViewById(R.id.text_num_tip_text_xuqiu),
                mView.findViewById(R.id.xuqiu_edit),
                mView.findViewById(R.id.xuqiu_edit_layout)
        )
        mView.findViewById<LayoutTextWithEdit>(R.id.wangzhilianjie).setOnClickListener {
            openInputContentDialog(
                    getMView().findViewById<LayoutTextWithEdit>(R.id.wangzhilianjie).getContentText()
            )
        }
        // The located city seeds the region picker's starting position through a background
        // search.
        val city = getCityLocation(sharedPreferences(mContext)) //当前定位城市
        initAddressOption(city)
        mView.findViewById<LayoutTextWithEdit>(R.id.xuanzediqu).setOnClickListener {
            showChoose(
                    getMView().findViewById<LayoutTextWithEdit>(R.id.xuanzediqu).getContentText()
            )
        }
        mView.findViewById<LayoutTextWithEdit>(R.id.xuanzexingbie).setOnClickListener {
            requestKindList(
                    TYPE_SEX_SELECT,
                    getMView().findViewById<LayoutTextWithEdit>(R.id.xuanzexingbie).getContentText()
            )
        }
        mView.findViewById<LayoutTextWithEdit>(R.id.xuanzenianling).setOnClickListener {
            requestKindList(
                    TYPE_AGE_SELECT,
                    getMView().findViewById<LayoutTextWithEdit>(R.id.xuanzenianling).getContentText()
            )
        }
        // Reads typeTfqy at click time, so the list opened follows the current promotion method.
        mView.findViewById<LayoutTextWithEdit>(R.id.xuanzetoufangquyu).setOnClickListener {
            requestKindList(
                    typeTfqy,
                    getMView().findViewById<LayoutTextWithEdit>(R.id.xuanzetoufangquyu).getContentText()
            )
        }
        // Always opens the start-date picker first.
        mView.findViewById<LayoutTextWithEdit>(R.id.toufangriqi).setOnClickListener {
            //时间选择器
            changeDate(
                    getMView().findViewById<LayoutTextWithEdit>(R.id.toufangriqi).getContentText()
            )
        }
    }

    /**
     * Ignores rapid repeat clicks. The dialog is prefilled with the field's hint and current text.
     * A null or empty result leaves the text unchanged, so the field cannot be cleared through the
     * dialog.
     */
    private fun openInputContentDialog(textView: TextView, maxLength: Int = 200, isInputNumber: Boolean = false) {
        if (mContext.isFastClick()) {
            return
        }
        val fragment = InputContentDialogFragment.newInstance(
                textView.hint.toString(), textView.text.toString(), maxLength, isInputNumber
        )
        fragment.setMOnDismissListener {
            if (!it.isNullOrEmpty()) {
                textView.text = it
            }
        }
        fragment.show(childFragmentManager, InputContentDialogFragment::class.java.name)
    }

    //删除评论
    private fun requestDeleteComment() {
        // The loading state is shown and then hidden after 200 ms through postDelayed on the
        // delete bar.
        setLoading(true)
        var ids = ""
        // Joins the selected ids with commas, with no leading comma. For example, ids 3 and 7 give
        // "3,7".
        for (i in mListId) {
            if (TextUtils.isEmpty(ids)) {
                ids += i.getIdBase()
            } else {
                ids += ",${i.getIdBase()}"
            }
        }
        getMView().findViewById<LinearLayout>(R.id.delete_layout_parent)?.postDelayed({
            setLoading(false)
        }, 200)
        // Leaves manage mode: hides the bar, resets the buttons and sets the title back to 管理.
        getMView().findViewById<LinearLayout>(R.id.delete_layout_parent)?.visibility = View.GONE
        getMView().findViewById<TypeFaceTextView>(R.id.quanxuan_text)?.text = "全选"
        getMView().findViewById<TypeFaceTextView>(R.id.quanxuan_text)?.isSelected = false
        getMView().findViewById<TypeFaceTextView>(R.id.delete_text)?.isSelected = false
        bianjiText?.text = "管理"
        mListId.clear()
        // Walks backwards so that removeAt does not shift entries that have not yet been visited.
        for (i in mList.size - 1 downTo 0) {
            val bean = mList[i]
            bean.isShowBianjiBase = false
            if (bean.isSelectBase) {
                mList.removeAt(i)
            }
        }
        mAdapter?.notifyDataSetChanged()
        // Shows the no-data view once every entry has been removed.
        if (mList.isEmpty()) {
            setNoDataView()
        }
        bianjiVisibility()
    }

    private fun initData() {
        // Shows the loading view, then runs the first full load.
        showLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
    }

    override fun retry() {
        super.retry()
        // A retry reloads everything as a first load.
        requestData(true)
    }

    /**
     * A first load builds all five option lists without opening pickers and resets pageNum to 1.
     * Both calls either way end by showing the content view.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            requestKindList(TYPE_TUIGUANG_SELECT)
            requestKindList(TYPE_AGE_SELECT)
            requestKindList(TYPE_SEX_SELECT)
            requestKindList(TYPE_TOUFANGQUYU_SELECT)
            // TYPE_TOUFANGQUYU_SELECT has already filled the shared placement list, so this call
            // finds it non-empty and the video set stays in place.
            requestKindList(TYPE_TOUFANGQUYU_SELECT2)
            pageNum = 1
        }
        showContentView()
        bianjiVisibility()
    }

    /**
     * Acts only while attached and only when the host is KindMoreListActivity, whose edit button
     * it then shows.
     */
    private fun bianjiVisibility() {
        activity?.let {
            if (mContext is KindMoreListActivity) {
                (mContext as KindMoreListActivity).setBianjiVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Binds each row's checkbox to its bean's flags. A click toggles selection only in manage mode
     * and keeps mListId and the bottom buttons in step with it.
     */
    private fun initMainRecyclerAdapter(
            baseActivity: BaseActivity,
            recyclerView: HeaderRecyclerView,
            list: ArrayList<BaseDataBean>
    ): BaseRecyclerAdapter<BaseDataBean> {
        // Adds 8dp of padding above the list.
        recyclerView.setPadding(0, StringUtil.dp2px(8f), 0, 0)
        val ps = StringUtil.dp2px(6f)
        val imgWidth = StringUtil.dp2px(90f)
        val imgHeight = StringUtil.dp2px(110f)
        val adapter = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_kind_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = list[position]
                val view = holder.itemView
                //编辑状态显示选择框
                view.findViewById<ImageButton>(R.id.select_tip_img).visibility =
                        if (info.isShowBianjiBase) View.VISIBLE else View.GONE
                view.findViewById<ImageButton>(R.id.select_tip_img).isSelected = info.isSelectBase
            }
        }
        //设置item的点击事件
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                //获取数据
                val info = list[position]
                val view = holder.itemView
                if (info.isShowBianjiBase) {
                    //是否选中
                    val selectTipImg = view.findViewById<ImageButton>(R.id.select_tip_img)
                    if (selectTipImg.isSelected) {
                        selectTipImg.isSelected = false
                        info.isSelectBase = false
                        // Removal uses object equality with the clicked bean.
                        mListId.remove(info)
                    } else {
                        selectTipImg.isSelected = true
                        info.isSelectBase = true
                        mListId.add(info)
                    }
                    if (mListId.size > 0) {
                        getMView().findViewById<TypeFaceTextView>(R.id.delete_text)?.isSelected =
                                true
                        // The label turns to 清空 only when every row is selected.
                        if (mListId.size == list.size) {
                            getMView().findViewById<TypeFaceTextView>(R.id.quanxuan_text)?.isSelected =
                                    true
                            getMView().findViewById<TypeFaceTextView>(R.id.quanxuan_text)?.text =
                                    "清空"
                        } else {
                            getMView().findViewById<TypeFaceTextView>(R.id.quanxuan_text)?.isSelected =
                                    false
                            getMView().findViewById<TypeFaceTextView>(R.id.quanxuan_text)?.text =
                                    "全选"
                        }
                    } else {
                        getMView().findViewById<TypeFaceTextView>(R.id.delete_text)?.isSelected =
                                false
                        getMView().findViewById<TypeFaceTextView>(R.id.quanxuan_text)?.isSelected =
                                false
                        getMView().findViewById<TypeFaceTextView>(R.id.quanxuan_text)?.text = "全选"
                    }
                } else {
                    // Outside manage mode a click only passes the fast-click check and does
                    // nothing else.
                    if (baseActivity.isFastClick()) {
                        return
                    }
                }
            }
        })

        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        //设置默认动画
        val defaultItemAnimator = recyclerView.itemAnimator
        // A zero change duration removes the cross-fade RecyclerView plays on changed rows after
        // notifyDataSetChanged.
        defaultItemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.setAdapter(adapter)
        return adapter
    }

    /**
     * A two-step date choice. The start picker allows today up to 30 days ahead. Picking a start
     * stores it, clears the end and reopens this method with isStart false. The end picker starts
     * at the chosen start date and allows up to ten years from today.
     */
    private fun changeDate(timeText: TextView, isStart: Boolean = true) {
        AppUtil.hideInput(mContext)
        //时间选择器
        val selectedDate = Calendar.getInstance() as Calendar
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        if (!TextUtils.isEmpty(startTimeStr)) {
            // The picker opens on the stored start date when one exists. Only strings produced by
            // sdf.format are stored, so they fit the pattern.
            selectedDate.time = sdf.parse(startTimeStr)
        }

        if (isStart) {
            startCalendar = Calendar.getInstance() as Calendar
            endCalendar = Calendar.getInstance() as Calendar
            // Start picker range: today up to 30 days later.
            endCalendar.add(Calendar.DAY_OF_MONTH, 30)
        } else {
            startCalendar = Calendar.getInstance() as Calendar
            // The end date cannot be earlier than the chosen start.
            startCalendar.time = sdf.parse(startTimeStr)

            endCalendar = Calendar.getInstance() as Calendar
            endCalendar.add(Calendar.YEAR, 10)
        }
        //时间选择器
        val pvTime = AppUtil.initTimePickView(
                mContext,
                object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View) {
                        val time = sdf.format(date)
                        if (isStart) {
                            startTimeStr = time
                            endTimeStr = ""
                            // After the start pick the field reads "开始时间：<start>"; after the end
                            // pick it reads "<start> 至 <end>".
                            timeText.text = "开始时间：$startTimeStr"
                            changeDate(timeText, false)
                        } else {
                            endTimeStr = time
                            timeText.text = "$startTimeStr 至 $endTimeStr"
                        }
                    }
                },
                selectedDate,
                startCalendar,
                endCalendar,
                if (isStart) "投放开始时间选择" else "投放结束时间选择"
        )
        //结束时间未选完整时清空
        pvTime.setOnDismissListener {
            if (!isStart) {
                if (startTimeStr.isEmpty() || endTimeStr.isEmpty()) {
                    startTimeStr = ""
                    endTimeStr = ""
                    timeText.text = ""
                }
            }
        }
        pvTime.show()
    }

    /**
     * Handles one type per branch. A list is built only while its string list is empty. Given a
     * textView, the picker then opens through changeKind. With a null textView, as in requestData,
     * only the list is built.
     */
    internal fun requestKindList(type: Int, textView: TextView? = null) {
        AppUtil.hideInput(mContext)
        if (type == TYPE_TUIGUANG_SELECT) {//推广方式选择
            if (mListKindStrTgxz.isEmpty()) {
                mListKindTgxz.clear()
                mListKindStrTgxz.clear()
                val data = ArrayList<KindInfoBean>()
                data.add(KindInfoBean().apply {
                    name = "视频推广"
                    id = "0"
                })
                data.add(KindInfoBean().apply {
                    name = "链接推广"
                    id = "1"
                })
                // Building the method list also writes its first name, 视频推广, into the method
                // field.
                getMView().findViewById<LayoutTextWithEdit>(R.id.tuiguangfangshi)
                        .getContentText().setText(data[0].name)
                mListKindTgxz.addAll(data)
                for (i in mListKindTgxz) {
                    mListKindStrTgxz.add(i.name)
                }
                if (textView != null) {
                    changeKind(textView, type)
                }
            } else {
                if (textView != null) {
                    changeKind(textView, type)
                }
            }
        } else if (type == TYPE_AGE_SELECT) {//年龄筛选
            if (mListKindStrNlxz.isEmpty()) {
                mListKindNlxz.clear()
                mListKindStrNlxz.clear()
                val data = ArrayList<KindInfoBean>()
                // The four arrays run in parallel, so index i gives the name, id, min and max. A
                // value of -1 means no bound; for example "61岁以上" has min 61 and max -1.
                val ageStr = arrayOf("不限", "12-17岁", "18-23岁", "24-30岁", "31-40岁", "41-50岁", "51-60岁", "61岁以上")
                val ageIds = arrayOf("-1", "1", "2", "3", "4", "5", "6", "7")
                val ageMin = arrayOf(-1, 12, 18, 24, 31, 41, 51, 61)
                val ageMax = arrayOf(-1, 17, 23, 30, 40, 50, 60, -1)
                for (i in ageStr.indices) {
                    data.add(KindInfoBean().apply {
                        name = ageStr[i]
                        id = ageIds[i]
                        min = ageMin[i]
                        max = ageMax[i]
                    })
                }
                mListKindNlxz.addAll(data)
                for (i in mListKindNlxz) {
                    mListKindStrNlxz.add(i.name)
                }
                if (textView != null) {
                    changeKind(textView, type)
                }
            } else {
                if (textView != null) {
                    changeKind(textView, type)
                }
            }
        } else if (type == TYPE_SEX_SELECT) {//性别
            if (mListKindStrXbxz.isEmpty()) {
                mListKindXbxz.clear()
                mListKindStrXbxz.clear()
                val data = ArrayList<KindInfoBean>()
                // The sex list uses ids -1 for 不限, 0 for 男 and 1 for 女.
                val ageStr = arrayOf("不限", "男", "女")
                val ageIds = arrayOf("-1", "0", "1")
                for (i in ageStr.indices) {
                    data.add(KindInfoBean().apply {
                        name = ageStr[i]
                        id = ageIds[i]
                    })
                }
                mListKindXbxz.addAll(data)
                for (i in mListKindXbxz) {
                    mListKindStrXbxz.add(i.name)
                }
                if (textView != null) {
                    changeKind(textView, type)
                }
            } else {
                if (textView != null) {
                    changeKind(textView, type)
                }
            }
        } else if (type == TYPE_TOUFANGQUYU_SELECT) {//投放区域
            // Video-mode placement set. Whichever placement type finds the shared list empty fills
            // it.
            if (mListKindStrTfqy.isEmpty()) {
                mListKindTfqy.clear()
                mListKindStrTfqy.clear()
                val data = ArrayList<KindInfoBean>()
                data.add(KindInfoBean().apply {
                    name = "推广页"
                    id = "1"
                })
                data.add(KindInfoBean().apply {
                    name = "又影"
                    id = "3"
                })
                mListKindTfqy.addAll(data)
                for (i in mListKindTfqy) {
                    mListKindStrTfqy.add(i.name)
                }
                if (textView != null) {
                    changeKind(textView, type)
                }
            } else {
                if (textView != null) {
                    changeKind(textView, type)
                }
            }
        } else if (type == TYPE_TOUFANGQUYU_SELECT2) {//投放区域
            // Image-mode placement set, used after changeKind has cleared the shared list and
            // switched typeTfqy.
            if (mListKindStrTfqy.isEmpty()) {
                mListKindTfqy.clear()
                mListKindStrTfqy.clear()
                val data = ArrayList<KindInfoBean>()
                data.add(KindInfoBean().apply {
                    name = "首页"
                    id = "0"
                })
                data.add(KindInfoBean().apply {
                    name = "推广页"
                    id = "1"
                })
                data.add(KindInfoBean().apply {
                    name = "影博"
                    id = "2"
                })
                mListKindTfqy.addAll(data)
                for (i in mListKindTfqy) {
                    mListKindStrTfqy.add(i.name)
                }
                if (textView != null) {
                    changeKind(textView, type)
                }
            } else {
                if (textView != null) {
                    changeKind(textView, type)
                }
            }
        }
    }

    /**
     * Shows a string picker positioned at the current index. A pick writes the field text, the
     * index and the id. Rapid repeat clicks and empty lists stop it early.
     */
    private fun changeKind(textView: TextView, type: Int) {
        if (mContext.isFastClick()) return
        AppUtil.hideInput(mContext)
        if (type == TYPE_TUIGUANG_SELECT) {//推广方式选择
            if (mListKindStrTgxz.isEmpty()) {
                showToast(mContext, "暂无推广方式可选")
                return
            }
            val pvOption = AppUtil.initStringPickerView(
                    mContext,
                    optionKindTgxz,
                    mListKindStrTgxz,
                    object : OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(
                                options1: Int,
                                option2: Int,
                                options3: Int,
                                v: Int,
                                view: View
                        ) {
                            textView.setText(mListKindStrTgxz[options1])
                            optionKindTgxz = options1
                            // Switching between video (index 0) and image (index 1) reinitialises
                            // the media picker with the new request code. It also resets the
                            // placement list, index, id and type, and empties the placement field.
                            when (optionKindTgxz) {
                                0 -> {//视频
                                    if (!isVod) {//不是视频才有用
                                        isVod = true
                                        getMView().findViewById<TypeFaceTextView>(R.id.photo_vod_tip_text)
                                                .text = "上传视频"
                                        getMView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_photo_vod)
                                                .initData(
                                                        mContext,
                                                        1,
                                                        if (isVod) 188 else 1002,
                                                        null,
                                                        App.displayW,
                                                        4,
                                                        R.drawable.dt_shangchuan,
                                                        this@KindMoreTuigListFragment,
                                                        isVod
                                                )
                                        mListKindTfqy.clear()
                                        mListKindStrTfqy.clear()
                                        categoryIdTfqy = "1"
                                        optionKindTfqy = 0
                                        typeTfqy = TYPE_TOUFANGQUYU_SELECT

                                        getMView().findViewById<LayoutTextWithEdit>(R.id.xuanzetoufangquyu)
                                                .getContentText().setText("")
                                    } else {
                                        // Picking the mode that is already active returns before
                                        // categoryIdTgxz is written. The index and its id are
                                        // unchanged in that case anyway.
                                        return
                                    }
                                }
                                1 -> {//图片

                                    if (isVod) {
                                        isVod = false
                                        getMView().findViewById<TypeFaceTextView>(R.id.photo_vod_tip_text)
                                                .text = "上传图片"
                                        getMView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_photo_vod)
                                                .initData(
                                                        mContext,
                                                        1,
                                                        if (isVod) 188 else 1002,
                                                        null,
                                                        App.displayW,
                                                        4,
                                                        R.drawable.dt_shangchuan,
                                                        this@KindMoreTuigListFragment,
                                                        isVod
                                                )

                                        mListKindTfqy.clear()
                                        mListKindStrTfqy.clear()
                                        // "0" is the id of 首页, the first entry of the image-mode
                                        // placement list, just as "1" is 推广页 for video mode.
                                        categoryIdTfqy = "0"
                                        optionKindTfqy = 0
                                        typeTfqy = TYPE_TOUFANGQUYU_SELECT2

                                        getMView().findViewById<LayoutTextWithEdit>(R.id.xuanzetoufangquyu)
                                                .getContentText().setText("")

                                    } else {
                                        return
                                    }
                                }
                            }
                            categoryIdTgxz = mListKindTgxz[options1].id
                        }
                    })
            pvOption.show()
        } else if (type == TYPE_AGE_SELECT) {//年龄筛选
            if (mListKindStrNlxz.isEmpty()) {
                showToast(mContext, "暂无年龄可选")
                return
            }
            val pvOption = AppUtil.initStringPickerView(
                    mContext,
                    optionKindNlxz,
                    mListKindStrNlxz,
                    object : OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(
                                options1: Int,
                                option2: Int,
                                options3: Int,
                                v: Int,
                                view: View
                        ) {
                            textView.setText(mListKindStrNlxz[options1])
                            optionKindNlxz = options1
                            // The age id is stored here, while requestUpdateInfo reads min and max
                            // through optionKindNlxz.
                            categoryIdNlxz = mListKindNlxz[options1].id
                        }
                    })
            pvOption.show()
        } else if (type == TYPE_SEX_SELECT) {//性别选择
            if (mListKindStrXbxz.isEmpty()) {
                showToast(mContext, "暂无年龄可选")
                return
            }
            val pvOption = AppUtil.initStringPickerView(
                    mContext,
                    optionKindXbxz,
                    mListKindStrXbxz,
                    object : OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(
                                options1: Int,
                                option2: Int,
                                options3: Int,
                                v: Int,
                                view: View
                        ) {
                            textView.setText(mListKindStrXbxz[options1])
                            optionKindXbxz = options1
                            //不限 男 女
                            categoryIdXbxz = mListKindXbxz[options1].id
                        }
                    })
            pvOption.show()
        } else if (type == TYPE_TOUFANGQUYU_SELECT || type == TYPE_TOUFANGQUYU_SELECT2) {//投放区域
            if (mListKindStrTfqy.isEmpty()) {
                showToast(mContext, "暂无投放区域可选")
                return
            }
            val pvOption = AppUtil.initStringPickerView(
                    mContext,
                    optionKindTfqy,
                    mListKindStrTfqy,
                    object : OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(
                                options1: Int,
                                option2: Int,
                                options3: Int,
                                v: Int,
                                view: View
                        ) {
                            // The further steps run only when the placement id actually changes. A
                            // name containing 首页 or 推广页 hides the region, sex and age rows, and
                            // any other name shows them. For example, in image mode picking 影博 (id
                            // 2) shows the rows and reinitialises the media picker with 9.
                            textView.setText(mListKindStrTfqy[options1])
                            optionKindTfqy = options1
                            if (categoryIdTfqy != mListKindTfqy[options1].id) {
                                categoryIdTfqy = mListKindTfqy[options1].id
                                //判断
                                if (mListKindStrTfqy[options1].contains("首页") || mListKindStrTfqy[options1].contains(
                                                "推广页"
                                        )
                                ) {
                                    getMView().findViewById<LayoutTextWithEdit>(R.id.xuanzediqu)
                                            .visibility = View.GONE
                                    getMView().findViewById<LayoutTextWithEdit>(R.id.xuanzexingbie)
                                            .visibility = View.GONE
                                    getMView().findViewById<LayoutTextWithEdit>(R.id.xuanzenianling)
                                            .visibility = View.GONE
                                } else {
                                    getMView().findViewById<LayoutTextWithEdit>(R.id.xuanzediqu)
                                            .visibility = View.VISIBLE
                                    getMView().findViewById<LayoutTextWithEdit>(R.id.xuanzexingbie)
                                            .visibility = View.VISIBLE
                                    getMView().findViewById<LayoutTextWithEdit>(R.id.xuanzenianling)
                                            .visibility = View.VISIBLE
                                }

                                if (mListKindStrTfqy[options1].contains("影博")) {
                                    getMView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_photo_vod)
                                            .initData(
                                                    mContext,
                                                    9,
                                                    if (isVod) 188 else 1002,
                                                    null,
                                                    App.displayW,
                                                    4,
                                                    R.drawable.dt_shangchuan,
                                                    this@KindMoreTuigListFragment,
                                                    isVod
                                            )
                                } else if (getMView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_photo_vod)
                                                .getCurrentRealImgListSize() > 1
                                ) {
                                    getMView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_photo_vod)
                                            .initData(
                                                    mContext,
                                                    1,
                                                    if (isVod) 188 else 1002,
                                                    null,
                                                    App.displayW,
                                                    4,
                                                    R.drawable.dt_shangchuan,
                                                    this@KindMoreTuigListFragment,
                                                    isVod
                                            )
                                }
                            }
                        }
                    })
            pvOption.show()
        }
    }


    /**
     * Region ids from the last pick or the located city. option3Id stays "" when no third-level
     * entry exists.
     */
    private var option1Id: String = ""
    private var option2Id: String = ""
    private var option3Id: String = ""

    /**
     * Runs on a background executor and does nothing for an empty city. Under the lock it inserts
     * "全国" at the head of both area levels, and the name check stops a second insertion. It then
     * looks for the city among each province's children. The first match sets the positions and
     * ids, and the isFind checks return at the next step. With no match the positions stay as they
     * were.
     */
    private fun initAddressOption(city: String) {
        if (city.isEmpty()) {
            return
        }
        val pool = ExecutorObj.newExecutorService()
        pool.execute {
            synchronized(mOptionData) {
            if (!mOptionData.getAreaList1().isNullOrEmpty()) {
                if (mOptionData.getAreaList1()[0].name != "全国") {
                    val area1 = Area().apply {
                        id = "10000"
                        name = "全国"
                    }
                    // Because 全国 now sits at index 0, a city under the first province of the raw
                    // data gets option1 = 1.
                    mOptionData.getAreaList1().add(0, area1)
                    val area2 = ArrayList<Area>()
                    area2.add(Area().apply {
                        id = "10001"
                        name = "全国"
                    })
                    mOptionData.getAreaList2().add(0, area2)
                }
            }
            }
            var isFind = false
            for (i in mOptionData.getAreaList1().indices) {
                if (isFind) {
                    return@execute
                }
                for (j in mOptionData.getAreaList1()[i].child.indices) {
                    if (isFind) {
                        return@execute
                    }
                    if (mOptionData.getAreaList1()[i].child[j].name == city) {
                        option1 = i
                        option1Id = mOptionData.getAreaList1()[i].id//省
                        option2 = j
                        option2Id = mOptionData.getAreaList1()[i].child[j].id//市
                        isFind = true
                    }
                }
            }
        }
    }

    /**
     * Repeats the 全国 insertion in case the background search has not run yet, then opens a
     * two-level picker. The field shows the chosen second-level name.
     */
    internal fun showChoose(textView: TextView) {
        if (mContext.isFastClick()) return
        AppUtil.hideInput(mContext)
        synchronized(mOptionData) {
        if (!mOptionData.getAreaList1().isNullOrEmpty()) {
            if (mOptionData.getAreaList1()[0].name != "全国") {
                val area1 = Area().apply {
                    id = "10000"
                    name = "全国"
                }
                mOptionData.getAreaList1().add(0, area1)
                val area2 = ArrayList<Area>()
                area2.add(Area().apply {
                    id = "10001"
                    name = "全国"
                })
                mOptionData.getAreaList2().add(0, area2)
            }
        }
        }
        //条件选择器
        val pvOption = AppUtil.initCityPickView(
                mContext,
                option1,
                option2,
                option3,
                mOptionData.getAreaList1(),
                mOptionData.getAreaList2(),
                null,
                object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(
                            options1: Int,
                            option2: Int,
                            options3: Int,
                            v: Int,
                            view: View
                    ) {
                        //返回的分别是三个级别的选中位置
                        val tx = mOptionData.getAreaList2()[options1][option2].name
                        option1Id = mOptionData.getAreaList1()[options1].id//省
                        option2Id = mOptionData.getAreaList2()[options1][option2].id//市
                        // Level 3 has no 全国 entry inserted, so it is read at options1 - 1. Picking
                        // 全国 (options1 = 0) looks up index -1, gets null and stores "".
                        option3Id = mOptionData.getAreaList3().getOrNull(options1 - 1)?.getOrNull(option2)?.getOrNull(options3)?.id ?: ""
                        textView.text = tx
                        option1 = options1
                        // Written with the qualified name because the callback's option2 parameter
                        // shadows the field.
                        this@KindMoreTuigListFragment.option2 = option2
                        this@KindMoreTuigListFragment.option3 = options3
                    }
                }
        )
        pvOption.show()
    }

    /**
     * Submits the form and registers the subscription with the activity. The server reply goes to
     * MyHttpObserver on the main thread, with isUpdate false so the fallback message is 提交成功.
     */
    private fun requestUpdateInfo() {
        setLoading(true)
        val subscription = mContext.addSub()
        subscription.add(
                HttpClient.create()
                        .addTuiguang(
                                way,
                                categoryIdTgxz,
                                getView()!!.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo)
                                        .getPhoto(),
                                getView()!!.findViewById<LayoutTextWithEdit>(R.id.mingcheng).getContentTextStr(),
                                getView()!!.findViewById<TypeFaceTextView>(R.id.xuqiu_edit).text.toString(),
                                getView()!!.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_photo_vod)
                                        .getPhoto(),
                                duration / 1000,
                                getView()!!.findViewById<LayoutTextWithEdit>(R.id.wangzhilianjie).getContentTextStr(),
                                if (getView()!!.findViewById<LayoutTextWithEdit>(R.id.xuanzediqu).getContentTextStr() == "全国") "" else getView()!!.findViewById<LayoutTextWithEdit>(
                                        R.id.xuanzediqu
                                ).getContentTextStr(),
                                categoryIdXbxz,
                                getView()!!.findViewById<LayoutTextWithEdit>(R.id.xuanzenianling).getContentTextStr(),
                                mListKindNlxz[optionKindNlxz].min.toString(),
                                mListKindNlxz[optionKindNlxz].max.toString(),
                                categoryIdTfqy,
                                startTimeStr,
                                endTimeStr
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MyHttpObserver(mContext, this, false))
        )
    }

    //处理支付
    private fun dealPay(string: String?) {
        if (string.isNullOrEmpty()) {
            showToast(mContext, "支付失败")
            return
        }
        when (way) {
            0 -> {//支付宝
                if (AppUtil.checkAliPayInstalled(mContext)) {
                    //start pay
                    val payThread = Thread(Runnable {
                        // payV2 blocks until the payment finishes, which is why it runs on its own
                        // thread.
                        val result = PayTask(mContext).payV2(string, true)
                        //转换为与微信一致的支付结果
                        val payEvent = BusEvent()
                        payEvent.setType(1)
                        // The result status is mapped to an error code: "9000" becomes 0, "6001"
                        // becomes -2 and anything else becomes -1. The event is posted with type 1
                        // for eventPay.
                        payEvent.setErrCode(
                                when (result["resultStatus"]) {
                                    "9000" -> 0
                                    "6001" -> -2
                                    else -> -1
                                }
                        )
                        EventBus.getDefault().post(payEvent)
                    })
                    payThread.start()
                } else {
                    showToast(mContext, "需要安装支付宝应用")
                }
            }
            1 -> {//微信
                val api = WXAPIFactory.createWXAPI(
                        mContext.applicationContext,
                        "YOUR_WX_APP_ID",
                        true
                )
                if (api.isWXAppInstalled) {
                    //start pay
                    val payThread = Thread(Runnable {
                        // The payment string must be JSON with the keys appid, partnerid,
                        // prepayid, noncestr, timestamp, package and sign. A missing key throws
                        // JSONException on the payment thread.
                        val json = JSONObject(string)
                        val req = PayReq()
                        req.appId = json.getString("appid")
                        req.partnerId = json.getString("partnerid")
                        req.prepayId = json.getString("prepayid")
                        req.nonceStr = json.getString("noncestr")
                        req.timeStamp = json.getString("timestamp")
                        req.packageValue = json.getString("package")
                        req.sign = json.getString("sign")
                        api.registerApp(req.appId)
                        api.sendReq(req)
                    })
                    payThread.start()
                } else {
                    showToast(mContext, "需要安装微信应用")
                }
            }
        }
    }

    /**
     * Receives pay results on the main thread and ignores any type other than 1. It posts a type-1
     * UpdateEvent before looking at the result. Error code 0 shows success and finishes the
     * activity, -2 reports a cancel and any other code reports failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: BusEvent) {
        if (eventBus.getType() != 1) return
        //通知刷新数据
        val updateEvent = UpdateUserInfoActivity.UpdateEvent()
        updateEvent.setType(1)
        EventBus.getDefault().post(updateEvent)
        if (eventBus.getErrCode() == 0) {//成功
            showToast(mContext, "支付成功")
            mContext.finish()
        } else if (eventBus.getErrCode() == -2) {//取消
            showToast(mContext, "取消支付")
        } else {//拒绝
            showToast(mContext, "支付失败")
        }
    }

    /**
     * Holds the fragment and activity only weakly, so a pending request does not keep them alive.
     * If either has been collected, the callbacks do nothing.
     */
    private class MyHttpObserver(context: BaseActivity, view: KindMoreTuigListFragment, val isUpdate: Boolean) :
            HttpObserver<String>(context, view) {

        private val weakReferenceView: WeakReference<KindMoreTuigListFragment>
        private val weakReferenceContext: WeakReference<BaseActivity>

        init {
            weakReferenceView = WeakReference(view)
            weakReferenceContext = WeakReference(context)
        }

        /**
         * Clears loading on both first. Empty data means no payment is needed: it posts an
         * UpdateEvent, shows the server message or the fallback text and finishes the activity.
         * Otherwise the data is treated as a payment string.
         */
        override fun next(t: BaseResponse<String>) {
            val mView = weakReferenceView.get()
            val mContext = weakReferenceContext.get()
            if (mView != null && mContext != null) {
                mView.setLoading(false)
                mContext.setLoading(false)
                val data = t.getData()
                if (data.isNullOrEmpty()) {
                    //通知刷新数据
                    val updateEvent = UpdateUserInfoActivity.UpdateEvent()
                    updateEvent.setType(1)
                    EventBus.getDefault().post(updateEvent)
                    showToastCenterText(mContext, t.getMsg() ?: if (isUpdate) { "修改成功" } else {"提交成功"})
                    mContext.finish()
                } else {
                    //处理支付
                    mView.dealPay(data)
                }
            }
        }

        /**
         * After the base error handling, only the loading states are cleared, so the form stays
         * open for another try.
         */
        override fun error(errorInfo: String?) {
            super.error(errorInfo)
            val mView = weakReferenceView.get()
            val mContext = weakReferenceContext.get()
            if (mView != null && mContext != null) {
                mView.setLoading(false)
                mContext.setLoading(false)
            }
        }
    }

    companion object {
        /**
         * Five distinct codes, 1 to 5, that route requestKindList and changeKind.
         */
        val TYPE_TUIGUANG_SELECT = 1//推广方式
        val TYPE_AGE_SELECT = 2//年龄筛选
        val TYPE_TOUFANGQUYU_SELECT = 3//投放区域
        val TYPE_TOUFANGQUYU_SELECT2 = 4//投放区域
        val TYPE_SEX_SELECT = 5//性别筛选

        /**
         * Stores type in the arguments, where onCreate reads it back.
         */
        fun newInstance(type: Int = 0): KindMoreTuigListFragment {
            val fragment = KindMoreTuigListFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }
}
