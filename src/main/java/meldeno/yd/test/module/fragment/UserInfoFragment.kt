/*
 * Shows a user's profile page: a header with avatar, cover photo, name, bio and follow/fan counts,
 * above three tabbed child list fragments, with pull-to-refresh and load-more. requestData fetches
 * the profile and hands the bean to initViewData, which binds every header view and click handler.
 * For the signed-in user's own profile, a successful raw response is cached to LitePal on a
 * background executor, and a failed request reads that cache back. The owner can replace the cover
 * photo: photoClick opens the picker, onActivityResult takes the chosen path, uploadUrl sends a
 * local file to OSS, and requestUpdateInfo posts the resulting name. Refresh and load-more
 * gestures are forwarded to whichever child fragment reports itself user-visible.
 */
package meldeno.yd.test.module.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.Constant
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.AdapterRefreshEvent
import cn.beldarix.baseframe.basebean.PersonInfoBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.OSSUploadProgressCallback
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.clickSinglePhoto
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.util.setImageURL
import cn.beldarix.baseframe.util.setCircleImageUrl
import cn.beldarix.baseframe.util.upload
import cn.beldarix.baseframe.util.oss
import cn.beldarix.baseframe.util.app
import cn.beldarix.baseframe.util.viewSetLayoutParamsMarginLinear
import cn.beldarix.baseframe.util.viewSetLayoutParamsWh
import cn.beldarix.baseframe.widget.imagepick.MyImageGridActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem

import java.lang.reflect.Type

import kotlinx.android.synthetic.main.fragment_user_info.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.module.activity.CareFansListActivity
import meldeno.yd.test.module.activity.YijianFankuiActivity
import meldeno.yd.test.module.chat.ChatActivity
import meldeno.yd.test.module.chat.UserMoreTipDialogFragment
import meldeno.yd.test.module.dialog.OperatePhotoDialogFragment

class UserInfoFragment : BaseFragment() {

    companion object {
        /**
         * The values are stored in the arguments Bundle and read back in onCreate, so they survive
         * fragment re-creation by the system.
         */
        fun newInstance(
            objectId: Int,
            eventType: String
        ): UserInfoFragment {
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putString("eventType", eventType)
            val fragment = UserInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in initView by comparing objectId with the signed-in user's id; decides whether tapping
     * the cover photo offers editing or only viewing.
     */
    var isMine = false

    override fun getEmptyLayout(): View =
        mView.findViewById(R.id.root_layout)

    /**
     * Nonzero means this user is shielded; it is first set by initViewData and then changed by an
     * operateType 9 event, and it picks the label of the more menu.
     */
    var isShield = 0

    //adapter
    private lateinit var mAdapter: FragmentAdapter


    var objectId = 0
    var eventType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            // The !! throws if arguments exist but carry no eventType, so the fragment should be
            // created through newInstance.
            eventType = it.getString("eventType")!!
        }

    }

    override fun getLayoutId(): Int = R.layout.fragment_user_info
    //导航栏图片
    var headIcon = ""
    /**
     * Display name: the nickname, or the app name followed by "用户" when the nickname is null or
     * empty; it is also passed to ChatActivity.
     */
    private var name = ""
    /**
     * Runs only once the root is built and refresh is enabled; autoRefresh(0) starts a refresh
     * with no delay, and the max drag rate is lowered to 1 for that call and set back to 2.5 after
     * it.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot() && mView.srl.isEnableRefresh) {
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Lazy path: if the view exists but the root layout is not built yet, becoming visible builds
     * it and loads the data.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView() && isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    //滑动变量
    var isExpand = true
    /**
     * Builds the root layout and starts loading as soon as the view is created, then returns
     * mView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }



    /**
     * 打开照片选择
     */
    @SuppressLint("InflateParams")
    fun photoClick() {
        // The picker is set up on the shared instance for a single image, with no crop and with a
        // camera entry, so these settings also apply to its later uses.
        val imagePicker: ImagePicker = ImagePicker.getInstance()
        imagePicker.isCrop = false
        imagePicker.isMultiMode = false
        imagePicker.isShowCamera = true
        val intent = Intent(mContext, MyImageGridActivity::class.java)
        // Request code 100 is the one onActivityResult checks for.
        startActivityForResult(intent, 100)
        // Passing 0 for both animations turns off the activity transition.
        mContext.overridePendingTransition(0, 0)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1004 with non-null data and request code 100 is handled; anything else
        // is ignored.
        if (resultCode == 1004 && data != null) {
            if (requestCode == 100) {
                val images =
                    data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                // Single mode returns one image, so only the first item is used; an empty list
                // would throw here.
                val path = images[0].path
                headIcon = path
                // Shows the local file right away, with ziliaoye_bj as the placeholder, before the
                // upload finishes.
                setImageURL(mView.beijing_img, headIcon, R.drawable.ziliaoye_bj)
                uploadUrl(headIcon)
            }
        }
    }

