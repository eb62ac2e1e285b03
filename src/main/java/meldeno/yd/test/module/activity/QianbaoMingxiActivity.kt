/*
 * Shows the wallet bill list page by page. initView builds the adapter over mList and wires two
 * gestures: pull-to-refresh reloads from page 1, and load-more fetches the next page. requestData
 * puts each page's result into mList. The page counter is shared state: it is reset only on a
 * first load and advanced only after a response with data, so a request without data is retried
 * with the same page. Load-more is switched off once the server reports the last page.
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
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.bean.QianbaoListInfoBean
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.toYearMonthDayQianbao
import cn.beldarix.baseframe.widget.TypeFaceTextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.text.DecimalFormat

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity

/**
 * 账户明细: every bill of the points wallet (user/wallet_bill_list), newest first, page by page.
 */
class QianbaoMingxiActivity : AppBaseActivity() {
    private val mList = ArrayList<QianbaoListInfoBean>()
    private var page = 1
    /**
     * Assigned in initView; requestData's callback uses it, so initView must run before any
     * request.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<QianbaoListInfoBean>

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
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = intent.getStringExtra("title") ?: "账户明细"
        // Drops trailing zeros and keeps at most two decimals: 12.50 shows as 12.5, and 3.0 shows
        // as 3.
        val format = DecimalFormat("0.##")
        mAdapter = object : BaseRecyclerAdapter<QianbaoListInfoBean>(R.layout.item_qianbao_mingxi, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                val view = holder.itemView
                view.findViewById<TypeFaceTextView>(R.id.name_message).text = info.description ?: ""
                view.findViewById<TypeFaceTextView>(R.id.time_message).text = info.createTime.toYearMonthDayQianbao()
                // Income gets an explicit plus sign, and a negative amount already carries its
                // minus from the formatter, so 5.5 shows +5.5 and -2 shows -2. Zero also gets the
                // plus.
                view.findViewById<TypeFaceTextView>(R.id.num_tip_text).text =
                        if (info.money >= 0) "+" + format.format(info.money) else format.format(info.money)
            }
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
        val srl = findViewById<SmartRefreshLayout>(R.id.srl)
        srl.setOnRefreshListener { requestData(true) }
        srl.setOnLoadmoreListener { requestData(false) }
        showLoading()
        requestData(true)
    }

    override fun retry() {
        super.retry()
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        // A refresh restarts from page 1; load-more keeps the current counter.
        if (isFirst) page = 1
        mContext.addSub().add(HttpClient.create().qianbaoList(page).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<BasePageInfoBean<QianbaoListInfoBean>>(mContext, this) {
                    override fun next(t: BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>) {
                        showContentView()
                        val srl = findViewById<SmartRefreshLayout>(R.id.srl)
                        // Both spinners are stopped on every response, whichever one started the
                        // request.
                        srl.finishRefresh()
                        srl.finishLoadmore()
                        val data = t.data ?: return
                        // Only advanced after a non-null page, so a response without data asks for
                        // the same page next time.
                        page++
                        srl.isEnableLoadmore = !data.isIsLastPage
                        // The list is cleared only now, after the first page has arrived, so a
                        // refresh that returns no data or fails keeps the old rows.
                        if (isFirst) mList.clear()
                        data.list?.let { mList.addAll(it) }
                        mAdapter.notifyDataSetChanged()
                        if (mList.isEmpty()) setNoDataView("暂无明细")
                    }

                    override fun error(errorInfo: String?) {
                        super.error(errorInfo)
                        val srl = findViewById<SmartRefreshLayout>(R.id.srl)
                        // Passing false marks the refresh or load as failed. page is unchanged, so
                        // the next load asks for the same page again.
                        srl.finishRefresh(false)
                        srl.finishLoadmore(false)
                    }
                }))
    }

    companion object {
        fun newInstance(mContext: Context, title: String) {
            mContext.startActivity(Intent(mContext, QianbaoMingxiActivity::class.java).putExtra("title", title))
        }
    }
}
