/*
 * Lists VIP plans in a refreshable list and pays for the chosen one. requestData fills mList and
 * resets selected to 0. The header button passes mList[selected] to choosePayWay, whose dialog
 * reports the chosen method on dismiss and then calls requestOrder. The returned order string goes
 * to pay, which starts the Alipay runnable on a new thread or runs WxPayRunnable on the current
 * one. eventPay then handles the BusEvent of type 1 that carries the outcome.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.BusEvent
import cn.beldarix.baseframe.bean.VipListInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.widget.TypeFaceTextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.text.DecimalFormat

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.ZhifuDialogFragment

/**
 * 开通会员: the VIP plans (platform/getVipList); pick one, choose Alipay or WeChat pay, and the order
 * (payment/recharge_vip) is paid in that app; the result arrives as BusEvent type 1.
 */
class VipChongzhiActivity : AppBaseActivity() {
    private val mList = ArrayList<VipListInfoBean>()
    /**
     * Index into mList of the highlighted plan. Each load sets it back to 0, so a shorter reloaded
     * list cannot leave it pointing past the end: with 3 plans and selected 2, a reload that
     * returns 1 plan gives selected 0.
     */
    private var selected = 0
    /**
     * Set by the dialog's dismiss callback before requestOrder runs; pay reads it later to choose
     * the payment app, since the method is not passed as a parameter.
     */
    private var way = ZhifuDialogFragment.WAY_ALIPAY
    private lateinit var mAdapter: BaseRecyclerAdapter<VipListInfoBean>

    override fun getLayoutId(): Int = R.layout.activity_recycler_srl

    override fun getEmptyLayout(): View {
        return findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById<RelativeLayout>(R.id.header_layout))
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "开通会员"
        val pay = findViewById<TypeFaceTextView>(R.id.fabiao_text)
        pay.text = "立即开通"
        pay.visibility = View.VISIBLE
        pay.setOnClickListener {
            // The emptiness check keeps mList[selected] from throwing before the first load
            // finishes or when the server returns no plans; isFastClick drops repeated taps.
            if (!isFastClick() && mList.isNotEmpty()) choosePayWay(mList[selected])
        }
        mAdapter = object : BaseRecyclerAdapter<VipListInfoBean>(R.layout.item_vip_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                val view = holder.itemView
                // The row's selected state drives its highlight; a tap moves selected and redraws
                // every row, so the old row loses its highlight and the new one gains it.
                view.isSelected = position == selected
                view.findViewById<TypeFaceTextView>(R.id.name_text).text = info.name
                view.findViewById<TypeFaceTextView>(R.id.price_text).text = "¥" + price(info)
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                selected = position
                // A full redraw is needed because two rows change, the old selection and the new
                // one.
                mAdapter.notifyDataSetChanged()
            }
        })
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
        val srl = findViewById<SmartRefreshLayout>(R.id.srl)
        // The plan list is loaded whole, so only pull-to-refresh is enabled.
        srl.isEnableLoadmore = false
        srl.setOnRefreshListener { requestData() }
        // The first load shows the full-screen loading view; retry from the error view calls
        // requestData again.
        showLoading()
        requestData()
    }

    override fun retry() {
        super.retry()
        requestData()
    }

    private fun requestData() {
        mContext.addSub().add(HttpClient.create().getVipList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<List<VipListInfoBean>>(mContext, this) {
                    override fun next(t: BaseResponse<List<VipListInfoBean>>) {
                        showContentView()
                        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                        mList.clear()
                        // A null data field leaves the list empty, which leads to the no-data view
                        // below.
                        t.data?.let { mList.addAll(it) }
                        selected = 0
                        mAdapter.notifyDataSetChanged()
                        if (mList.isEmpty()) setNoDataView("暂无会员套餐")
                    }
                }))
    }

    private fun choosePayWay(info: VipListInfoBean) {
        // The dialog gets the formatted price for display and TYPE_VIP as its kind.
        val dialog = ZhifuDialogFragment.newInstance(price(info), TYPE_VIP)
        dialog.setMOnDismissListener { payWay ->
            way = payWay
            requestOrder(info)
        }
        dialog.show(supportFragmentManager, ZhifuDialogFragment::class.java.name)
    }

    /**
     * The "0.##" pattern drops trailing zeros and keeps at most two decimals: 30.0 gives 30, 29.9
     * gives 29.9, and 19.999 rounds to 20.
     */
    private fun price(info: VipListInfoBean): String = DecimalFormat("0.##").format(info.money)

    private fun requestOrder(info: VipListInfoBean) {
        // Loading blocks the screen while the order is created; next clears it before handing the
        // order to pay.
        setLoading(true)
        mContext.addSub().add(HttpClient.create().chongzhiVip(way, info.id).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        pay(t.data)
                    }
                }))
    }

    private fun pay(order: String?) {
        // A null or empty body means there is no payable order, so no payment app is started.
        if (order.isNullOrEmpty()) {
            showToast(mContext, "支付失败")
            return
        }
        if (way == ZhifuDialogFragment.WAY_ALIPAY) {
            if (!AppUtil.checkAliPayInstalled(mContext)) {
                showToast(mContext, "需要安装支付宝应用")
                return
            }
            // PayRunnable is started on its own thread instead of the main thread.
            Thread(PayRunnable(mContext, order)).start()
        } else {
            // The handle is built from the application context rather than this activity; the last
            // argument asks the SDK to check signatures.
            val api = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WX_APP_ID", true)
            if (!api.isWXAppInstalled) {
                showToast(mContext, "需要安装微信应用")
                return
            }
            // run() is called directly, so the WeChat request is parsed and sent on the main
            // thread. JSONObject.getString throws if any expected field is missing from the order.
            WxPayRunnable(api, order).run()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(event: BusEvent) {
        // Every BusEvent reaches this subscriber; only type 1 carries a payment result.
        if (event.getType() != 1) return
        // User info is refreshed after any result, whether success, cancel or failure.
        EventBus.getDefault().post(UpdateUserInfoActivity.UpdateEvent())
        // errCode 0 means paid and closes the screen; -2 means the user cancelled; any other value
        // counts as failure.
        when (event.getErrCode()) {
            0 -> {
                showToast(mContext, "开通成功")
                finish()
            }
            -2 -> showToast(mContext, "取消支付")
            else -> showToast(mContext, "支付失败")
        }
    }

    companion object {
        private const val TYPE_VIP = 1
        /**
         * Starts the screen and returns nothing.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, VipChongzhiActivity::class.java))
        }
    }
}
