/*
 * Generic paged list with a manage mode; subclasses supply the row layout, binding, page request
 * and an optional delete request. requestData fetches a page, and PageListObserver feeds it into
 * mList and mAdapter. listLoaded then tells the host activity whether the manage button should
 * show. In manage mode, taps toggle rows in mListSelect, 全选 selects every selectable row, and 删除
 * asks for confirmation before deleteSelected sends deleteRequest. mAdapter is created in initView
 * and requestData reads it, so initView must run before any load.
 */
package meldeno.yd.test.module.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.module.activity.CarListActivity
import meldeno.yd.test.module.activity.CollectListActivity
import meldeno.yd.test.module.activity.KindListActivity
import meldeno.yd.test.module.activity.SysNotifyListActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment

/**
 * A paged list in fragment_recycler_srl with the "管理" mode of the list screens: the host's button
 * calls changeTextStatus, rows then toggle a selection (select_tip_img), 全选/清空 and 删除 remove the
 * selected rows through deleteRequest.
 */
abstract class ManageListFragment<T> : BaseFragment() {
    val mList = ArrayList<T>()
    /**
     * Selection is kept by equals/hashCode of T, so a row cannot be selected twice. Insertion
     * order is kept, which is the order deleteSelected passes to deleteRequest.
     */
    private val mListSelect = LinkedHashSet<T>()
    private var isManage = false
    /**
     * Assigned in initView; any earlier read throws.
     */
    lateinit var mAdapter: BaseRecyclerAdapter<T>

    abstract fun itemLayout(): Int

    abstract fun bindItem(view: View, info: T)

    /** The page request, or null when the list has no source. */
    abstract fun pageRequest(page: Int): Observable<BaseResponse<BasePageInfoBean<T>>>?

    open fun deleteRequest(selected: List<T>): Observable<*>? = null

    /**
     * A row returning false never shows the mark, ignores taps in manage mode, is skipped by 全选
     * and does not count toward listLoaded.
     */
    open fun isSelectable(info: T): Boolean = true

    open fun onItemClick(info: T) {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // This and setUserVisibleHint both require !isInitRoot, so the first load runs from
        // whichever of the two sees the fragment visible. setUserVisibleHint also waits for
        // isInitView, because it can be called before the view exists.
        if (!isInitRoot && isUserVisible) {
            initRootLayout()
            showLoading()
            requestData(true)
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView && isVisibleToUser && !isInitRoot) {
            initRootLayout()
            showLoading()
            requestData(true)
        }
    }

    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        // Pull-to-refresh restarts at page 1; load-more keeps the current pageNum.
        srl.setOnRefreshListener { requestData(true) }
        srl.setOnLoadmoreListener { requestData(false) }
        val recyclerView = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
        mAdapter = object : BaseRecyclerAdapter<T>(itemLayout(), mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                val select = holder.itemView.findViewById<View>(R.id.select_tip_img)
                select.visibility = if (isManage && isSelectable(info)) View.VISIBLE else View.GONE
                // Read from the set on every bind, so recycled views never keep a stale mark.
                select.isSelected = mListSelect.contains(info)
                bindItem(holder.itemView, info)
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val info = mList[position]
                if (!isManage) {
                    if (!mContext.isFastClick()) onItemClick(info)
                } else if (isSelectable(info)) {
                    // Toggle: remove returns false when the row was absent, and only then is it
                    // added.
                    if (!mListSelect.remove(info)) mListSelect.add(info)
                    // delete_text's selected state marks whether anything is selected.
                    mView.findViewById<View>(R.id.delete_text).isSelected = mListSelect.isNotEmpty()
                    mAdapter.notifyItemChanged(position)
                }
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
        val quanxuan = mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text)
        quanxuan.setOnClickListener {
            quanxuan.isSelected = !quanxuan.isSelected
            quanxuan.text = if (quanxuan.isSelected) "清空" else "全选"
            // Clearing before adding makes 全选 a full reset: with 5 rows of which 3 are selectable,
            // the set ends with exactly those 3, and 清空 leaves it empty.
            mListSelect.clear()
            if (quanxuan.isSelected) mListSelect.addAll(mList.filter { isSelectable(it) })
            mView.findViewById<View>(R.id.delete_text).isSelected = mListSelect.isNotEmpty()
            mAdapter.notifyDataSetChanged()
        }
        mView.findViewById<View>(R.id.delete_text).setOnClickListener {
            if (mContext.isFastClick()) return@setOnClickListener
            // An empty selection only shows a toast; the dialog does not open.
            if (mListSelect.isEmpty()) {
                showToast(mContext, "请至少选择一个")
                return@setOnClickListener
            }
            val dialog = AppTipDialogFragment.newInstance("确定删除已选择的数据吗？")
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                // Rows are deleted only after the dialog is confirmed.
                override fun onConfirmClick() {
                    deleteSelected()
                }
            }
            dialog.show(childFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    override fun retry() {
        super.retry()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        // Ignored until the root layout has been initialised.
        if (isInitRoot) {
            showLoading()
            requestData(isFirst)
        }
    }

    fun requestData(isFirst: Boolean) {
        if (isFirst) pageNum = 1
        val request = pageRequest(pageNum)
        // With no source, the loading state ends, the refresh spinner stops and the empty view
        // shows; nothing is subscribed.
        if (request == null) {
            showContentView()
            mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            setNoDataView()
            return
        }
        // Results are handled on the main thread because the observer touches mList, mAdapter and
        // views.
        mContext.addSub().add(request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : PageListObserver<T>(this, isFirst, mList, mAdapter) {
                    override fun next(t: BaseResponse<BasePageInfoBean<T>>) {
                        // A fresh first page drops selections left over from the previous list
                        // before super.next handles the rows.
                        if (isFirst) mListSelect.clear()
                        super.next(t)
                        // Runs after super.next, so it sees mList as that call leaves it.
                        listLoaded()
                    }
                }))
    }