    /**
     * oss上传图片
     * @param imageUrl String
     */
    private fun uploadUrl(imageUrl: String) {
        setLoading(true, false)
        if (imageUrl.startsWith(prefix = "http", ignoreCase = true)) {
            requestUpdateInfo()
        } else {
            upload(
                mContext.app().oss(), imageUrl, Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show("=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "========" + Thread.currentThread().name)
                    }

                    // The callback's thread is logged rather than assumed, so headIcon is changed
                    // and the request started on the UI thread.
                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name)
                        mContext.runOnUiThread {
                            // headIcon is replaced by the uploaded file name, so the server gets
                            // that name and not the local path.
                            headIcon = fileName
                            requestUpdateInfo()
                        }

                    }

                    // On failure the loading state is cleared and an "upload failed" toast is
                    // shown; headIcon keeps the local path.
                    override fun onFail() {
                        LogUtil.show("========" + Thread.currentThread().name)
                        mContext.runOnUiThread {
                            setLoading(false)
                            showToast(mContext, "上传图片失败")
                        }
                    }


                })
        }

    }

    /**
     * Sends the current headIcon for the signed-in user; the subscription is added to the
     * activity's subscription container, and success clears loading and shows "上传成功".
     */
    fun requestUpdateInfo() {
        setLoading(true)
        mContext.addSub().add(
            HttpClient.create().updateUserPhoto(mContext.userID, headIcon)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        showToastCenterText(mContext, "上传成功")
                    }

                })
        )
    }


    override fun initView(mView: View) {
        // objectId comes from arguments, so this comparison needs onCreate to have run first.
        isMine = objectId == mContext.userID
        val statusHeight = StringUtil.getStatusHeight(mContext)
        //状态栏高度
        viewSetLayoutParamsMarginLinear(mView.back_text_layout, 0, statusHeight, 0, 0)
        // The top padding is 48dp plus the status bar height; for example at 3x density with a
        // 72px status bar it is 144 + 72 = 216px, so the content sits below the toolbar.
        mView.layout_person.setPadding(0, StringUtil.dp2px(48f) + statusHeight, 0, 0)

        //toolbar
        viewSetLayoutParamsWh(mView.toolbar, -1, StringUtil.dp2px(90f) + statusHeight)
        //点击
        mView.beijing_img.setOnClickListener {
            // The owner with no cover photo goes straight to the picker; with one, a dialog offers
            // type 0 (view) or type 1 (replace). Other users can only view an existing photo.
            if (isMine) {
                if (!mContext.isFastClick()) {
                    if (headIcon.isEmpty()) {
                        photoClick()
                    } else {
                        val tipDialog = OperatePhotoDialogFragment.newInstance(isMine)
                        tipDialog.mOnDismissListener =
                            object : BaseDialogFragment.OnDismissListener {
                                override fun onDismissClick(type: Int) {
                                    when (type) {
                                        0 -> {
                                            clickSinglePhoto(mContext, mView.beijing_img, headIcon)
                                        }
                                        1 -> {
                                            photoClick()
                                        }
                                    }
                                }
                            }
                        tipDialog.show(
                            childFragmentManager,
                            OperatePhotoDialogFragment::class.java.name
                        )
                    }
                }
            } else {
                if (headIcon.isNotEmpty()) {
                    clickSinglePhoto(mContext, mView.beijing_img, headIcon)
                }
            }

        }


        //透明度--折叠
        mView.appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // verticalOffset is 0 when fully expanded and becomes more negative as the bar
            // collapses; the header alpha is |offset| / totalScrollRange, so a range of 600 and an
            // offset of -300 give 0.5.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                LogUtil.show("=======verticalOffset=====" + verticalOffset + "=======", "offset")
                mView.header_bg_layout.setBackgroundColor(
                    StringUtil.changeColorAlpha(
                        mView.resources.getColor(R.color.main_color),
                        Math.abs(verticalOffset * 1.0f) / appBarLayout.totalScrollRange
                    )
                )
                // The bar counts as fully collapsed when no scroll range is left. isExpand only
                // flips on a change of state, so each log line is written once per transition and
                // not on every offset.
                if (appBarLayout.totalScrollRange - Math.abs(verticalOffset) <= 0) {
                    if (isExpand) {
                        isExpand = false
                        LogUtil.show("完全折叠", "expand")
                    }

                } else {
                    if (!isExpand) {
                        isExpand = true
                        LogUtil.show("展开", "expand")
                    }
                }
            }

        })

        mContext.initSrlMaterialHeader(mView.srl)
        mContext.initCoordinatorRecycler(mView.srl, mView.appBarLayout, true, false)
        // A refresh reloads the profile from page 1 and asks each visible child fragment to reload
        // its first page.
        mView.srl.setOnRefreshListener {
            requestData(true)
            mList.forEach {
                if (it.isUserVisible) {
                    it.requestSearchData(true)
                }
            }

        }
        // Load-more only reaches the visible child fragments, with false meaning the next page;
        // the profile itself is not fetched again.
        mView.srl.setOnLoadmoreListener {
            mList.forEach {
                if (it.isUserVisible) {
                    it.requestSearchData(false)
                }
            }
        }

    }
    /**
     * 设置tablayout*****************************************************************************
     */
    fun setPageTitle(position: Int, title: String) {
        // mAdapter is lateinit, so calling this before initViewpager has run throws.
        mAdapter.setPageTitle(position, title)
    }

    /**
     * Child fragments in tab order; index i matches titleList[i] and the ViewPager position.
     */
    private val mList = ArrayList<BaseFragment>()
    private fun initViewpager() {

        // Clearing first keeps repeated calls from piling up duplicate fragments.
        mList.clear()
        val titleList: ArrayList<String> = ArrayList()
        titleList.add("影博")
        titleList.add("视频")
        titleList.add("相册")

        // Each child is given this profile's objectId and the same true flag.
        val fragmentFaxian = FaxianListFragment.newInstance(objectId, true)
        mList.add(fragmentFaxian)
        val fragmentVod = VodListFragment.newInstance(objectId, true)
        mList.add(fragmentVod)

        val fragmentPhoto = PhotoListFragment.newInstance(objectId, true)
        mList.add(fragmentPhoto)

        // The limit equals the page count (3), so every page stays alive while the user swipes
        // between tabs.
        mView.viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, titleList)
        mView.viewpager.adapter = mAdapter
        mView.tab_layout.setupWithViewPager(mView.viewpager)
        mView.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Load-more is enabled only while the newly selected child still has pages left.
            override fun onPageSelected(position: Int) {
                val fragmentSelect = mList[position]
                mView.srl.setEnableLoadmore(!fragmentSelect.isLastPage())
            }

        })

    }


    /**
     * The pager is built before the profile request, so mList and mAdapter exist before any
     * refresh callback uses them.
     */
    private fun initData() {
        initViewpager()
        requestData(true)

    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    /**
     * Retrying always restarts from the first page.
     */
    override fun retry() {
        super.retry()
        requestData(true)
    }

    //接收刷新EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        // Events are ignored until the root layout is built; only operateType 9 is handled, and it
        // copies the result into isShield so that the next menu shows the matching label.
        if (isInitRoot()) {
            when (event.operateType) {
                9 -> {

                    event.resultBean.let {
                        isShield = it.result
                    }

                }
            }
        }
    }

    /**
     * 处理数据
     * @param info PersonInfoBean
     */
    fun initViewData(info: PersonInfoBean) {
        isShield = info.isShield
        mView.more_white_img.visibility = View.VISIBLE
        mView.more_white_img.setOnClickListener {
            if (!mContext.isFastClick()) {
                val tipDialog =
                    UserMoreTipDialogFragment.newInstance(if (isShield != 0) "取消屏蔽" else "屏蔽他所有信息")
                tipDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onDismissClick(type: Int) {
                        when (type) {
                            // Type 1 opens the feedback activity for this person; type 2 calls
                            // requestPingbi with 0, objectId and eventType; any other type does
                            // nothing.
                            1 -> {
                                YijianFankuiActivity.newInstance(
                                    mContext, true, objectId,
                                    YijianFankuiActivity.TYPE_PERSON
                                )
                            }
                            2 -> {
                                mContext.requestPingbi(0, objectId, eventType)
                            }
                        }
                    }
                }
                tipDialog.show(
                    childFragmentManager,
                    UserMoreTipDialogFragment::class.java.name
                )
            }
        }
        // This local headIcon is the avatar and shadows the field; the field this.headIcon holds
        // the cover photo.
        val headIcon = info.headIcon
        if (headIcon.isNullOrEmpty()) {
            setCircleImageUrl(mView.header_icon_img, R.drawable.morentouxiang)
        } else {
            setCircleImageUrl(mView.header_icon_img, headIcon)
            // The avatar gets a click listener only when it has a URL.
            mView.header_icon_img.setOnClickListener {
                if (!mContext.isFastClick()) {
                    clickSinglePhoto(mContext, mView.header_icon_img, headIcon)
                }
            }
        }
        // Authentication status 2 shows the badge and, further down, the authentication text
        // instead of the bio.
        if (info.isAuthentication == 2) {
            mView.vip_tip_person.visibility = View.VISIBLE
        } else {
            mView.vip_tip_person.visibility = View.GONE
        }
        // The VIP badge is shown only when vipStatus is nonzero and vipUrl is not empty, but the
        // image is loaded in both cases, with an oval placeholder.
        mView.header_icon_img_vip.visibility =
            if (info.vipStatus != 0 && !info.vipUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
        setCircleImageUrl(
            mView.header_icon_img_vip,
            info.vipUrl,
            R.drawable.default_placeholder_oval
        )

        // A null photo becomes "", which makes the owner's tap on the cover go straight to the
        // picker.
        this.headIcon = info.photo ?: ""
        if (this.headIcon.isNotEmpty()) {
            setImageURL(mView.beijing_img, this.headIcon, R.drawable.ziliaoye_bj)
        }
        // Nicknames that are null or empty both fall back to the default name.
        name = if (info.nickname.isNullOrEmpty()) {
            getString(R.string.app_name) + "用户"
        } else {
            info.nickname
        }
        mView.name_text.text = name
        // The selected state carries sex: any nonzero value sets it, so the selected drawable
        // state of the view can show it.
        mView.name_text.isSelected = info.sex != 0
        if (info.isAuthentication == 2) {
            // An empty authentication name falls back to "用户认证", and an empty sign falls back to a
            // default bio text.
            mView.renzheng_text.text = "影文艺认证：${if (info.authenticationName.isNullOrEmpty()) "用户认证" else info.authenticationName}"
        } else {
            mView.renzheng_text.text = "简介：${if (info.sign.isNullOrEmpty()) "用户简介介绍" else info.sign}"
        }
        mView.sign_text.text = if (info.sign.isNullOrEmpty()) "说点什么吧~" else info.sign
        mView.fans_num.text = info.fansNum
        mView.care_num.text = info.caresNum
        mView.care_layout.setOnClickListener {
            if (!mContext.isFastClick()) {
                CareFansListActivity.newInstance(mContext, 0, objectId)
            }
        }

        mView.fans_layout.setOnClickListener {
            if (!mContext.isFastClick()) {
                CareFansListActivity.newInstance(mContext, 1, objectId)
            }
        }
        // The follow button's label comes from isCare; the button itself is passed to requestCare
        // along with objectId and eventType.
        mView.update_info_text.text = if (info.isCare != 0) {
            "已关注"
        } else {
            "+关注"
        }
        mView.bot_layout.visibility = View.VISIBLE
        mView.update_info_text.setOnClickListener {
            if (!mContext.isFastClick()) {
                mContext.requestCare(objectId, mView.update_info_text, eventType)
            }
        }
        mView.chat_text_person.setOnClickListener {
            if (!mContext.isFastClick()) {
                ChatActivity.newInstance(mContext, name, objectId.toString())
            }

        }
        // post runs after layout, so layout_person's height is measured; the cover image is then
        // sized to full width (-1) and that height.
        mView.layout_person.post {
            viewSetLayoutParamsWh(mView.beijing_img, -1, mView.layout_person.height)
        }
    }


    /**
     * isFirst resets paging to page 1; the same request serves first load, refresh and retry.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            setPageNum(1)
        }
        mContext.addSub().add(
            HttpClientInstance()
                .create(object : HttpClientInstance.IHttpMessage {
                    override fun httpMessage(message: String?) {
                        // The raw response is cached only for the signed-in user's own profile,
                        // and only if it is non-empty, contains "{", ends with "}" and contains
                        // "\"code\":200".
                        if (objectId == mContext.userID && message != null && message.isNotEmpty() && message.contains(
                                "{"
                            ) && message.endsWith("}") && message.contains("\"code\":200")
                        ) {
                            //缓存到数据库
                            ExecutorObj.newExecutorService().execute {
                                // Anything before the first brace is dropped, so a message like
                                // "<-- {\"code\":200,…}" is stored from "{" on.
                                val json = message.substring(message.indexOf("{"))
                                val type: Type =
                                    object :
                                        TypeToken<BaseResponse<PersonInfoBean?>?>() {}.type
                                val baseResponse: BaseResponse<PersonInfoBean> =
                                    Gson().fromJson(json, type)
                                val data = baseResponse.data
                                // A response with null data is not cached, so an older cached row
                                // is kept.
                                if (data != null) {
                                    val circleLite = CircleInfoLitePal()
                                    circleLite.type = CircleInfoLitePal.TYPE_DATA_MINE
                                    circleLite.circleJson = json
                                    LogUtil.show(
                                        "缓存到数据库-我的--个人详情--\n$json",
                                        "litepal"
                                    )
                                    // The row is saved as type TYPE_DATA_MINE, which is the type
                                    // the error path looks up.
                                    circleLite.saveOrUpdate()
                                }
                            }

                        }
                    }
                })
                .userInfo(objectId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<PersonInfoBean>(mContext, this) {
                    // Success ends both refresh and load-more and shows the content; the views are
                    // bound only when data is present.
                    override fun next(t: BaseResponse<PersonInfoBean>) {
                        showContentView()
                        mView.srl.finishRefresh()
                        mView.srl.finishLoadmore()
                        t.data?.apply {
                            initViewData(this)
                        }
                    }

                    override fun error(errorInfo: String?) {

                        // For the own profile a failed request falls back to the cached JSON, and
                        // the generic error is shown only when no cached JSON exists. For other
                        // users the error is shown at once and refresh/load-more end as failed.
                        if (objectId == mContext.userID) {
                            // Both gestures end as failed before the cache lookup starts, so the
                            // spinner does not wait on the database read.
                            mView.srl.finishRefresh(false)
                            mView.srl.finishLoadmore(false)
                            ExecutorObj.newExecutorService().execute {
                                // The database read and JSON parsing run on the executor; only the
                                // view binding returns to the UI thread.
                                val circleLiteInfo = LitePal.where("type=?", CircleInfoLitePal.TYPE_DATA_MINE)
                                    .findFirst(CircleInfoLitePal::class.java)
                                if (circleLiteInfo != null && !circleLiteInfo.circleJson.isNullOrEmpty()) {
                                    val message = circleLiteInfo.circleJson
                                    if (!message.isNullOrEmpty()) {
                                        val type: Type =
                                            object :
                                                TypeToken<BaseResponse<PersonInfoBean?>?>() {}.type
                                        val baseResponse: BaseResponse<PersonInfoBean> =
                                            Gson().fromJson(message, type)
                                        // If the cached JSON has null data, neither content nor
                                        // error view is changed.
                                        baseResponse.data?.apply {
                                            mContext.runOnUiThread {
                                                LogUtil.show(
                                                    "解析数据库数据--我的-个人详情---\n$message",
                                                    "litepal"
                                                )
                                                showContentView()
                                                initViewData(this)
                                            }
                                        }
                                    }
                                } else {
                                    mContext.runOnUiThread {
                                        // super.error is called on the UI thread, because this
                                        // branch runs on the executor.
                                        super.error(errorInfo)
                                    }
                                }
                            }

                        } else {
                            // For other users no cache is kept, so the error is shown at once.
                            super.error(errorInfo)
                            mView.srl.finishRefresh(false)
                            mView.srl.finishLoadmore(false)
                        }

                    }


                })
        )
    }

}
