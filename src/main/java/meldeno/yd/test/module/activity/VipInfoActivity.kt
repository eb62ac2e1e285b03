/*
 * Shows the member page: a fixed grid of seven privilege tiles, the user's VIP status and a
 * new-user coupon that can be claimed. On creation, initView styles the header, fills mList,
 * builds the grid adapter over it, wires the two buttons and then requests user info. A successful
 * response fills the page through initViewData, and a raw-response hook stores the successful JSON
 * in the LitePal table so the error path can rebuild the page from that stored copy. Claiming the
 * coupon calls requestGetYhq, whose success posts an UpdateEvent that eventInfo handles by
 * requesting user info again.
 */
package meldeno.yd.test.module.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.BaseDataBean
import cn.beldarix.baseframe.basebean.PersonInfoBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.setCircleImageUrl
import cn.beldarix.baseframe.util.toYearMonthDayVip
import cn.beldarix.baseframe.widget.CircleImageView
import cn.beldarix.baseframe.widget.TypeFaceTextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.guide.XieyiActivity

class VipInfoActivity : AppBaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_vip_info
    /**
     * Returns the kaitong_layout frame, looked up again on each call, as the page's empty layout.
     */
    override fun getEmptyLayout(): View = findViewById<FrameLayout>(R.id.kaitong_layout)

    companion object {
        // The page opens only when isNoLoginToLogin returns true; otherwise no activity is started
        // here.
        fun newInstance(mContext: BaseActivity) {
            if (mContext.isNoLoginToLogin()) {
                val intent = Intent(mContext, VipInfoActivity::class.java)
                mContext.startActivity(intent)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
    override fun onResume() {
        super.onResume()
    }

    private var mAdapter: BaseRecyclerAdapter<BaseDataBean>? = null
    /**
     * Backing list shared by reference with the grid adapter, which reads it by position, so
     * initListData must fill it before the adapter is built.
     */
    private val mList = ArrayList<BaseDataBean>()
    override fun initView() {
        // The status bar is transparent with light icons and fitsSystemWindows is off, so content
        // is drawn underneath it.
        immersionBar.statusBarDarkFont(false).fitsSystemWindows(false).transparentStatusBar().init()
        mEmptyLayout?.setWhiteBg(false)
        // Padding the top frame by the status bar height keeps the header below the status bar
        // despite the edge-to-edge setup above.
        findViewById<FrameLayout>(R.id.top_layout).setPadding(0,StringUtil.getStatusHeight(mContext),0,0)

        findViewById<TypeFaceTextView>(R.id.huiyuanshuoming).setOnClickListener {
            // isFastClick drops repeated taps, so one burst of clicks opens one screen.
            if (isFastClick()) {
                return@setOnClickListener
            }
            // Opens the agreement screen with the type value 4 and the member-description title.
            XieyiActivity.newInstance(mContext, 4, "会员说明")
        }
        initListData()
        mAdapter = initMainRecyclerAdapter(mContext,findViewById<RecyclerView>(R.id.recycler_view), mList)
        findViewById<TypeFaceTextView>(R.id.confirm_text).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            VipChongzhiActivity.newInstance(mContext)


        }
        // The first request starts only after the grid and both buttons are wired.
        initData()
    }

    /**
     * Runs on the main thread for each UpdateEvent, such as the one requestGetYhq posts after a
     * claim, and refetches without showing the loading view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(
        event: UpdateUserInfoActivity.UpdateEvent
    ) {
        requestData(true)
    }
    private fun initListData() {
        // Clearing first keeps a repeated call from duplicating tiles.
        mList.clear()

        // Each tile is a fresh BaseDataBean holding a drawable and a title; the seven tiles fill a
        // four-column grid as 4 + 3.
        var commonBean = BaseDataBean()
        commonBean.imgResourceBase = R.drawable.hyjf_zstx
        commonBean.titleBase = "专属头像框"
        mList.add(commonBean)

        commonBean = BaseDataBean()
        commonBean.imgResourceBase = R.drawable.hyjf_xgnc
        commonBean.titleBase = "修改昵称(3次/年)"
        mList.add(commonBean)

        commonBean = BaseDataBean()
        commonBean.imgResourceBase = R.drawable.hyzx_yxzp
        commonBean.titleBase = "优先推送"
        mList.add(commonBean)

        commonBean = BaseDataBean()
        commonBean.imgResourceBase = R.drawable.hyzx_kscsp
        commonBean.titleBase = "可上传5分钟视频"
        mList.add(commonBean)

        commonBean = BaseDataBean()
        commonBean.imgResourceBase = R.drawable.hyzx_gz
        commonBean.titleBase = "关注2万人"
        mList.add(commonBean)

        commonBean = BaseDataBean()
        commonBean.imgResourceBase = R.drawable.hyzx_zxck
        commonBean.titleBase = "组讯查看"
        mList.add(commonBean)

        commonBean = BaseDataBean()
        commonBean.imgResourceBase = R.drawable.hyzx_mgg
        commonBean.titleBase = "免广告"
        mList.add(commonBean)



    }


    private fun initData() {
        // initData and retry both show the loading view and then request from page 1.
        showLoading()
        requestData(true)
    }

    override fun retry() {
        showLoading()
        requestData(true)
    }


    fun initViewData(info: PersonInfoBean) {
        // The coupon block is shown only when couponStatus is 0; the image's selected state marks
        // an already claimed coupon.
        findViewById<LinearLayout>(R.id.yhp_layout).visibility =
            if (info.couponStatus == 0) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.yhp_get_img).isSelected = info.isAlreadyReceive != 0
        findViewById<ImageView>(R.id.yhp_get_img).setOnClickListener {
            // The flag is set to 1 before the request, so a second tap while it runs does nothing;
            // requestGetYhq's error path sets it back to 0.
            if (info.isAlreadyReceive == 0) {
                info.isAlreadyReceive = 1
                requestGetYhq(info)
            }

        }
        // An unclaimed coupon shows the deadline for claiming it, a claimed one the deadline for
        // using it.
        if (info.isAlreadyReceive == 0) {
            findViewById<TypeFaceTextView>(R.id.yhp_time_text).text =
                "领取有效时间:" + info.receiveExpireTime.toYearMonthDayVip()
        } else {
            findViewById<TypeFaceTextView>(R.id.yhp_time_text).text =
                "使用有效时间:" + info.couponExpireTime.toYearMonthDayVip()
        }



        findViewById<CircleImageView>(R.id.header_icon_person).setCircleImageUrl(info.headIcon)
        // Any nonzero vipStatus counts as a member: the badge appears only when vipUrl is
        // non-empty, and the button and texts switch to renewal wording with vipTime as the end
        // date.
        if (info.vipStatus != 0) {
            findViewById<CircleImageView>(R.id.header_icon_person_vip).visibility =
                if (info.vipUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            findViewById<CircleImageView>(R.id.header_icon_person_vip).setCircleImageUrl(
                info.vipUrl, R.drawable.default_placeholder_oval
            )
            findViewById<TypeFaceTextView>(R.id.confirm_text).text = "立即续费会员"
            findViewById<TypeFaceTextView>(R.id.kaitong_tip_text).text =
                "到期时间:" + info.vipTime
            findViewById<TypeFaceTextView>(R.id.vip_tip_text).text = "VIP会员"
            findViewById<TypeFaceTextView>(R.id.vip_info_tip_text).text = "您已成为VIP会员，享有会员特权"
        } else {
            // Non-members get the hidden badge, the sign-up wording and the new-user coupon hint.
            findViewById<CircleImageView>(R.id.header_icon_person_vip).visibility = View.GONE
            findViewById<TypeFaceTextView>(R.id.confirm_text).text = "立即开通会员"
            findViewById<TypeFaceTextView>(R.id.kaitong_tip_text).text = "会员未开通，去开通"
            findViewById<TypeFaceTextView>(R.id.vip_tip_text).text = "成为VIP会员"
            findViewById<TypeFaceTextView>(R.id.vip_info_tip_text).text = "新用户可得优惠券（第一次注册享有）抵扣5元会员费"
        }

    }


    /**
     * 请求页面数据
     * @param isFirst boolean 是否第一次请求数据
     */
    private fun requestData(
        isFirst: Boolean,
    ) {
        // A true isFirst resets paging to page 1; every caller here passes true.
        if (isFirst) {
            setPageNum(1)
        }
        // The subscription is added to the activity's subscription holder from addSub.
        mContext.addSub()
            .add(
                HttpClientInstance().create(object :HttpClientInstance.IHttpMessage{
                    override fun httpMessage(message: String?) {
                        // The hook sees the raw response text; anything without a '{' or not
                        // ending in '}' is ignored.
                        if (message.isNullOrEmpty() || !message.contains("{") || !message.endsWith("}")){
                            return
                        }
                        // Only a literal "code":200 passes, so, for example, a body with "code":
                        // 200 (with a space) is not cached.
                        if (!message.contains("\"code\":200")){
                            return
                        }
                        // Cache the successful raw response for offline use
                        ExecutorObj.newExecutorService().execute {
                            // Cutting at the first '{' drops any prefix before the JSON, e.g.
                            // "x{...}" becomes "{...}".
                            val splitList =  message.indexOf("{")
                            val message = message.substring(splitList)
                            val listType = object : TypeToken<BaseResponse<PersonInfoBean>>() {}.type
                            val response: BaseResponse<PersonInfoBean> = Gson().fromJson(message, listType)
                            // A response whose data is null is parsed but never stored.
                            response.data ?: return@execute
                            val circleLite = CircleInfoLitePal()
                            // Rows are tagged with TYPE_DATA_MINE, the same type the error path
                            // below queries.
                            circleLite.type = CircleInfoLitePal.TYPE_DATA_MINE
                            circleLite.circleJson = message
                            LogUtil.show("缓存到数据库-我的--vip信息--\n" + message, "litepal")
                            circleLite.saveOrUpdate()
                        }
                    }
                })
                    .userInfo(mContext.userID)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                        HttpObserver<PersonInfoBean>(mContext, this) {
                        override fun next(t: BaseResponse<PersonInfoBean>) {
                            // On success the content view and the confirm button are shown; the
                            // fields are filled only when data is non-null.
                            showContentView()
                            findViewById<TypeFaceTextView>(R.id.confirm_text).visibility =  View.VISIBLE
                            t.data?.let {
                                initViewData(it)
                            }

                        }
                        override fun error(errorInfo: String?) {
                            // Fall back to the cached response when the request fails
                            ExecutorObj.newExecutorService().execute {
                                // Runs on a worker thread, taking the first stored row of this
                                // type and parsing it like a live response.
                                val circleLiteInfo = LitePal.where("type=?",CircleInfoLitePal.TYPE_DATA_MINE).findFirst(
                                    CircleInfoLitePal::class.java)
                                if (null!=circleLiteInfo){
                                    val message = circleLiteInfo.circleJson
                                    if (!message.isNullOrEmpty()){
                                        val listType = object : TypeToken<BaseResponse<PersonInfoBean>>() {}.type
                                        val response: BaseResponse<PersonInfoBean> = Gson().fromJson(message, listType)
                                        response.data?.let {
                                            // View updates go back to the UI thread, since this
                                            // block runs on the executor.
                                            mContext.runOnUiThread {
                                                LogUtil.show("解析数据库数据--我的-vip信息---\n" + message, "litepal")
                                                showContentView()
                                                findViewById<TypeFaceTextView>(R.id.confirm_text).visibility =  View.VISIBLE
                                                initViewData(it)
                                            }
                                        }
                                    }
                                }else{
                                    // With no stored row, the observer's default error handling
                                    // runs on the UI thread.
                                    mContext.runOnUiThread {
                                        super.error(errorInfo)
                                    }
                                }
                            }
                        }
                    })
            )
    }

    private fun requestGetYhq(info: PersonInfoBean) {
        // The loading state stays on until next clears it.
        setLoading(true)
        mContext.addSub()
            .add(
                HttpClient.create().getYhq().observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    HttpObserver<String>(mContext, this) {
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)

                        // After a successful claim the image shows as selected and its listener is
                        // replaced by an empty one, so later taps do nothing.
                        findViewById<ImageView>(R.id.yhp_get_img).isSelected = true
                        findViewById<ImageView>(R.id.yhp_get_img).setOnClickListener {

                        }
                        // Posting UpdateEvent makes eventInfo refetch user info, which redraws the
                        // coupon texts from the server's state.
                        EventBusUtil.post(UpdateUserInfoActivity.UpdateEvent())
                    }


                    override fun error(errorInfo: String?) {
                        super.error(errorInfo)
                        // Resetting the flag lets the claim listener from initViewData send the
                        // request again.
                        info.isAlreadyReceive = 0

                    }
                })
            )
    }

    private fun initMainRecyclerAdapter(
        mContext: BaseActivity,
        mRecyclerView: RecyclerView,
        mList: ArrayList<BaseDataBean>
    ): BaseRecyclerAdapter<BaseDataBean> {
        // Nested scrolling is turned off on the grid.
        mRecyclerView.isNestedScrollingEnabled = false
        // Each item_vip_info cell takes mList[position]: the drawable becomes the icon's
        // background and the title goes into the text view.
        val mAdapter = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_vip_info, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(
                mHolder: RecyclerView.ViewHolder,
                position: Int
            ) {
                if (mHolder is MainViewHolder) {
                    val itemView = mHolder.itemView
                    val listBean = mList[position]
                    itemView.findViewById<ImageView>(R.id.order_img).setBackgroundResource(listBean.imgResourceBase)
                    itemView.findViewById<TypeFaceTextView>(R.id.order_text).text =
                        listBean.titleBase
                }
            }
        }
        mAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, mViewHolder: RecyclerView.ViewHolder) {
                // Taps on tiles are only checked by isFastClick.
                if (mContext.isFastClick()) return
                val listBean = mList[position]

            }
        }
        // A vertical grid of four columns, so seven tiles lay out as one full row and one row of
        // three.
        val mLinearLayoutManager = GridLayoutManager(
            mContext,
            4
        )
        mLinearLayoutManager.orientation = GridLayoutManager.VERTICAL
        val itemAnimator: RecyclerView.ItemAnimator? = mRecyclerView.itemAnimator
        // A change duration of 0 makes item change updates redraw without a cross-fade animation.
        itemAnimator?.changeDuration = 0
        mRecyclerView.layoutManager = mLinearLayoutManager
        mRecyclerView.adapter = mAdapter

        return mAdapter
    }
}