    /** Tells the host whether the manage button makes sense (some row can be selected). */
    private fun listLoaded() {
        val visibility = if (mList.any { isSelectable(it) }) View.VISIBLE else View.GONE
        // Only these four host types are told; any other host gets no call.
        when (val host = activity) {
            is SysNotifyListActivity -> host.setBianjiVisibility(visibility)
            is KindListActivity -> host.setBianjiVisibility(visibility)
            is CollectListActivity -> host.setBianjiVisibility(visibility)
            is CarListActivity -> host.setBianjiVisibility(visibility)
        }
    }

    private fun deleteSelected() {
        // A snapshot, so the same rows are sent and later removed even if the set changes
        // meanwhile.
        val selected = mListSelect.toList()
        val request = deleteRequest(selected) ?: return
        // onNext is ignored. An error shows its message, or 删除失败 when the message is null. Rows
        // are removed locally only on completion.
        mContext.addSub().add(request.observeOn(AndroidSchedulers.mainThread()).subscribe({}, {
            showToast(mContext, it.message ?: "删除失败")
        }, {
            mList.removeAll(selected)
            mListSelect.clear()
            mAdapter.notifyDataSetChanged()
            // Deleting the last rows switches to the empty view.
            if (mList.isEmpty()) setNoDataView()
            showToast(mContext, "删除成功")
        }))
    }

    fun returnSubTitle(): String {
        return if (isManage) "完成" else "管理"
    }

    fun changeTextStatus(textView: TextView) {
        // Does nothing before root init. Entering manage mode is blocked on an empty list, but
        // leaving it is always allowed.
        if (!isInitRoot || (mList.isEmpty() && !isManage)) return
        isManage = !isManage
        textView.text = returnSubTitle()
        // Entering or leaving resets the selection, the 全选 toggle and delete_text, then rebinds
        // every row so the marks appear or vanish.
        mListSelect.clear()
        mView.findViewById<View>(R.id.delete_layout_parent).visibility = if (isManage) View.VISIBLE else View.GONE
        val quanxuan = mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text)
        quanxuan.isSelected = false
        quanxuan.text = "全选"
        mView.findViewById<View>(R.id.delete_text).isSelected = false
        mAdapter.notifyDataSetChanged()
    }
}
