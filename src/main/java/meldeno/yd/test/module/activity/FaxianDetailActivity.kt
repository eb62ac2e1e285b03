/*
 * Shows the detail screen for one item, picked by objectId and eventType, with a comment list
 * fragment below it. The item data comes either from a sticky FaxianInfoEvent already stored in
 * info, or from requestData, which fetches it and passes it to initViewData. initViewData fills
 * the person header, the content and image block, the like and comment bar and the share button.
 * The share dialog leads to reposting or to deleteTip, whose confirmation runs requestDeleteData.
 * The string form of mContext.hashCode() is used as a per-screen tag, so CommentEvents raised by
 * this screen's own views can be told apart from those of other screens.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.AdapterRefreshEvent
import cn.beldarix.baseframe.basebean.CommentEvent
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.getOssVodThumb
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.expandtextview.ExpandTextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.chat.AppShareDialogFragment
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.fragment.CommentListFragment
import meldeno.yd.test.widget.LayoutContentNineImg
import meldeno.yd.test.widget.LayoutLikeComment
import meldeno.yd.test.widget.LayoutPerson

class FaxianDetailActivity : AppBaseActivity() {


    companion object {

        /**
         * Puts only objectId and eventType into the intent; the opened screen reads both back in
         * onCreate.
         */
        fun newInstance(mContext: Context, objectId: Int, eventType: String, info: DataInfoBean? = null) {
            mContext.startActivity(Intent(mContext, FaxianDetailActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("eventType", eventType))
        }
    }

    /**
     * Read from the intent in onCreate and 0 when the extra is absent. It drives the comment
     * fragment, the detail request, the share link and the delete call.
     */
    var objectId: Int = 0
    var eventType: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_faxian_detail
    }

    /**
     * The root layout is handed to AppBaseActivity as the view for its empty and loading states;
     * showLoading and showContentView below switch it.
     */
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }


    private var info: DataInfoBean? = null

    /**
     * Carries an already loaded DataInfoBean as a sticky event, so the screen can draw without a
     * network call when the bean is present.
     */
    class FaxianInfoEvent {
        var info: DataInfoBean? = null
    }

    /**
     * Only stores the bean. If info holds a value by the time initView checks it, the detail
     * request is skipped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FaxianInfoEvent) {
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event once the screen is started, so a later detail screen does not
        // pick up this bean.
        EventBusUtil.removeAllSticky()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        objectId = intent.getIntExtra("objectId", 0)
        eventType = intent.getStringExtra("eventType")
        initView()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun initView() {

        findViewById<ImageButton>(R.id.more_img).setImageResource(R.drawable.ic_more_title_white)
        findViewById<ImageButton>(R.id.more_img).visibility = View.GONE

        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "详情"

        // Applies the immersion bar setup to the header layout, using the height and margin
        // handling in StringUtil.
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById<RelativeLayout>(R.id.header_layout))

        findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(false)
        // Pull-to-refresh is turned off just above, so this listener only matters if refresh is
        // enabled again. requestData closes the refresh state in both its success and error paths.
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            LogUtil.show("=======verticalOffset=====" + verticalOffset + "=======", "offset")
            // The bar is fully collapsed when the absolute offset reaches the total scroll range.
            // For example, with a range of 300, an offset of -300 gives 0 (collapsed), while -120
            // gives 180 (expanded). isExpand changes, and a log line is written, only on a switch
            // between the two states, not on every offset change.
            if (appBarLayout.totalScrollRange - Math.abs(verticalOffset) <= 0) {
                //收缩的状态
                if (isExpand) {
                    isExpand = false
                    LogUtil.show("完全折叠", "expand")
                }

            } else {
                //展开的状态
                if (!isExpand) {
                    isExpand = true
                    LogUtil.show("展开", "expand")
                }

            }
        })

        // The fragment is added before any data loads, so the comment list appears whether info
        // came from the sticky event or from the request.
        initCommentFragment()

        // Posts a ReplyEvent with replyId 0 and a default hint. The same event is posted from the
        // comment button in the like and comment bar.
        findViewById<LinearLayout>(R.id.pinglun_bot_root_layout_dialog).setOnClickListener {
            val event = CommentListFragment.ReplyEvent()
            event.replyId = 0
            event.contentHint = "我来说两句"
            EventBusUtil.post(event)
        }
        // Uses the bean from the sticky event when present; otherwise shows loading and fetches
        // the item.
        if (info != null) {
            initViewData(info!!)
        } else {
            initData()
        }


    }

    /**
     * Tracks whether the app bar was last seen expanded, so the offset listener acts once per
     * state change.
     */
    private var isExpand = true

    private lateinit var mFragment: CommentListFragment
    private fun initCommentFragment() {

        // commitNowAllowingStateLoss attaches the fragment at once rather than queuing it. replace
        // drops any earlier fragment in fragment_layout. The class name is used as the tag.
        mFragment = CommentListFragment.newInstance(eventType, objectId)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, mFragment,
                CommentListFragment::class.java.name).commitNowAllowingStateLoss()

    }

    private fun initData() {
        showLoading()
        requestData()
    }

    /**
     * Called by the base activity's retry action and simply repeats the detail request.
     */
    override fun retry() {
        super.retry()
        requestData()
    }

    fun deleteTip(objectId: Int) {
        val fragment = AppTipDialogFragment.newInstance("确定删除该数据吗？")
        // The delete request only runs on the confirm callback; other dismissals leave the item
        // untouched.
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(objectId)
            }
        })
        fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestDeleteData(objectId: Int) {
        setLoading(true)
        mContext.addSub().add(HttpClient.create()
                .deleteContent(objectId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this@FaxianDetailActivity) {

                    // On success, posts an AdapterRefreshEvent carrying this screen's eventType,
                    // the deleted id and operateType 4 to the default EventBus. It then shows a
                    // toast and closes the screen.
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)

                        val eventAdapter = AdapterRefreshEvent()
                        eventAdapter.eventType = eventType
                        eventAdapter.operateId = objectId
                        eventAdapter.operateType = 4
                        EventBus.getDefault().post(eventAdapter)

                        mContext.showToastCenterText("删除成功")
                        finish()

                    }

                }))
    }

    private fun initViewData(info: DataInfoBean) {

        val dp8 = StringUtil.dp2px(8f)

        showContentView()
        // The share button is shown only when popularizeId is 0. Because a hidden button cannot be
        // clicked, the dialog below opens only in that case.
        findViewById<LayoutLikeComment>(R.id.layout_like_comment).findViewById<TypeFaceTextView>(R.id.share_text_bot).visibility = if (info.popularizeId == 0) View.VISIBLE else View.GONE
        findViewById<LayoutLikeComment>(R.id.layout_like_comment).findViewById<TypeFaceTextView>(R.id.share_text_bot).setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            // The shared item is the post itself when both forwardBaseId and forwardId are 0.
            // Otherwise it is the forwarded original in forwardInfo.
            val zhuanfaInfo = if (info.forwardBaseId == 0 && info.forwardId == 0) {
                info
            } else {
                info.forwardInfo
            }
            // Picks the share image. With no url, it uses the first real photo from the photo
            // field, or an empty string when there is none. With a url, it appends the suffix from
            // getOssVodThumb to the url.
            val icon = if (zhuanfaInfo.url.isNullOrEmpty()) {
                val photoList = StringUtil.getPhotoRealList(zhuanfaInfo.photo)
                if (photoList.isEmpty()) {
                    ""
                } else {
                    photoList[0]
                }
            }else{
                zhuanfaInfo.url + getOssVodThumb()
            }
            // The share text is content, then title, then an empty string. The link is built from
            // the url_base_format resource with the yingbo_html path, the current token and
            // objectId.
            val fragment = AppShareDialogFragment.newInstance(objectId,
                    info.userId,
                    "转发到影博",
                    info.popularizeId == 0,
                    "影博分享", if (info.content.isNullOrEmpty()) {
                info.title ?: ""
            } else {
                info.content
            }, resources.getString(R.string.url_base_format,
                    resources.getString(R.string.yingbo_html), mContext.token
                    , objectId.toString()),
                    3,
                    isCancel = true, photo = icon)

            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                // Any dismiss callback from the share dialog, whatever its type, opens the delete
                // confirmation for this objectId.
                override fun onDismissClick(type: Int) {
                    deleteTip(objectId)
                }

                override fun onConfirmClick() {

                    FabuPhotoVodActivity.newInstance(mContext, false, true, info)
                }

            })
            fragment.show(mContext.supportFragmentManager, AppShareDialogFragment::class.java.name)
        }
        findViewById<LayoutPerson>(R.id.layout_person).setData(info, mContext, eventType)

        // For a repost, the reposter's own text goes in zhuanfa_content_text, and the quoted block
        // below gets padding and a gray background. Otherwise both are reset, so the content block
        // has no padding or background.
        if (info.forwardId != 0) {
            findViewById<TypeFaceTextView>(R.id.zhuanfa_content_text).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.content_zhuanfa_tip_layout).setPadding(0, dp8, 0, dp8)
            findViewById<LinearLayout>(R.id.content_zhuanfa_tip_layout).setBackgroundColor(resources.getColor(R.color.gray_f5))
            findViewById<TypeFaceTextView>(R.id.zhuanfa_content_text).text = if (info.content.isNullOrEmpty()) {
                info.title ?: ""
            } else {
                info.content
            }
        } else {
            findViewById<TypeFaceTextView>(R.id.zhuanfa_content_text).visibility = View.GONE
            findViewById<LinearLayout>(R.id.content_zhuanfa_tip_layout).setBackgroundColor(resources.getColor(R.color.transparent))
            findViewById<LinearLayout>(R.id.content_zhuanfa_tip_layout).setPadding(0, 0, 0, 0)
        }
        if (info.forwardId != 0) {
            // An empty forwardUserName is treated as a deleted original. The block then shows a
            // fixed notice instead of the quoted text. Otherwise it shows "@" plus the name and a
            // colon, then the original content; for example, name abc and content hi give
            // "@abc：hi".
            if (info.forwardUserName.isNullOrEmpty()) {

                val content = "源数据已被删除"
                findViewById<LayoutContentNineImg>(R.id.layout_content_nine).setData(info.forwardInfo, mContext, false, mContext.hashCode().toString()
                        , true, content)
            } else {
                val content = "@" + info.forwardUserName + "：" + info.forwardInfo.content

                findViewById<LayoutContentNineImg>(R.id.layout_content_nine).setData(info.forwardInfo, mContext, false, mContext.hashCode().toString()
                        , true, content)
            }

        } else {
            findViewById<LayoutContentNineImg>(R.id.layout_content_nine).setData(info, mContext, false, mContext.hashCode().toString()
                    , true)
        }


        // Must run after setData above, because it reads the text setData wrote into the
        // ExpandTextView. It rewrites that text with the leading keyword (the notice, or "@name：")
        // colored main_color and tied to a user id. That id is 0 for a deleted original and
        // forwardId otherwise.
        if (info.forwardId != 0) {
            if (info.forwardUserName.isNullOrEmpty()) {
                findViewById<LayoutContentNineImg>(R.id.layout_content_nine).findViewById<ExpandTextView>(R.id.content_text_nine_image).setText(
                        AppUtil.SingleKeyWordClickToUserInfo(findViewById<LayoutContentNineImg>(R.id.layout_content_nine).findViewById<ExpandTextView>(R.id.content_text_nine_image)
                                , mContext, "源数据已被删除", findViewById<LayoutContentNineImg>(R.id.layout_content_nine).findViewById<ExpandTextView>(R.id.content_text_nine_image).text,
                                R.color.main_color, info.forwardUserName ?: "", 0, mContext.hashCode().toString())
                )
            } else {
                findViewById<LayoutContentNineImg>(R.id.layout_content_nine).findViewById<ExpandTextView>(R.id.content_text_nine_image).setText(AppUtil.SingleKeyWordClickToUserInfo(findViewById<LayoutContentNineImg>(R.id.layout_content_nine).findViewById<ExpandTextView>(R.id.content_text_nine_image)
                        , mContext, "@" + info.forwardUserName + "：", findViewById<LayoutContentNineImg>(R.id.layout_content_nine).findViewById<ExpandTextView>(R.id.content_text_nine_image).text, R.color.main_color, info.forwardUserName ?: "", info.forwardId, mContext.hashCode().toString()))
            }
        }
        findViewById<LayoutLikeComment>(R.id.layout_like_comment).setData(info, mContext, eventType, true)

        findViewById<LayoutLikeComment>(R.id.layout_like_comment).findViewById<TypeFaceTextView>(R.id.pinglun_text_bot).setOnClickListener {
            val event = CommentListFragment.ReplyEvent()
            event.replyId = 0
            event.contentHint = "我来说两句"
            EventBusUtil.post(event)
        }
    }

    /**
     * Acts only on CommentEvents whose eventType equals this screen's hash tag, the same string
     * given to LayoutContentNineImg and SingleKeyWordClickToUserInfo. In that case it opens
     * another detail screen for event.objectId with the current eventType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: CommentEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            newInstance(mContext, event.objectId, eventType)
        }
    }

    private fun requestData() {

        mContext.addSub().add(HttpClient.create()
                .dongtaiDetail(objectId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<DataInfoBean>(mContext, mContext) {

                    // On failure, closes any refresh or load-more state with the failed flag,
                    // after the base handling in super.error.
                    override fun error(errorInfo: String?) {
                        super.error(errorInfo)
                        findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                    }

                    override fun next(t: BaseResponse<DataInfoBean>) {
                        // Switches to the content view before checking data. A null data field
                        // therefore leaves the content view showing without calling initViewData.
                        showContentView()
                        findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                        val data = t.data ?: return
                        initViewData(data)
                    }

                }))
    }
}
