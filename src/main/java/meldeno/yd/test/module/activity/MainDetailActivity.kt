/*
 * Shows the detail page of one posting and picks one of three label sets from the integer type
 * extra (0, 1 or any other value). Callers start the screen through newInstance. It either hands
 * over a ZhaopinListInfoBean it already has as a sticky EventBus event, or leaves the screen to
 * fetch one by objectId. Both paths end in initViewData, which fills the optional poster card, the
 * photos, the label/value grid built by initListData and the contact block. The apply and end
 * actions call the server, update the same info object and views, and then post an
 * AdapterRefreshEvent tagged with the caller's eventType.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.AdapterRefreshEvent
import cn.beldarix.baseframe.basebean.BaseDataBean
import cn.beldarix.baseframe.bean.ZhaopinListInfoBean
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.setCircleImageUrl
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.widget.CircleImageView
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.pagetrans.ViewPageSlideUtil

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.chat.ChatActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.widget.LayoutTitleWithContent

// 招聘 演聘详情
class MainDetailActivity : AppBaseActivity() {

    /**
     * newInstance is the way into this screen. Both flags default to false, and title and
     * eventType travel as extras that onCreate reads back.
     */
    companion object {
        /**
         * @param title 标题
         * @param eventType 需要发送更新的event的类型
         */
        fun newInstance(
            mContext: Context, type: Int, objectId: Int, userId: Int, title: String, eventType: String,
            info: ZhaopinListInfoBean?, isFromZhaopin: Boolean = false, isFromYingpin: Boolean = false,
        ) {
            // The sticky event is posted before startActivity, so eventInfo in the new instance
            // still receives the bean after it subscribes, and initView can render it without a
            // request. When info is null nothing is posted, and the screen loads by objectId
            // instead.
            if (info != null) EventBusUtil.postSticky(ZhaopinInfoEvent().also { it.info = info })
            mContext.startActivity(
                Intent(mContext, MainDetailActivity::class.java)
                    .putExtra("userId", userId)
                    .putExtra("eventType",eventType)
                    .putExtra("type", type).putExtra("objectId", objectId)
                    .putExtra("title", title)
                    .putExtra("isFromZhaopin", isFromZhaopin)
                    .putExtra("isFromYingpin", isFromYingpin)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main_detail
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }


    private var userId = 0
    /**
     * objectId is the only key requestData sends to zhaopinInfo, so it must be correct whenever no
     * bean is handed over.
     */
    private var objectId = 0
    /**
     * type picks the label set in initListData and the contact layout in initViewData. Only 0 and
     * 1 have their own branches; every other value falls into the third one.
     */
    private var type = 0
    /**
     * These flags record which list opened the screen. Either one hides the apply button. Together
     * with a match against the poster's user ID, they expose the end-publishing action.
     */
    private var isFromZhaopin = false
    private var isFromYingpin = false
    /**
     * Created on the first initPhotoData call and reused on later renders.
     */
    private var showLongPhoto: ShowLongPhoto? = null

    /**
     * Only reached through null-safe calls, so the lifecycle hooks below do nothing while it is
     * null.
     */
    private var viewPageSlideUtil: ViewPageSlideUtil? = null // 定时播放Banner的跑轮
    private var title = ""

    /**
     * Copied into every AdapterRefreshEvent this screen posts.
     */
    private var eventType = ""
    /**
     * Only eventInfo sets this. If it is non-null when initView runs, the server request is
     * skipped.
     */
    private var info:ZhaopinListInfoBean? = null

    private var isExpand = true
    private lateinit var mAdapterGrid: BaseRecyclerAdapter<BaseDataBean>
    /**
     * The same list instance is handed to the adapter, so initListData changes it in place and
     * then notifies the adapter instead of replacing it.
     */
    private val mListGrid = arrayListOf<BaseDataBean>()

    /**
     * Carries the bean in the sticky handoff from newInstance to eventInfo.
     */
    class ZhaopinInfoEvent{
        var info:ZhaopinListInfoBean? = null
    }
    /**
     * Because the subscription is sticky, an event posted before this activity subscribed is still
     * delivered. ThreadMode.MAIN runs the handler on the UI thread, where initView later reads
     * info.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN )
    fun eventInfo(event:ZhaopinInfoEvent){
        info = event.info
    }


    /**
     * Removes every sticky event, not only ZhaopinInfoEvent, once the activity starts. A bean
     * handed to this instance is therefore not delivered again to a later subscriber.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }
    /**
     * The extras are read before initView, because initView and everything it calls depend on
     * title, type and the two flags.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current field values act as fallbacks, so a missing int extra leaves 0 and a missing
        // boolean leaves false.
        objectId = intent.getIntExtra("objectId", objectId)
        type = intent.getIntExtra("type", type)
        userId = intent.getIntExtra("userId", userId)
        isFromZhaopin = intent.getBooleanExtra("isFromZhaopin", isFromZhaopin)
        isFromYingpin = intent.getBooleanExtra("isFromYingpin", isFromYingpin)
        title = intent.getStringExtra("title")
        eventType = intent.getStringExtra("eventType")

        initView()
    }

    /**
     * onResume and onPause work as a pair: pausing removes the pending slide runnable, and
     * resuming removes and re-posts it.
     */
    override fun onResume() {
        super.onResume()
        removeAndPostRunnable()
    }

    /**
     * Drops every callback the slide helper still holds when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeAllCallback()
    }

    override fun onPause() {
        super.onPause()
        removeRunnable()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Sets the header, creates the grid adapter and then picks the data source. The bean handed
     * over by newInstance is used directly; otherwise the screen shows loading and requests the
     * posting by objectId.
     */
    override fun initView() {
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = title

        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById(R.id.header_layout))
        // Pull-to-refresh is switched off, but its listener is still wired to requestData.
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }


        // Must run before the info check. initListData calls notifyDataSetChanged on the lateinit
        // mAdapterGrid, which would throw if the adapter were still unset.
        mAdapterGrid = initMainRecyclerAdapterGrid(mContext, findViewById(R.id.recycler_view_grid), mListGrid)

        // info is non-null only if eventInfo has already run. Otherwise initData shows the loading
        // state and fetches the posting.
        if(info != null){
            initViewData(info!!)
        }else{
            initData()
        }
    }


    /**
     * Rebuilds the grid rows from one bean, using the label set chosen by type.
     */
    private fun initListData(info: ZhaopinListInfoBean) {
        // The list is cleared first so that repeated calls from requestData replace the rows
        // instead of appending them. Travel reimbursement is mapped from the string form of
        // isTravellingExpenses: "0" gives 无, "1" gives 飞机, "2" gives 高铁, and any other value, for
        // example 3, gives 动车. sex maps "0" to 男, "1" to 女 and everything else to 不限.
        mListGrid.clear()
        //车费报销
        val cfbxStr = when (info.isTravellingExpenses.toString()) {
            "0" -> "无"
            "1" -> "飞机"
            "2" -> "高铁"
            else -> "动车"
        }
        //性别 0.男 1.女 其他不限
        val xbStr = when (info.sex.toString()) {
            "0" -> "男"
            "1" -> "女"
            else -> "不限"
        }
        // titles, contents and spanSizes are parallel arrays read with the same index. Adding a
        // row in one branch means adding an entry to all three at the same position. The branches
        // currently have 19, 17 and 13 entries in each array.
        val titles: Array<String>
        val contents: Array<String>
        val spanSizes:Array<Int>
        // Type 0 adds the role, scene count, casting team and audition address rows. Type 1
        // instead has position, gender, headcount, work address and welfare. The third branch has
        // gender, meeting place, meeting time and the 临演领队 row.
        if (type == 0) {
            titles = arrayOf(
                "出品公司:",
                "剧${getString(R.string.empty_text_one)}${getString(R.string.empty_text_one)}名:",
                "领衔主演:",
                "导${getString(R.string.empty_text_one)}${getString(R.string.empty_text_one)}演:",
                "影视类型:",
                "年代类型:",
                "饰演角色:",
                "预计开机:",
                "进组时间:",
                "拍摄时间:",
                "拍摄费用:",
                "拍摄场次:",
                "截止时间:",
                "车费报销:",
                "选角团队:",
                "选角导演:",
                "副${getString(R.string.empty_text)}导${getString(R.string.empty_text)}演:",
                "拍摄地点:",
                "试镜地址"
            )
            contents = arrayOf(
                info.companyName ?: "",
                info.dramaName ?: "",
                info.mainPerformer ?: "",
                info.director ?: "",
                info.movieTypeName ?: "",
                info.ageTypeName ?: "",
                info.playRole ?: "",
                info.startingUpTimeStr ?: "",
                info.advanceGroupTimeStr ?: "",
                info.cycle ?: "",
                info.salary ?: "",
                "${info.sceneNum}次",
                info.endTimeStr ?: "",
                cfbxStr,
                info.choiceRoleTeam ?: "",
                info.choiceRoleDirector ?: "",
                info.choiceRoleDeputyDirector ?: "",
                info.takeAddress ?: "",
                info.auditioningAddress ?: "",
            )
            spanSizes = arrayOf(2, 2, 2, 2, 1, 1, 2, 1, 1, 1, 1, 1, 1, 2, 2, 2,2,2,2)
        } else if (type == 1) {
            titles = arrayOf(
                "出品公司:",
                "剧${getString(R.string.empty_text_one)}${getString(R.string.empty_text_one)}名:",
                "领衔主演:",
                "导${getString(R.string.empty_text_one)}${getString(R.string.empty_text_one)}演:",
                "职${getString(R.string.empty_text_one)}${getString(R.string.empty_text_one)}位:",
                "影视类型:",
                "年代类型:",
                "性别要求:",
                "拍摄时间:",
                "薪${getString(R.string.empty_text_one)}${getString(R.string.empty_text_one)}资:",
                "人${getString(R.string.empty_text_one)}${getString(R.string.empty_text_one)}数:",
                "车费报销:",
                "预计开机:",
                "进组时间:",
                "拍摄地点:",
                "工作住址",
                "工作福利"
            )
            contents = arrayOf(
                info.companyName ?: "",
                info.dramaName ?: "",
                info.mainPerformer ?: "",
                info.director ?: "",
                info.position ?: "",
                info.movieTypeName ?: "",
                info.ageTypeName ?: "",
                xbStr,
                info.cycle ?: "",
                info.salary ?: "",
                "${info.peopleNum}人",
                cfbxStr,
                info.startingUpTimeStr ?: "",
                info.advanceGroupTimeStr ?: "",
                info.takeAddress ?: "",
                info.workingAddress ?: "",
                info.workingWelfare ?: ""
            )
            spanSizes = arrayOf(2, 2, 2, 2, 2, 1, 1, 1, 1, 1,1,2,1,1,2,2,2)
        } else {
            titles = arrayOf(
                "出品公司:",
                "剧${getString(R.string.empty_text_one)}${getString(R.string.empty_text_one)}名:",
                "领衔主演:",
                "导${getString(R.string.empty_text_one)}${getString(R.string.empty_text_one)}演:",
                "影视类型:",
                "年代类型:",
                "性别要求:",
                "拍摄时间:",
                "拍摄地点:",
                "拍摄费用:",
                "集合地点:",
                "集合时间:",
                "临演领队"
            )
            contents = arrayOf(
                info.companyName ?: "",
                info.dramaName ?: "",
                info.mainPerformer ?: "",
                info.director ?: "",
                info.movieTypeName ?: "",
                info.ageTypeName ?: "",
                xbStr,
                info.cycle ?: "",
                info.takeAddress ?: "",
                info.salary ?: "",
                info.auditioningAddress ?: "",
                info.advanceGroupTimeStr ?: "",
                info.tourLeader ?: "",
            )
            spanSizes = arrayOf(2, 2, 2, 2, 1,1,1,1,2,2,2,2,2)
        }
        // One BaseDataBean is built per index and takes its title, content and span size from the
        // three arrays.
        titles.forEachIndexed { index, title ->
            val b = BaseDataBean().apply {
                this.titleBase = title
                this.contentBase = contents[index]
                this.spanSizeBase = spanSizes[index]
            }
            // A row whose content is null or empty is left out, so a null companyName, for
            // example, drops the 出品公司 row. The 次 and 人 suffixes mean the two count rows are never
            // empty and are always kept.
            if(b.contentBase.isNullOrEmpty()){
                //为空 不用添加
            }else{
                mListGrid.add(b)
            }
        }
        // One full refresh after the list has been rebuilt.
        mAdapterGrid.notifyDataSetChanged()
    }

    /**
     * First load when no bean was handed over: show the loading state, then request the posting.
     */
    private fun initData() {
        showLoading()
        requestData()
    }

    /**
     * Same two steps as initData.
     */
    override fun retry() {
        showLoading()
        requestData()
    }

    //适配type和初始化view的显示
    private fun initViewData(info: ZhaopinListInfoBean) {
        // The poster card appears only when the flag is set, and it shows noticeUserInfo, not the
        // posting's own fields.
        if (isFromYingpin) {
            //应聘  显示人的信息
            findViewById<LinearLayout>(R.id.yingpin_person_layout).visibility = View.VISIBLE
            findViewById<CircleImageView>(R.id.header_icon_person).setCircleImageUrl(info.noticeUserInfo.headIcon)
            // An empty or null nickname falls back to the app name followed by 用户.
            val name = if(info.noticeUserInfo.nickname.isNullOrEmpty()) getString(R.string.app_name)+"用户" else info.noticeUserInfo.nickname
            findViewById<TypeFaceTextView>(R.id.name_person).text = name
            findViewById<TypeFaceTextView>(R.id.sign_person).text = info.noticeUserInfo.sign
            findViewById<TypeFaceTextView>(R.id.sign_person).visibility = if(info.noticeUserInfo.sign.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The follow button is hidden, but its text, selected state and click handler are
            // still set. isCare 0 gives 关注TA and unselected; any other value gives 已关注 and
            // selected.
            findViewById<TypeFaceTextView>(R.id.care_text_person).visibility = View.GONE
            findViewById<TypeFaceTextView>(R.id.care_text_person).text =
                if (info.noticeUserInfo.isCare != 0) "已关注" else "关注TA"
            findViewById<TypeFaceTextView>(R.id.care_text_person).isSelected = info.noticeUserInfo.isCare != 0
            findViewById<TypeFaceTextView>(R.id.care_text_person).setOnClickListener {
                mContext.requestCare(info.userId, findViewById(R.id.care_text_person), "")
            }
            // The verification badge shows only when isAuthentication is exactly 2. The VIP image
            // below needs both a non-zero vipStatus and a non-empty vipUrl.
            findViewById<ImageView>(R.id.vip_tip_person).visibility =
                if (info.noticeUserInfo.isAuthentication != 2) View.GONE else View.VISIBLE

            if (info.noticeUserInfo.vipStatus != 0) {
                findViewById<CircleImageView>(R.id.header_icon_img_vip).visibility = if (info.noticeUserInfo.vipUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                findViewById<CircleImageView>(R.id.header_icon_img_vip).setCircleImageUrl(info.noticeUserInfo.vipUrl, R.drawable.default_placeholder_oval)
            } else {
                findViewById<CircleImageView>(R.id.header_icon_img_vip).visibility = View.GONE
            }
            // isFastClick guards the tap, and the card opens the profile of noticeUserInfo.userId.
            findViewById<LinearLayout>(R.id.person_root_layout).setOnClickListener {
                if (!isFastClick()) {
                    UserInfoActivity.newInstance(mContext, info.noticeUserInfo.userId)
                }
            }
        }

        //照片
        val realPhotoList = StringUtil.getPhotoRealList(info.photo)
        // Photos are drawn only when StringUtil.getPhotoRealList returns a non-empty list for
        // info.photo. The ended branch further down hides this section again.
        if(realPhotoList.isEmpty()){
            findViewById<LinearLayout>(R.id.photo_parent_layout).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.photo_parent_layout).visibility = View.VISIBLE
            initPhotoData(realPhotoList)
        }

        //内容 列表展示
        initListData(info)

        //右边私信按钮
        findViewById<ImageButton>(R.id.more_img).setImageResource(R.drawable.dy_yl)
        findViewById<ImageButton>(R.id.more_img).setOnClickListener {
            if (!isFastClick()) {
                ChatActivity.newInstance(mContext, "", info.userId.toString())
            }
        }
        //投递按钮
        if(isFromZhaopin || isFromYingpin || mContext.getUserID() == 0 || mContext.getUserID() == info.userId || info.isEnd != 0) {
            // The apply button is hidden in five cases: the screen was opened from either list, no
            // user ID is set (getUserID returns 0), the user is the poster, or the posting has
            // ended.
            findViewById<TypeFaceTextView>(R.id.yingpin_tip).visibility = View.GONE
        }else {
            findViewById<TypeFaceTextView>(R.id.yingpin_tip).visibility = View.VISIBLE
        }
        // The button's enabled state and label come from isYingpin. Only 0 enables it and shows
        // 我要投递. A disabled view delivers no taps, so the handler below runs only before applying.
        findViewById<TypeFaceTextView>(R.id.yingpin_tip).isEnabled = info.isYingpin==0
        if(info.isYingpin==0) findViewById<TypeFaceTextView>(R.id.yingpin_tip).text = "我要投递"
        else findViewById<TypeFaceTextView>(R.id.yingpin_tip).text = "已投递"
        // The request is sent only after the user confirms in the tip dialog. Dismissing the
        // dialog sends nothing.
        findViewById<TypeFaceTextView>(R.id.yingpin_tip).setOnClickListener {
            if (!isFastClick()) {
                AppTipDialogFragment.newInstance("确定要应聘该招聘信息吗？\n提交后，等待发布人确认",).apply {
                    setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            requestYingpin(info)
                        }
                    })
                }.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        }


        //是否已结束
        if(info.isEnd != 0){
            //结束了
            findViewById<ImageButton>(R.id.more_img).visibility = View.GONE // 私信
            // Ended posting: the chat button and the contact block are hidden, the end notice is
            // shown, and fabiao_text gets 已结束 with an empty click handler that replaces any
            // earlier one.
            findViewById<TypeFaceTextView>(R.id.jieshu_tip_text).visibility = View.VISIBLE //投递结束布局
            findViewById<TypeFaceTextView>(R.id.fabiao_text).apply {
                text = "已结束"
            }
            findViewById<LinearLayout>(R.id.lianxifangshi_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.photo_parent_layout).visibility = View.GONE
            findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener {

            }
        }else{
            // Every view is set explicitly in both directions because initViewData can run again
            // on the same views after requestData.
            findViewById<LinearLayout>(R.id.photo_parent_layout).visibility = if (realPhotoList.isEmpty()) View.GONE else View.VISIBLE
            findViewById<TypeFaceTextView>(R.id.jieshu_tip_text).visibility = View.GONE
            findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lianxifangshi_layout).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.more_img).visibility = View.VISIBLE // 私信
            // The poster's own posting, opened from a list with a logged-in user ID, swaps the
            // chat button for 结束发布, which calls requestEndZhaopin.
            if((isFromZhaopin || isFromYingpin) && mContext.getUserID() != 0 && mContext.getUserID() == info.userId){
                //本人
                findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.more_img).visibility = View.GONE
                findViewById<TypeFaceTextView>(R.id.fabiao_text).apply {
                    text = "结束发布"
                }
                findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener {
                    if (!isFastClick()) {
                        requestEndZhaopin(info)
                    }
                }
            }
        }

        //不同的项目布局显示
        when(type){
            // Type 0 shows the casting director and deputy director contacts; the other types show
            // a single contact from info.phone.
            0 -> {
                findViewById<LinearLayout>(R.id.fudaoyan_layout).visibility = View.VISIBLE
                findViewById<TypeFaceTextView>(R.id.daoyan_text).text = "选角导演"
                findViewById<TypeFaceTextView>(R.id.phone_text).text =  info.choiceRoleDirectorPhone ?:""
                findViewById<TypeFaceTextView>(R.id.weixin_text).text = info.choiceRoleDirectorWx ?:""
                // Each WeChat or email tap copies the value to the clipboard only when it is
                // non-empty, and shows the matching toast text.
                findViewById<TypeFaceTextView>(R.id.weixin_text).setOnClickListener {
                    if (!mContext.isFastClick()) {
                        if(!info.choiceRoleDirectorWx.isNullOrEmpty()){
                            StringUtil.copy(mContext, info.choiceRoleDirectorWx ?:"", "微信号已复制")
                        }
                    }
                }
                findViewById<TypeFaceTextView>(R.id.youxiang_text).text = info.choiceRoleDirectorEmal ?:""
                findViewById<TypeFaceTextView>(R.id.youxiang_text).setOnClickListener {
                    if (!mContext.isFastClick()) {
                        if(!info.choiceRoleDirectorEmal.isNullOrEmpty()){
                            StringUtil.copy(mContext, info.choiceRoleDirectorEmal ?:"", "邮箱已复制")
                        }
                    }
                }
                findViewById<TypeFaceTextView>(R.id.phone_text_fu).text = info.choiceRoleDeputyDirectorPhone ?:""
                findViewById<TypeFaceTextView>(R.id.weixin_text_fu).text = info.choiceRoleDeputyDirectorWx ?:""
                findViewById<TypeFaceTextView>(R.id.weixin_text_fu).setOnClickListener {
                    if (!mContext.isFastClick()) {
                        if(!info.choiceRoleDeputyDirectorWx.isNullOrEmpty()){
                            StringUtil.copy(mContext, info.choiceRoleDeputyDirectorWx ?:"", "微信号已复制")
                        }
                    }
                }
                // Tapping a phone number hands the raw number to StringUtil.callPhoneToActivity,
                // with no empty check.
                findViewById<TypeFaceTextView>(R.id.phone_text).setOnClickListener {
                    if (!isFastClick()) {
                        StringUtil.callPhoneToActivity(mContext, info.choiceRoleDirectorPhone)
                    }
                }
                findViewById<TypeFaceTextView>(R.id.phone_text_fu).setOnClickListener {
                    if (!isFastClick()) {
                        StringUtil.callPhoneToActivity(mContext, info.choiceRoleDeputyDirectorPhone)
                    }
                }
            }
            // This branch and the else branch below set the same views in the same way, hiding the
            // deputy section.
            1 -> {
                findViewById<TypeFaceTextView>(R.id.daoyan_text).text = "联系方式"
                findViewById<LinearLayout>(R.id.fudaoyan_layout).visibility = View.GONE
                findViewById<TypeFaceTextView>(R.id.phone_text).text =  info.phone ?:""
                findViewById<TypeFaceTextView>(R.id.weixin_text).text = info.choiceRoleDirectorWx ?:""
                findViewById<TypeFaceTextView>(R.id.weixin_text).setOnClickListener {
                    if (!mContext.isFastClick()) {
                        if(!info.choiceRoleDirectorWx.isNullOrEmpty()){
                            StringUtil.copy(mContext, info.choiceRoleDirectorWx ?:"", "微信号已复制")
                        }
                    }
                }
                findViewById<TypeFaceTextView>(R.id.youxiang_text).text = info.choiceRoleDirectorEmal ?:""
                findViewById<TypeFaceTextView>(R.id.youxiang_text).setOnClickListener {
                    if (!mContext.isFastClick()) {
                        if(!info.choiceRoleDirectorEmal.isNullOrEmpty()){
                            StringUtil.copy(mContext, info.choiceRoleDirectorEmal ?:"", "邮箱已复制")
                        }
                    }
                }
                findViewById<TypeFaceTextView>(R.id.phone_text).setOnClickListener {
                    if (!isFastClick()) {
                        StringUtil.callPhoneToActivity(mContext, info.phone)
                    }
                }
            }
            else -> {
                findViewById<TypeFaceTextView>(R.id.daoyan_text).text = "联系方式"
                findViewById<LinearLayout>(R.id.fudaoyan_layout).visibility = View.GONE
                findViewById<TypeFaceTextView>(R.id.phone_text).text =  info.phone ?:""
                findViewById<TypeFaceTextView>(R.id.weixin_text).text = info.choiceRoleDirectorWx ?:""
                findViewById<TypeFaceTextView>(R.id.weixin_text).setOnClickListener {
                    if (!mContext.isFastClick()) {
                        if(!info.choiceRoleDirectorWx.isNullOrEmpty()){
                            StringUtil.copy(mContext, info.choiceRoleDirectorWx ?:"", "微信号已复制")
                        }
                    }
                }
                findViewById<TypeFaceTextView>(R.id.youxiang_text).text = info.choiceRoleDirectorEmal ?:""
                findViewById<TypeFaceTextView>(R.id.youxiang_text).setOnClickListener {
                    if (!mContext.isFastClick()) {
                        if(!info.choiceRoleDirectorEmal.isNullOrEmpty()){
                            StringUtil.copy(mContext, info.choiceRoleDirectorEmal ?:"", "邮箱已复制")
                        }
                    }
                }
                findViewById<TypeFaceTextView>(R.id.phone_text).setOnClickListener {
                    if (!isFastClick()) {
                        StringUtil.callPhoneToActivity(mContext, info.phone)
                    }
                }
            }
        }
        //需求内容
        findViewById<TypeFaceTextView>(R.id.xuqiu_text).text = info.content ?:""
    }

    //投递
    fun requestYingpin(info: ZhaopinListInfoBean) {
        // Sends the application for info.id. The success path updates the local state so the
        // button stays consistent without a reload.
        setLoading(true)
        mContext.addSub().add(
            HttpClient.create()
                .yingpin(info.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {

                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        mContext.showToastCenterText("提交成功\n等待发布人确定")
                        findViewById<TypeFaceTextView>(R.id.yingpin_tip).text = "已投递"
                        // Changing the shared bean keeps a later initViewData call on this object
                        // showing the applied state.
                        info.isYingpin = 1
                        findViewById<TypeFaceTextView>(R.id.yingpin_tip).isEnabled = false

                        // operateType 8 with result 1 and operateId set to the posting id is
                        // posted to the default bus for any AdapterRefreshEvent subscriber.
                        val event = AdapterRefreshEvent().apply {
                            this.eventType = this@MainDetailActivity.eventType
                            this.operateId = info.id
                            resultBean.result = 1
                            operateType = 8
                        }
                        EventBus.getDefault().post(event)
                    }
                })
        )
    }
    //结束发布
    private fun requestEndZhaopin(info: ZhaopinListInfoBean) {
        // Ends the posting on the server. It is only reachable from the poster's own 结束发布 button.
        setLoading(true)
        mContext.addSub().add(
            HttpClient.create()
                .endZhaopin(info.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {

                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        mContext.showToastCenterText("已结束发布")
                        findViewById<TypeFaceTextView>(R.id.fabiao_text).apply {
                            text = "已结束"
                        }

                        // With isEnd set to 1, a later render of this bean takes the ended branch
                        // and hides the apply button.
                        info.isEnd = 1
                        //因为结束了不需要这个功能了
                        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener {

                        }
                        findViewById<TypeFaceTextView>(R.id.jieshu_tip_text).visibility = View.VISIBLE //投递结束布局
                        // The same event shape as requestYingpin, but with operateType 7.
                        val event = AdapterRefreshEvent().apply {
                            this.eventType = this@MainDetailActivity.eventType
                            this.operateId = info.id
                            resultBean.result = 1
                            operateType = 7
                        }
                        EventBus.getDefault().post(event)
                    }
                })
        )
    }


    /**
     * Loads the posting by objectId and renders it. It is used for the first load, for retry and
     * by the refresh listener.
     */
    private fun requestData() {
        mContext.addSub().add(
            HttpClient.create()
                .zhaopinInfo(objectId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<ZhaopinListInfoBean>(mContext, mContext) {
                    // The content view is shown and both refresh indicators are finished before
                    // rendering.
                    override fun next(t: BaseResponse<ZhaopinListInfoBean>) {
                        showContentView()
                        findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                        // A response with null data shows the content view but leaves the views
                        // unfilled.
                        t.data?.let { info ->
                            initViewData(info)
                        }
                    }

                    // After the base error handling, both indicators are finished with false,
                    // which marks the refresh or load-more as failed.
                    override fun error(errorInfo: String?) {
                        super.error(errorInfo)
                        findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                    }
                })
        )
    }

    /**
     * Builds the adapter and layout manager for the label/value grid. The list argument is the
     * live mListGrid, so binding always reads its current rows.
     */
    private fun initMainRecyclerAdapterGrid(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView, list: ArrayList<BaseDataBean>
    ): BaseRecyclerAdapter<BaseDataBean> {
        // Nested scrolling is turned off, so this list does not scroll on its own inside its
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false)
        val mAdapter = object :
            BaseRecyclerAdapter<BaseDataBean>(R.layout.item_main_detail,list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Binding writes contentBase and titleBase into the item's LayoutTitleWithContent. The
            // holder check skips any holder that is not a MainViewHolder.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.findViewById<LayoutTitleWithContent>(R.id.layout_title_content).apply {
                        contentText.text = list[position].contentBase
                        titleText.text = list[position].titleBase
                    }
                }
            }
        }
        // With one span and a lookup that always returns 1, every item fills a whole row, whatever
        // its spanSizeBase is.
        val mLayoutManager = GridLayoutManager(baseActivity, 1).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val bean = list[position]
                    return 1
                }
            }
            orientation = GridLayoutManager.VERTICAL
        }
        // A change duration of 0 makes change animations finish instantly when rows are rebound.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun initViewTop(
        mContext: BaseActivity,
        mListBanner: ArrayList<String>
    ): ViewPageSlideUtil? {

        return null
    }

    /**
     * Each of these three helpers forwards to viewPageSlideUtil and does nothing while it is null.
     */
    private fun removeAllCallback() {
        viewPageSlideUtil?.removeAllCallback()
    }

    //ViewPageSlideUtil 执行runnable时候 remove
    private fun removeRunnable() {
        viewPageSlideUtil?.removeRunnable()
    }

    //ViewPageSlideUtil 执行runnable时候 remove 然后如果需要继续postDelay
    private fun removeAndPostRunnable() {
        viewPageSlideUtil?.removeAndPostRunnable()
    }

    /**
     * Builds the ShowLongPhoto helper lazily on the first call, then reuses it. Each call renders
     * the list into photo_parent_layout.
     */
    private fun initPhotoData(list: ArrayList<String>) {
        if(showLongPhoto == null) showLongPhoto = ShowLongPhoto()
        showLongPhoto?.initPhotoData(mContext,list, findViewById(R.id.photo_parent_layout))
    }
}
