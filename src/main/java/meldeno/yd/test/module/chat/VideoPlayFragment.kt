/*
 * Shows a vertical, one-page-at-a-time feed of video items in a RecyclerView and plays the clip on
 * the selected page. Items come from one of two places. One is the paged vodList request. The
 * other, when the fragment is opened from an activity, is a sticky VodEvent list, a single detail
 * request by vodId, or a single sticky item. The ViewPagerLayoutManager listener drives playback:
 * each page change releases all players and starts the player in the newly selected child, and
 * nearing the end of mList loads the next page. Taps pause or resume playback, a quick double tap
 * sends a like with a floating heart animation, and EventBus events patch follow, like, comment
 * and delete state in mList.
 */
package meldeno.yd.test.module.chat

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.AppManager
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.AdapterRefreshEvent
import cn.beldarix.baseframe.basebean.CommentEvent
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.getIsGifWH
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.beldarix.baseframe.widget.layoutmanage.OnViewPagerListener
import cn.beldarix.baseframe.widget.layoutmanage.ViewPagerLayoutManager
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import java.lang.ref.WeakReference
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.fragment_video_play.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import meldeno.yd.test.R
import meldeno.yd.test.module.activity.FabuPhotoVodActivity
import meldeno.yd.test.module.activity.UpdateUserInfoActivity
import meldeno.yd.test.module.activity.UserInfoActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.widget.CustomMedia.JZMediaManager
import meldeno.yd.test.widget.CustomMedia.Jzvd
import meldeno.yd.test.widget.CustomMedia.MyVodPlayer
import meldeno.yd.test.widget.musicanim.MusicalNoteLayout

/**
 * 视频播放
 */
class VideoPlayFragment : BaseFragment() {
    private var categoryId = 0
    internal var isLocalVod = false//区分是本地视频还是网络视频播放,本地视频不需要双击点赞
    /**
     * Created in initView by initMainRecyclerAdapter. Its hashCode string doubles as an event tag:
     * CommentEvent and AdapterRefreshEvent are handled only when their eventType equals it (or
     * eventType).
     */
    internal lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
    internal var type = 0//0时关注推荐,1时为热门推荐
    /**
     * When true, data comes from requestDetailData instead of the paged vodList request. Reaching
     * the end of the list then calls requestVodList rather than requestData.
     */
    internal var isFromActivity = false
    /**
     * Created in initMainRecyclerAdapter. Used to find the first visible item and to lock or
     * unlock vertical scrolling during double-tap handling and the heart animation.
     */
    internal lateinit var viewPagerLayoutManager: ViewPagerLayoutManager
    /**
     * Index in mList of the selected page. Subtracting the first visible adapter position gives
     * the RecyclerView child index. For example, position 5 with first visible 5 gives child 0.
     */
    private var mCurrentPostion = 0
    private var userId = 0
    private var vodId = 0
    /**
     * Filled only by the sticky VodEvent. When it is non-empty, it takes priority over vodId and
     * infoBean in requestDetailData.
     */
    private val mListInfo=ArrayList<DataInfoBean>()
    private var infoBean:DataInfoBean?=null
    private var isSelectVod=false//是否手动选中的视频
    /**
     * The player started by playVideo. releaseAnim stops its loading animation and clears it.
     */
    private var myVodPlayer: MyVodPlayer? = null
    /**
     * Set when a tap pauses playback and cleared when a tap resumes it or playVideo starts a clip.
     * While true, resumeVideo does nothing, so a user pause survives onResume and visibility
     * changes.
     */
    private var isClicked = false
    internal var eventType: String = "" //匹配AdapterRefreshEvent的事件类型

