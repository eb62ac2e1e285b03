/*
 * Shows a fixed grid of five category tiles built locally, with no network call, and opens
 * KindListActivity when a tile is tapped. onCreate reads the title extra, then initView sets up
 * the header, binds the adapter to mList and hooks pull-to-refresh to requestData before initData
 * loads the first time. requestData rebuilds mList and ends any refresh or load-more gesture.
 * mList is shared by the adapter and initKindData, so the adapter must exist before initKindData
 * calls notifyDataSetChanged.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity

class RuzhuMoreActivity : AppBaseActivity() {
    companion object {
        /**
         * Starts the screen with the title under the "title" extra; the default applies when the
         * caller passes none.
         */
        fun newInstance(mContext: Context, title: String = "入驻更多") {
            mContext.startActivity(Intent(mContext, RuzhuMoreActivity::class.java).putExtra("title", title))
        }
    }

    /**
     * Assigned in initView before initData runs, because initKindData calls notifyDataSetChanged
     * on it.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<KindInfoBean>
    private var title: String = ""
    /**
     * Type codes stored in each KindInfoBean and matched in the click handler; the tiles are added
     * in this same 0 to 4 order.
     */
    private var TYPE_DAOYAN = 0
    private val TYPE_JUBEN = 1
    private val TYPE_YANYUAN = 2
    private val TYPE_MUHOURENYUAN = 3
    private val TYPE_YINGSHIZULIN = 4

    override fun getLayoutId(): Int {
        return R.layout.activity_recycler_srl
    }

    /**
     * The same instance is handed to the adapter and changed in place, so the adapter always sees
     * the current entries.
     */
    private val mList = ArrayList<KindInfoBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Relies on the extra that newInstance always puts on the intent.
        title = intent.getStringExtra("title")
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById<RelativeLayout>(R.id.header_layout))
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = title

        mAdapter = initMainRecyclerAdapter(mContext, findViewById<HeaderRecyclerView>(R.id.recycler_view), mList)

        // A pull-to-refresh only rebuilds the same five local entries.
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }
        initData()
    }

    private fun initData() {
        showLoading()
        requestData()
    }

    override fun retry() {
        super.retry()
        requestData()
    }

    /**
     * All work here is synchronous, so the loading state shown by initData is replaced by content
     * at once; both finish calls close whichever gesture is active.
     */
    private fun requestData() {
        initKindData()
        showContentView()
        findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
    }

    override fun getEmptyLayout(): View {
        return findViewById<SmartRefreshLayout>(R.id.srl)
    }

    private fun initKindData() {
        // Clearing first keeps the count at five across repeated refreshes instead of appending
        // duplicates.
        mList.clear()
        mList.add(KindInfoBean().apply {
            name = "导演"
            type = TYPE_DAOYAN
            imgResources = R.drawable.sy_dy
        })
        mList.add(KindInfoBean().apply {
            name = "剧本"
            type = TYPE_JUBEN
            imgResources = R.drawable.sy_jb
        })
        mList.add(KindInfoBean().apply {
            name = "演员"
            type = TYPE_YANYUAN
            imgResources = R.drawable.sy_dy2
        })
        mList.add(KindInfoBean().apply {
            name = "幕后人员"
            type = TYPE_MUHOURENYUAN
            imgResources = R.drawable.sy_mhry
        })
        mList.add(KindInfoBean().apply {
            name = "影视租赁"
            type = TYPE_YINGSHIZULIN
            imgResources = R.drawable.sy_yszl
        })
        // Every entry was replaced, so the whole data set is reported as changed.
        mAdapter.notifyDataSetChanged()
    }

    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        var mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.item_main_kind, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val dataBean = list[position]
                    view.findViewById<ImageView>(R.id.kind_img).setImageResource(dataBean.imgResources)
                    view.findViewById<TypeFaceTextView>(R.id.kind_text).text = dataBean.name
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // A screen opens only when isFastClick returns false, which filters rapid repeat
                // taps.
                if (!baseActivity.isFastClick()) {
                    val dataBean = list[position]
                    // For example, tapping the tile at position 2 reads type 2 and opens
                    // KindListActivity with that tile's name and 48. A type outside 0 to 4 matches
                    // no branch and nothing opens.
                    when (dataBean.type) {
                        TYPE_DAOYAN -> {
                            KindListActivity.newInstance(mContext, dataBean.name,46)
                        }
                        TYPE_JUBEN -> {
                            KindListActivity.newInstance(mContext, dataBean.name,47)
                        }
                        TYPE_YANYUAN -> {
                            KindListActivity.newInstance(mContext, dataBean.name,48)
                        }
                        TYPE_MUHOURENYUAN -> {
                            KindListActivity.newInstance(mContext, dataBean.name,49)
                        }
                        TYPE_YINGSHIZULIN -> {
                            KindListActivity.newInstance(mContext, dataBean.name,50)
                        }
                    }
                }
            }
        })
        // Four columns, so the five tiles lay out as one full row plus a single tile on the second
        // row.
        val layoutManager = GridLayoutManager(baseActivity, 4)
        layoutManager.orientation = RecyclerView.VERTICAL
        // A zero change duration redraws tiles without a change animation when a refresh calls
        // notifyDataSetChanged.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
}
