/*
 * Shows a paged list of the current user's messages with their replies inside a pull-to-refresh
 * layout, and lets the user post a new message through an input dialog. onCreate reads the launch
 * extras, then initView builds the adapter over mList, wires refresh and load-more to requestData,
 * and calls initData to load page one. requestData and the adapter share mList, and every request
 * reads and advances the inherited pageNum. A successful post reloads the list from page one, so
 * the new message appears.
 */
package meldeno.yd.test.module.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.bean.LiuyanListInfoBean
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.util.toYearMonthDayQianbao
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.beldarix.baseframe.widget.headerrecycler.LinearItemDecoration

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.InputContentDialogFragment

class LiuyanListActivity : AppBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return findViewById<SmartRefreshLayout>(R.id.srl)
    }

    companion object {
        /**
         * Starts the activity directly and returns nothing; title falls back to the default list
         * heading when the caller omits it.
         */
        fun newInstance(mContext: Context, objectId: Int, title: String = "留言列表") {
            mContext.startActivity(Intent(mContext, LiuyanListActivity::class.java).putExtra("objectId", objectId).putExtra("title", title))
        }
    }

    lateinit var mAdapter: BaseRecyclerAdapter<LiuyanListInfoBean>
    private var objectId: Int = 0
    private var title = ""
    val mList = ArrayList<LiuyanListInfoBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        // Passing the current field as the default keeps 0 when the intent carries no objectId.
        objectId = intent.getIntExtra("objectId", objectId)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(getImmersionBar(), mContext, findViewById(R.id.header_layout))
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = title
        mAdapter = initMainRecyclerAdapter(mContext, findViewById(R.id.recycler_view), mList)

        // Pull-down always reloads page one, while pull-up appends the page held in pageNum.
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
        findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.VISIBLE
        findViewById<TypeFaceTextView>(R.id.fabiao_text).text = "新增留言"
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener {
            // The click is ignored when isFastClick reports a tap too soon after the previous one,
            // so repeated taps do not stack dialogs.
            if (!mContext.isFastClick) {
                val fragment = InputContentDialogFragment.newInstance("请输入留言内容", "", 200, false)
                fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(content: String) {
                        // An empty confirmation sends no request.
                        if (content.length > 0) {
                            requestAddLiuyan(content)
                        }
                    }
                }
                fragment.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
            }
        }
        initData()
    }

    private fun initData() {
        showLoading()
        requestData(true)

    }

    /**
     * After the base retry handling, the list reloads from page one.
     */
    override fun retry() {
        super.retry()
        requestData(true)
    }

    /**
     * Posts content against the objectId from the intent. Loading is cleared only in next, which
     * also reloads page one so the list includes the new message.
     */
    fun requestAddLiuyan(content: String) {
        setLoading(true)
        mContext.addSub().add(
            HttpClient.create().addLiuyan(objectId, content, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        mContext.showToastCenterText("留言成功")
                        requestData(true)
                    }

                })
        )
    }

    /**
     * isFirst resets pageNum to 1 before the request; the list itself is cleared only once data
     * arrives. Example: pageNum starts at 1, a first load fetches page 1 and moves it to 2, a
     * load-more fetches page 2 and moves it to 3, and a refresh returns it to 1. The list query
     * uses the user ID, not objectId.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        mContext.addSub().add(
            HttpClient.create().liuyanList(pageNum, mContext.userID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    HttpObserver<BasePageInfoBean<LiuyanListInfoBean>>(mContext, this) {
                    override fun next(t: BaseResponse<BasePageInfoBean<LiuyanListInfoBean>>) {
                        showContentView()
                        val data = t.data
                        // With null data, only the spinners are stopped; pageNum, isLastPage and
                        // the list stay unchanged.
                        if (data != null) {
                            pageNum++
                            isLastPage = data.isIsLastPage
                            // Load-more is switched off once the server flags the last page, so no
                            // request runs past it.
                            findViewById<SmartRefreshLayout>(R.id.srl).isEnableLoadmore = !isLastPage
                            findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                            findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                            if (isFirst) {
                                mList.clear()
                            }
                            // The old size is captured before adding, so it marks where the new
                            // rows begin. With 10 rows shown and 10 new ones, rows 10 to 19 are
                            // reported as inserted.
                            val position = mList.size
                            data.list?.let { mList.addAll(it) }
                            if (isFirst) {
                                // A first page replaces the whole list, so the full data set is
                                // redrawn instead of a range.
                                mAdapter.notifyDataSetChanged()
                            } else {
                                data.list?.let {
                                    mAdapter.notifyItemRangeInserted(position, it.size)
                                }
                            }
                            // The no-data view appears only when the list is still empty after
                            // this response.
                            if (mList.isEmpty()) {
                                setNoDataView()
                            }

                            // The bottom footer appears only on the last page and is removed
                            // otherwise, so it never sits under a list that can still grow.
                            if (isLastPage) {
                                findViewById<HeaderRecyclerView>(R.id.recycler_view).addFooterView(mViewBottom)
                            } else {
                                findViewById<HeaderRecyclerView>(R.id.recycler_view).removeFooterView(mViewBottom)
                            }

                        } else {
                            findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                            findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                        }
                    }

                    // Finishing with false marks the refresh or load as failed. pageNum was not
                    // advanced, so the next load-more asks for the same page again.
                    override fun error(errorInfo: String?) {
                        super.error(errorInfo)
                        findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                    }

                })
        )

    }

    /**
     * The adapter is built over the same list instance as mList, so rows added in requestData show
     * after the notify calls there.
     */
    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<LiuyanListInfoBean>
    ): BaseRecyclerAdapter<LiuyanListInfoBean> {
        val mAdapter = object : BaseRecyclerAdapter<LiuyanListInfoBean>(
            R.layout.item_liuyan_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            @SuppressLint("SetTextI18n")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // The row is read from the shared list by adapter position, so the list must
                    // not change without a matching notify call.
                    val info = list[position]
                    val view = holder.itemView

                    // A null message or reply shows as an empty string after its label.
                    view.findViewById<TypeFaceTextView>(R.id.name_message).text = "我：${info.content ?: ""}"

                    view.findViewById<TypeFaceTextView>(R.id.content_message).text = "客服：${info.result ?: ""}"
                    view.findViewById<TypeFaceTextView>(R.id.time_message).text = info.createTime.toYearMonthDayQianbao()

                }
            }
        }
        // Tapping any row opens the same input dialog as the header button; position and holder
        // are unused, so the new message is still posted for objectId and not tied to the tapped
        // row.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (!baseActivity.isFastClick) {
                    val fragment = InputContentDialogFragment.newInstance("请输入留言内容", "", 200, false)
                    fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(content: String) {
                            if (content.length > 0) {
                                requestAddLiuyan(content)
                            }
                        }
                    }
                    fragment.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
                }
            }
        })
        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        val itemDecoration =
            LinearItemDecoration.Builder(baseActivity)
                .setShowLastLine(false)
                .setSpan(R.dimen.dp_05)//间隔
                .setRightPadding(0f)//右边距
                .setLeftPadding(0f)//左边距
                .setColorResource(R.color.gray_e1)//分割线颜色
                .build()
        recyclerView.addItemDecoration(itemDecoration)
        // A zero change duration turns off the change animation. The !! throws if the RecyclerView
        // has no item animator.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter

        return mAdapter
    }
}