    /**
     * Being sticky, a VodEvent posted before this fragment subscribes is still delivered. Each
     * delivery replaces mListInfo entirely and overwrites infoBean.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoPlayFragmentActivity.VodEvent) {
        infoBean=event.info
        mListInfo.clear()
        mListInfo.addAll(event.listInfo)
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the default bus, not only VodEvent, so the same list is not
        // delivered again to a later subscriber.
        EventBus.getDefault().removeAllStickyEvents()
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Acts only when the root layout exists and pull-to-refresh is enabled. The drag rate is
        // 1.0 for the automatic refresh and is set back to 2.5 straight after it, so later manual
        // pulls use 2.5.
        if (isInitRoot() && mView.srl.isEnableRefresh){
            mView.recycler_view.scrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1.0f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Lazy loading: the first time the fragment becomes visible after its views exist, it
        // builds the root layout and loads data. After that, visibility only pauses or resumes the
        // current clip.
        if (isInitView()) {
            if (isVisibleToUser) {
                if (!isInitRoot()) {
                    initRootLayout()
                    initData()
                }
                resumeVideo()
            } else {
                pauseVideo()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both branches make the same two calls, so the layout and data load start here only when
        // isUserVisible() is true. Otherwise setUserVisibleHint starts them later.
        if (isHasPrentFragment() && isUserVisible()) {
            initRootLayout()
            initData()
        } else if (!isHasPrentFragment() && isUserVisible()) {
            initRootLayout()
            initData()
        }
        return mView
    }

    private fun requestDetailData() {
        //拿到传递过来的id
        if (!mListInfo.isNullOrEmpty()){
            showContentView()
            mList.clear()
            mList.addAll(mListInfo)
            mAdapter.notifyDataSetChanged()
            // Opens on the item the caller passed. For example, positionInfo 4 shows the fifth
            // item, and mCurrentPostion is set to match so that playback and getCurrentVod target
            // that page.
            mView.recycler_view.scrollToPosition(positionInfo)
            mCurrentPostion=positionInfo
        }else if (vodId!=0){
            requestVodDetail(vodId)
        }else if (infoBean !=null){
            showContentView()
            mList.clear()
            mList.add(infoBean!!)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun initView(mView: View) {
        mEmptyLayout?.setWhiteBg(false)
        mEmptyLayout?.setDefaultColor(R.color.black)
        // mList is handed to the adapter here, so every later mutation of mList must be followed
        // by a notify call on mAdapter.
        mAdapter = initMainRecyclerAdapter(mContext, mView.recycler_view, mList)
        mContext.initSrlRecycler(mView.srl, mView.recycler_view, !isFromActivity)
        // Pull-to-refresh reloads without the full-screen loading view.
        mView.srl.setOnRefreshListener {
            initData(isShowLoading = false)
        }
    }

    private fun initData(isShowLoading: Boolean=true) {
        if (isShowLoading) {
            showLoading()
        }
        if (isFromActivity) {
            requestDetailData()
        } else requestData(true,isShowLoading)
    }

    override fun retry() {
        initData()
    }

    /**
     * Cleared by onDoubleTap and set back by MultiClickTimerTask DURATION ms later. While it is
     * false, onSingleTapConfirmed does not toggle playback.
     */
    internal var isInvokeSingleClick = true
    internal val mList = ArrayList<DataInfoBean>()
    /**
     * The first onResume after the root exists only clears this flag. Every later onResume calls
     * resumeVideo.
     */
    private var isFirstResume = true//是否是第一次在前台
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoActivity.UpdateEvent) {
        if (isInitRoot()) {
            // A profile update reloads the first page, provided the layout has been built.
            requestData(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FabuPhotoVodActivity.FabuForwardEvent) {
        if (isInitRoot()) {
            requestData(true)
        }
    }

    /**
     * isFirst resets pageNum to 1. The observer receives isFirst and isAddNum and handles the
     * response on the main thread. The subscription is added to the activity's subscription list.
     */
    private fun requestData(isFirst: Boolean,isAddNum:Boolean=false) {
        if (isFirst) {
            pageNum = 1
        }
        // For the follow feed, a user who is not logged in gets an empty view with the text "请先关注"
        // and no request is made.
        if (type == TYPE_CARE && !mContext.isLoginOnly()){
            setNoDataView("请先关注")
        }else{
            // The server flag is the inverse of the local type: TYPE_CARE (0) sends 1 and TYPE_TJ
            // (1) sends 0.
            val typeFlag=if (type==TYPE_CARE)1 else 0
            mContext.addSub()
                .add(HttpClientInstance().create(RequestDataMessageListener(this, isFirst))
                    .vodList(typeFlag , pageNum,  userId,"")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RequestDataObserver(this,isFirst,isAddNum,mContext,this)))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: CommentEvent) {
        // Reacts only while this fragment is built and visible to the user.
        if (isInitRoot() && isUserVisible()) {
            // Events tagged with this adapter's hash open the user profile for objectId. Events
            // tagged with the activity's hash open another video screen for objectId.
            if (event.eventType == mAdapter.hashCode().toString()) {//是该模块发的事件
                UserInfoActivity.newInstance(mContext, event.objectId)
            } else if (event.eventType == mContext.hashCode().toString()) {//是这个界面的
                VideoPlayFragmentActivity.newInstance(mContext, null, event.objectId, false)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        if (isInitRoot()) {
            LogUtil.show("=====AppManager.isForeground(mContext, mContext::class.java.name):${AppManager.isForeground(mContext, mContext::class.java.name)}=====mContext::class.java.name====${mContext::class.java.name}===", "appmanager")
            // Accepts events tagged with this adapter's hash or with the eventType passed in the
            // arguments.
            if (event.eventType == mAdapter.hashCode().toString() || event.eventType == eventType) {
                // operateType: 2 follow state, 1 praise, 3 comment count, 4 delete, 9 delete only
                // when result is non-zero. A follow state reaches every item by that author; the
                // others update only the first matching item before returning.
                when (event.operateType) {
                    2 -> {
                        mList.forEachIndexed { index, info ->
                            if (info.userInfo.userId == event.operateId) {
                                info.userInfo.isCare = event.resultBean.result
                                info.isCare = event.resultBean.result
                                // In the background, the row is rebound through the adapter. In
                                // the foreground, the visible child's follow button is patched in
                                // place and no rebind happens.
                                if (!AppManager.isForeground(mContext, mContext::class.java.name)) {
                                    mAdapter.notifyItemChanged(index)
                                } else {
                                    // The cast relies on the ViewPagerLayoutManager set in
                                    // initMainRecyclerAdapter being a LinearLayoutManager.
                                    val manager = mView.recycler_view.getLayoutManager() as LinearLayoutManager
                                    val firstItemPosition = manager.findFirstVisibleItemPosition()
                                    // Adapter index minus first visible position gives the child
                                    // index. For example, index 7 with first visible 6 gives child
                                    // 1. getChildAt returns null when the row is off screen, so
                                    // off-screen rows are not patched.
                                    val currentChild = mView.recycler_view.getChildAt(index - firstItemPosition)
                                    if (currentChild != null) {
                                        val guanzhu_img_person = currentChild.findViewById<ImageButton>(R.id.guanzhu_img_person)
                                        // The button is selected unless both the item's and its
                                        // author's follow flags are 0.
                                        guanzhu_img_person.isSelected = !(info.isCare == 0 && info.userInfo.isCare == 0)
                                    }
                                }
                            }
                        }
                    }
                    1 -> {
                        mList.forEachIndexed { index, info ->
                            if (info.id == event.operateId) {
                                info.setIsPraise(event.resultBean.result)
                                info.praiseNum = event.resultBean.no
                                // In the foreground only the model changes here. The visible row
                                // is not rebound.
                                if (!AppManager.isForeground(mContext, mContext::class.java.name)) {
                                    mAdapter.notifyItemChanged(index)//局部刷新
                                }
                                // forEachIndexed is inline, so this return leaves eventInfo
                                // entirely after the first match.
                                return
                            }
                        }
                    }
                    3 -> {
                        mList.forEachIndexed { index, info ->
                            if (info.id == event.operateId) {
                                info.commentNum = event.resultBean.no
                                if (!AppManager.isForeground(mContext, mContext::class.java.name)) {
                                    mAdapter.notifyItemChanged(index)//局部刷新
                                } else {
                                    val manager = mView.recycler_view.getLayoutManager() as LinearLayoutManager
                                    val firstItemPosition = manager.findFirstVisibleItemPosition()
                                    val currentChild = mView.recycler_view.getChildAt(index - firstItemPosition)
                                    if (currentChild != null) {
                                        val pinglun_text_part = currentChild.findViewById<TypeFaceTextView>(R.id.pinglun_text_part)
                                        // The comment count is patched directly on the visible row
                                        // when in the foreground, the same way as the follow
                                        // button.
                                        pinglun_text_part.text = info.commentNum
                                    }
                                }
                                return
                            }
                        }
                    }
                    4 -> {
                        // Scanning runs from the end, so only the last item with this id is
                        // removed, and the loop stops there.
                        for (t in mList.size - 1 downTo 0){
                            val info=mList[t]
                            if (info.id == event.operateId) {
                                mList.removeAt(t)
                                break
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                        // Removing the last item switches to the no-data view.
                        if (mList.isEmpty()){
                            setNoDataView()
                        }
                    }
                    9 -> {
                        if (event.resultBean.result != 0) {
                            for (t in mList.size - 1 downTo 0){
                                val info=mList[t]
                                if (info.id == event.operateId) {
                                    mList.removeAt(t)
                                    break
                                }
                            }
                            mAdapter.notifyDataSetChanged()
                            if (mList.isEmpty()){
                                setNoDataView()
                            }
                        }
                    }
                }
            }
        }
    }

    private var positionInfo = 0
    internal var isNeedRequestDetail = false//切换视频时是否请求详情
    /**
     * The empty, loading and error states are shown inside root_layout.
     */
    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_play
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys match those written by newInstance. pageNum and isLastPage are paging fields of
        // the base class, seeded here so an activity-opened feed can continue paging.
        arguments?.let {
            type = it.getInt("type")
            isNeedRequestDetail = it.getBoolean("isNeedRequestDetail")
            isFromActivity = it.getBoolean("isFromActivity")
            positionInfo = it.getInt("positionInfo")
            pageNum = it.getInt("pageNum")
            isLastPage = it.getBoolean("isLastPage")
            isLocalVod = it.getBoolean("isLocalVod")
            isSelectVod=it.getBoolean("isSelectVod")
            eventType=it.getString("eventType")
            categoryId=it.getInt("categoryId")
            userId=it.getInt("userId")
            vodId=it.getInt("vodId")
        }
    }

    val COUNTS: Int = 2// 点击次数
    val DURATION: Long = 500// 规定有效时间
    /**
     * A sliding window of the last COUNTS touch-down times. A repeat counts when the oldest entry
     * in the window is within DURATION ms of now.
     */
    var mHits = LongArray(COUNTS)

    /**
     * The heart's rotation in degrees is picked at random from these values.
     */
    val num = floatArrayOf(-35.0f, -25.0f, 0f, 25.0f, 35.0f)

    /**
     * 连续点击
     */
    private fun continuousClick(
        event: MotionEvent?,
        root_view: RelativeLayout,
        info: DataInfoBean,
        dianzan_text_part: TextView
    ) {
        // Shifts the window left and puts the current time last. For example, taps at 1000 and
        // 1400 ms give [1000, 1400], and 1000 ≥ about 1400 − 500, so a like fires. Taps at 1000
        // and 1600 give 1000 < 1100, so nothing happens.
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        // 从开机到现在的运行时间(毫秒数)
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
            LogUtil.show("=======连续点击屏幕${COUNTS}次===", "multiClick")
            LogUtil.show("=======连续点击屏幕${COUNTS}次===", "multiClick")
            // The like request and the heart are only produced when mContext.isNoLoginToLogin()
            // returns true.
            if (mContext.isNoLoginToLogin()) {
                requestLikeDouble(info.id, dianzan_text_part, info)
                val iv = ImageView(mContext)
                // The 300×300 heart is centred horizontally on the touch and its bottom edge sits
                // at the touch point. For example, a touch at (500, 800) gives leftMargin 350 and
                // topMargin 500.
                val lp = RelativeLayout.LayoutParams(300, 300)
                lp.leftMargin = (event?.x!! - 150).toInt()
                lp.topMargin = (event.y - 300).toInt()
                iv.setImageDrawable(resources.getDrawable(R.drawable.xihuan_2))
                iv.layoutParams = lp
                iv.alpha = 0.5f
                root_view.addView(iv)
                // Timeline: from 0 to 100 ms it shrinks from 2.0 to 0.9 and fades in to 0.5, with
                // a random tilt. From 150 to 200 ms it settles to 1.0. From 400 ms it rises 600 px
                // over 800 ms, fades out over 300 ms and grows to 3× over 700 ms.
                ViewAnimator.animate(iv).scaleX(2.0f, 0.9f).duration(100).startDelay(0)
                    .interpolator(LinearInterpolator())
                    .andAnimate(iv).scaleY(2.0f, 0.9f).duration(100).startDelay(0)
                    .interpolator(LinearInterpolator())
                    .andAnimate(iv).rotation(num[Random().nextInt(num.size)]).duration(0).startDelay(0)
                    .interpolator(LinearInterpolator())
                    .andAnimate(iv).alpha(0f, 0.5f).duration(100).startDelay(0)
                    .interpolator(LinearInterpolator())
                    .andAnimate(iv).scaleX(0.9f, 1.0f).duration(50).startDelay(150)
                    .interpolator(LinearInterpolator())
                    .andAnimate(iv).scaleY(0.9f, 1.0f).duration(50).startDelay(150)
                    .interpolator(LinearInterpolator())
                    .andAnimate(iv).translationY(0f, -600f).duration(800).startDelay(400)
                    .interpolator(LinearInterpolator())
                    .andAnimate(iv).alpha(0.5f, 0f).duration(300).startDelay(400)
                    .interpolator(LinearInterpolator())
                    .andAnimate(iv).scaleX(1.0f, 3.0f).duration(700).startDelay(400)
                    .interpolator(LinearInterpolator())
                    .andAnimate(iv).scaleY(1.0f, 3.0f).duration(700).startDelay(400)
                    .interpolator(LinearInterpolator())
                    .onStart(object : AnimationListener.Start {
                        override fun onStart() {
                            // Page scrolling is locked while the heart is animating.
                            viewPagerLayoutManager.setIsCanScrollVertical(false)
                        }
                    })
                    .onStop(object : AnimationListener.Stop {
                        override fun onStop() {
                            viewPagerLayoutManager.setIsCanScrollVertical(true)
                            // Removes the heart without requesting a new layout pass.
                            root_view.removeViewInLayout(iv)
                        }
                    })
                    .start()
            }
        }
    }

    /**
     * Set only here. While it is true, further double taps still show the heart but send no like
     * request.
     */
    internal var isRequesting = false
    private fun requestLikeDouble(
        objectId: Int,
        textView: TextView,
        info: DataInfoBean
    ) {
        if (!isRequesting) {
            isRequesting = true
            // The like control is disabled and shown as selected before the response arrives. The
            // observer receives the view and item to settle them.
            textView.isEnabled = false
            textView.isSelected = true
            mContext.addSub()
                .add(
                    HttpClient.create().likeContent(objectId, 0, 1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RequestLikeDoubleObserver(this, textView, info, mContext, this))
                )
        }
    }

    /**
     * Holds the fragment and root layout through weak references, so a detector kept by a row does
     * not keep them alive. The item and like text view are held strongly.
     */
    internal class GestureListener(root_view: RelativeLayout, fragment: VideoPlayFragment, val info: DataInfoBean, val dianzan_text_part: TextView) :
        GestureDetector.SimpleOnGestureListener() {
        val weakReference: WeakReference<VideoPlayFragment> =
            WeakReference<VideoPlayFragment>(fragment)
        val weakReferenceLayout: WeakReference<RelativeLayout> =
            WeakReference<RelativeLayout>(root_view)

        /**
         * This fires only after the double-tap timeout passes with no second tap. It toggles
         * playback only when no double tap is being handled.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            LogUtil.show("===onSingleTapConfirmed=====", "GestureListener")
            val fragment = weakReference.get()
            if (fragment?.isInvokeSingleClick == true) {
                fragment.pauseOrResumeVideo()
            }
            return super.onSingleTapConfirmed(e)
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            val fragment = weakReference.get()
            LogUtil.show("===onSingleTapUp=====", "GestureListener")
            return super.onSingleTapUp(e)
        }

        /**
         * Every touch-down is fed to the double-tap window, so a second down within DURATION
         * triggers a like. Local videos skip this.
         */
        override fun onDown(e: MotionEvent?): Boolean {
            val RootView = weakReferenceLayout.get()
            val fragment = weakReference.get()
            if (fragment != null && RootView != null) {
                if (!fragment.isLocalVod) fragment.continuousClick(e, RootView, info, dianzan_text_part)
            }
            LogUtil.show("===onDown=====", "GestureListener")
            return super.onDown(e)
        }

        override fun onShowPress(e: MotionEvent?) {
            LogUtil.show("===onShowPress=====", "GestureListener")
            super.onShowPress(e)

        }

        /**
         * A double tap locks scrolling and suppresses single-tap toggling. multiClickTimer
         * restores both after DURATION ms.
         */
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            LogUtil.show("===onDoubleTap=====", "GestureListener")
            val fragment = weakReference.get()
            fragment?.apply {
                viewPagerLayoutManager.setIsCanScrollVertical(false)
                isInvokeSingleClick = false
                multiClickTimer()
            }
            return super.onDoubleTap(e)
        }

        override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
            LogUtil.show("===onDoubleTapEvent=====", "GestureListener")
            return super.onDoubleTapEvent(e)
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so multiClickTimer replaces it each time.
     * That also cancels any still-pending restore task.
     */
    private var timer: Timer = Timer()
    private fun multiClickTimer() {
        timer.cancel()
        timer = Timer()
        val timerTask = MultiClickTimerTask(this)
        timer.schedule(timerTask, DURATION)
    }

    /**
     * Runs on the Timer's background thread. It posts its changes to the main looper because it
     * touches fragment state and the layout manager. A collected fragment is skipped.
     */
    class MultiClickTimerTask(Fragment: VideoPlayFragment) : TimerTask() {
        private val weakReference: WeakReference<VideoPlayFragment> =
            WeakReference<VideoPlayFragment>(Fragment)

        override fun run() {
            val viewReference = weakReference.get()
            if (viewReference != null) {
                TimerHandler.post {
                    viewReference.isInvokeSingleClick = true
                    viewReference.viewPagerLayoutManager.setIsCanScrollVertical(true)
                }
            }
        }

    }

    /**
     * Shared main-thread handler for posts from timer tasks.
     */
    object TimerHandler : Handler(Looper.getMainLooper())

    private fun requestVodList() {

    }

    /**
     * On success the list is replaced by the single returned item. When data is null, the content
     * view is still shown but the list is left unchanged.
     */
    private fun requestVodDetail(id:Int) {
        mContext.addSub()
            .add(HttpClient.create().dongtaiDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<DataInfoBean>(mContext, this) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        showContentView()
                        t.data?.let {
                            mList.clear()
                            mList.add(it)
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun error(errorInfo: String?) {
                        super.error(errorInfo)
                    }
                }))
    }

    /**
     * Both callbacks are empty, so neither the response nor an error changes anything in this
     * fragment, and the error override skips the base handling.
     */
    internal fun requestVodDetailToAddNum(id: Int) {
        mContext.addSub()
            .add(HttpClient.create().dongtaiDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<DataInfoBean>(mContext, this) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                    }

                    override fun error(errorInfo: String?) {
                    }
                }))
    }

    private var viewAnimatorRotation: ViewAnimator? = null
    private var viewAnimMusic1: ValueAnimator? = null
    private var viewAnimMusic2: ValueAnimator? = null
    private var viewAnimMusic3: ValueAnimator? = null
    /**
     * Set by startAnim from the row being played, so releaseAnim can stop it when playback moves
     * on.
     */
    private var musicNoteLayout: MusicalNoteLayout? = null
    private fun releaseAnim() {
        // Each animator is cancelled and then cleared, and all players are released afterwards by
        // releaseVideo. Calling this twice is harmless.
        if (viewAnimatorRotation != null) viewAnimatorRotation?.cancel()
        if (viewAnimMusic1 != null) viewAnimMusic1?.cancel()
        if (viewAnimMusic2 != null) viewAnimMusic2?.cancel()
        if (viewAnimMusic3 != null) viewAnimMusic3?.cancel()
        musicNoteLayout?.cancel()
        myVodPlayer?.stopLoadingAnim()
        viewAnimatorRotation = null
        viewAnimMusic1 = null
        viewAnimMusic2 = null
        viewAnimMusic3 = null
        myVodPlayer = null
        musicNoteLayout = null
    }

    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: HeaderRecyclerView,
        head_list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        //设置屏幕常亮
        recyclerView.keepScreenOn = true
        // The fragment is passed in, so row code can call back into it, for example deleteTip,
        // getImgInfo or requestVodDetailToAddNum.
        var mAdapter = MainRecyclerAdapter(
            this, head_list, baseActivity, R.layout.item_video_play, head_list
        )
        viewPagerLayoutManager =
            ViewPagerLayoutManager(baseActivity, LinearLayoutManager.VERTICAL)
        viewPagerLayoutManager.setAllowScrollSelect(false)
        viewPagerLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            // Starts playback of the first page once the layout manager has laid out its children.
            override fun onInitComplete() {
                Log.e(BaseActivity.TAG, "onInitComplete")
                playVideo(recyclerView)
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                Log.e(BaseActivity.TAG, "释放位置:$position 下一页:$isNext")
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                Log.e(BaseActivity.TAG, "选中位置:$position  是否是滑动到底部:$isBottom")
                // The player restarts only when the page actually changes, so a re-selection of
                // the same page keeps the current clip running.
                if (position != mCurrentPostion) {
                    LogUtil.show("选中位置:$position  是否是滑动到底部:$isBottom=======position发生了变化", "subject")
                    mCurrentPostion = position
                    playVideo(recyclerView)
                    if (isNeedRequestDetail && !isLocalVod) {
                        val info=getCurrentVod()
                        if (info!=null && info.id!=0) requestVodDetailToAddNum(info.id)
                    }
                }
                // Prefetch happens when within the last three items or at the bottom. For example,
                // with 10 items, position 7 triggers it (7 ≥ 7). isLastPage is set first, so more
                // selections before the response do not send duplicate requests.
                if (mList.isNotEmpty() && (position >= mList.size - 3 || isBottom)
                    && !isLastPage
                ) {
                    isLastPage = true
                    if (isFromActivity) {
                        requestVodList()
                    }else{
                        requestData(false)
                    }
                }
            }
        })
        val itemAnimator = recyclerView.itemAnimator
        // With zero change duration, notifyItemChanged rebinds rows without a crossfade animation.
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = viewPagerLayoutManager
        recyclerView.setAdapter(mAdapter)
        return mAdapter
    }

    private fun playVideo(recyclerView: HeaderRecyclerView) {
        // Releases all players and animations before anything else. So even when the fragment is
        // not visible, any playing clip stops.
        releaseVideo()
        if (isUserVisible()){
            isClicked = false
            var firstVisiblePos = viewPagerLayoutManager.findFirstVisibleItemPosition()
            LogUtil.show("==firstVisiblePos:$firstVisiblePos" + "=====mCurrentPostion:$mCurrentPostion===", "visiblePos")
            // findFirstVisibleItemPosition returns -1 when nothing is laid out, and that case is
            // treated as 0.
            if (firstVisiblePos == -1) {
                firstVisiblePos = 0
            }
            val position = mCurrentPostion - firstVisiblePos
            LogUtil.show("==firstVisiblePos:$firstVisiblePos" + "=====mCurrentPostion:$mCurrentPostion" + "=position:$position====", "visiblePos")
            val child = recyclerView.getChildAt(position)
            // A clip is started only when that row's player reports state 0. A player in any other
            // state is left alone.
            if (child != null && child.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 0) {
                myVodPlayer = child.findViewById<MyVodPlayer>(R.id.vod_player)
                myVodPlayer?.startVideo()
                myVodPlayer?.setLoadingGravity()
                startAnim(child)
            }
        }
    }

    private fun startAnim(child: View) {
        // Only the music-note layout is animated. It is kept so releaseAnim can cancel it.
        musicNoteLayout = child.findViewById<MusicalNoteLayout>(R.id.music_note_layout)
        musicNoteLayout?.start()
        LogUtil.show("viewAnimatorRotation:${viewAnimatorRotation}" + "\nviewAnimMusic1:$viewAnimMusic1" + "\nviewAnimMusic2:$viewAnimMusic2" + "\nviewAnimMusic3:$viewAnimMusic3", "viewAnim")
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot()) {
            // Resuming waits until the second onResume, because the first is covered by initial
            // setup.
            if (!isFirstResume) resumeVideo()
            isFirstResume = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing happens on every onPause, whether or not the root is built. pauseVideo checks
        // that itself.
        pauseVideo()
    }

    /**
     * 获取当前的Vod
     */

    fun getCurrentVod(): DataInfoBean? {
        // Returns null before the layout is built or when mCurrentPostion lies outside mList.
        return if (isInitRoot() && mCurrentPostion>=0 && mCurrentPostion<=mList.size-1) mList[mCurrentPostion]
        else null
    }

    /**
     * Acts only when the selected row's player reports state 3. It then sends event 3, pauses the
     * shared media manager and marks the player paused. isClicked is left unchanged.
     */
    fun pauseVideo() {
        if (isInitRoot()) {
            var firstVisiblePos = viewPagerLayoutManager.findFirstVisibleItemPosition()
            LogUtil.show("==firstVisiblePos:$firstVisiblePos" + "=====mCurrentPostion:$mCurrentPostion===", "visiblePos")
            if (firstVisiblePos == -1) {
                firstVisiblePos = 0
            }
            val position = mCurrentPostion - firstVisiblePos
            LogUtil.show("==firstVisiblePos:$firstVisiblePos"+ "=====mCurrentPostion:$mCurrentPostion"+ "=position:$position====", "visiblePos")
            val child = mView.recycler_view.getChildAt(position)
            if (child != null) {
                LogUtil.show("===pauseVideo---start======${child.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState}===", "vod_player")
                if (child.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 3) {
                    child.findViewById<MyVodPlayer>(R.id.vod_player).onEvent(3)
                    JZMediaManager.pause()
                    child.findViewById<MyVodPlayer>(R.id.vod_player).onStatePause()
                }
                LogUtil.show("====pauseVideo----end=====${child.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState}===", "vod_player")
            }
        }
    }

    /**
     * Toggles the selected row. State 3 pauses and records a user pause. State 5 resumes and
     * clears the record. Any other state restarts through playVideo.
     */
    private fun pauseOrResumeVideo() {
        if (isInitRoot()){
            var firstVisiblePos = viewPagerLayoutManager.findFirstVisibleItemPosition()
            LogUtil.show("==firstVisiblePos:$firstVisiblePos"+ "=====mCurrentPostion:$mCurrentPostion===", "visiblePos")
            if (firstVisiblePos == -1) {
                firstVisiblePos = 0
            }
            val position = mCurrentPostion - firstVisiblePos
            LogUtil.show("==firstVisiblePos:$firstVisiblePos"+ "=====mCurrentPostion:$mCurrentPostion"+ "=position:$position====", "visiblePos")
            val child = mView.recycler_view.getChildAt(position)
            if (child != null) {
                LogUtil.show("====pauseOrResumeVideo---start=====${child.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState}===", "vod_player")
                if (child.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 3) {
                    child.findViewById<MyVodPlayer>(R.id.vod_player).onEvent(3)
                    JZMediaManager.pause()
                    child.findViewById<MyVodPlayer>(R.id.vod_player).onStatePause()
                    isClicked = true
                } else if (child.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 5) {
                    child.findViewById<MyVodPlayer>(R.id.vod_player)
                        .onEvent(4)
                    JZMediaManager.start()
                    child.findViewById<MyVodPlayer>(R.id.vod_player).onStatePlaying()
                    isClicked = false
                }else{
                    val recyclerView = mView.recycler_view
                    playVideo(recyclerView)
                }
                LogUtil.show("===pauseOrResumeVideo--end======${child.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState}===", "vod_player")
            }
        }
    }

    fun resumeVideo() {
        // A pause made by a tap blocks this, and so does being invisible.
        if (isInitRoot() && !isClicked && isUserVisible()) {
            var firstVisiblePos = viewPagerLayoutManager.findFirstVisibleItemPosition()
            LogUtil.show("==firstVisiblePos:$firstVisiblePos${"=====mCurrentPostion:$mCurrentPostion" + "==="}", "visiblePos")
            if (firstVisiblePos == -1) {
                firstVisiblePos = 0
            }
            val position = mCurrentPostion - firstVisiblePos
            LogUtil.show("==firstVisiblePos:$firstVisiblePos"+ "=====mCurrentPostion:$mCurrentPostion"+ "=position:$position====", "visiblePos")
            val child = mView.recycler_view.getChildAt(position)
            LogUtil.show("==resumeVideo--start=======${child?.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState}===", "vod_player")
            // State 5 resumes in place. Anything else, including a missing child, goes through
            // playVideo, which starts a clip only when the player's state is 0.
            if (child != null && child.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 5) {
                child.findViewById<MyVodPlayer>(R.id.vod_player).onEvent(4)
                JZMediaManager.start()
                child.findViewById<MyVodPlayer>(R.id.vod_player).onStatePlaying()
            }else{
                val recyclerView = mView.recycler_view
                playVideo(recyclerView)
            }
            LogUtil.show("====resumeVideo---end=====${child?.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState}===", "vod_player")
        }
    }

    internal fun releaseVideo() {
        releaseAnim()
        // Releases every player managed by Jzvd, not only the one in this fragment.
        Jzvd.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the double-tap timer so no restore task runs after destruction.
        timer.cancel()
        releaseVideo()
    }

    /**
     * The confirmation dialog is shown on the child fragment manager, and deletion is sent only
     * when the user confirms.
     */
    internal fun deleteTip(objectId: Int) {
        val tipDialog = AppTipDialogFragment.newInstance("确定删除该数据吗？")
        tipDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(objectId)
            }
        })
        tipDialog.show(childFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestDeleteData(objectId: Int) {
        // The loading state is set before the request. RequestDeleteObserver gets objectId to act
        // on that item when the response arrives.
        setLoading(true)
        mContext.addSub()
            .add(HttpClient.create().deleteContent(objectId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RequestDeleteObserver(this, objectId, mContext,this)))
    }

    internal fun getImgInfo(info: DataInfoBean, photo: String, thumbImageView: ImageView) {
        // Size measuring only happens for items whose width is still 0. The callback gets the item
        // and thumbnail view to apply the result.
        if (info.imgWidth==0){
            getIsGifWH(mContext,photo, ImgInfoGifCallback(info,thumbImageView))
        }
    }
    companion object {
        /**
         * TYPE_CARE is the follow feed and TYPE_TJ the recommended feed. requestData maps them to
         * server flags.
         */
        const val TYPE_CARE=0
        const val TYPE_TJ=1
        fun newInstance(
            type: Int = TYPE_TJ,
            isFromActivity: Boolean = false,
            positionInfo: Int = 0,
            pageNum: Int = 1,
            isLastPage: Boolean = true,
            eventType: String = "",
            categoryId: Int = 0,
            userId: Int = 0,
            vodId: Int = 0,
            isLocalVod: Boolean = false,
            isSelectVod: Boolean = false,
            isNeedRequestDetail: Boolean = false
        ): VideoPlayFragment {
            // Every argument is written under the key that onCreate reads. With the default
            // isLastPage true, no further pages load unless the caller passes false.
            val fragment = VideoPlayFragment()
            val args = Bundle()
            args.putBoolean("isFromActivity", isFromActivity)
            args.putInt("type", type)
            args.putInt("positionInfo", positionInfo)
            args.putInt("pageNum", pageNum)
            args.putBoolean("isLastPage", isLastPage)
            args.putBoolean("isLocalVod", isLocalVod)
            args.putBoolean("isSelectVod", isSelectVod)
            args.putString("eventType", eventType)
            args.putInt("categoryId", categoryId)
            args.putInt("userId", userId)
            args.putInt("vodId", vodId)
            args.putBoolean("isNeedRequestDetail", isNeedRequestDetail)
            fragment.arguments = args
            return fragment
        }
    }
}
