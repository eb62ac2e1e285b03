/*
 * Shows a paged, pull-to-refresh list of recruitment entries of one of three kinds, chosen by the
 * type argument, and lets the user enter a selection mode to delete several entries at once.
 * newInstance packs the options into the arguments Bundle, onCreate reads them back, and
 * onCreateView or setUserVisibleHint builds the layout and starts the first load through initData.
 * requestData picks the yingpinList or the zhaopinList endpoint by the isFromYingpin flag and
 * pages through pageNum. Selection state is spread over mList, each entry's isSelectBase and
 * isShowBianjiBase flags, mListId and the isSelected flags of the select-all and delete buttons,
 * and every handler keeps these in step. EventBus events whose eventType equals the adapter's hash
 * code, the same string handed to MainDetailActivity, patch or remove single entries.
 */
package meldeno.yd.test.module.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.AppManager
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpClientInstance
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.AdapterRefreshEvent
import cn.beldarix.baseframe.basebean.BaseDataBean
import cn.beldarix.baseframe.basebean.ResultBean
import cn.beldarix.baseframe.bean.ZhaopinListInfoBean
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.beldarix.baseframe.widget.layoutmanage.ScrollLinearLayoutManager

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.text.DecimalFormat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.module.activity.MainDetailActivity
import meldeno.yd.test.module.activity.YingpinZhushouActivity
import meldeno.yd.test.module.activity.ZhaopinZhushouActivity

class MainListFragment : BaseFragment() {
    /**
     * Also decides which label set initListData builds; a value outside 0..2 leaves an entry's row
     * list as it was.
     */
    internal var type = 0//type  0角色，1幕后人员，2临时演员
    /**
     * Only read in initView, where its negation is passed to initSrlRecycler as the last argument.
     */
    internal var isMainBot = false
    /**
     * Address filter sent with zhaopinList; an empty string means no filter, and both requestData
     * overloads turn "全国" into an empty string.
     */
    private var takeAddress = ""
    /**
     * When true, initData skips the automatic first load, and loading waits for requestSearchData.
     */
    private var isSearch=false//从搜索页面过来

    companion object {
        const val TYPE_JUESE = 0
        const val TYPE_MUHOURENYUAN = 1
        const val TYPE_LINSHIYANYUAN = 2

        /**
         * @param isFromZhaopin 是否从招聘助手管理页面进来
         */
        fun newInstance(type: Int, isMainBot: Boolean = false, isSearch: Boolean = false, takeAddress: String = "", isFromZhaopin: Boolean = false, isFromYingpin: Boolean = false): MainListFragment {
            // The keys written here must match the ones onCreate reads; keeping the options in the
            // arguments lets them survive fragment recreation.
            val fragment = MainListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putBoolean("isMainBot", isMainBot)
            bundle.putBoolean("isSearch", isSearch)
            bundle.putString("takeAddress", takeAddress)
            bundle.putBoolean("isFromZhaopin", isFromZhaopin)
            bundle.putBoolean("isFromYingpin", isFromYingpin)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Empty marker class posted through EventBus; receiving one makes the list reload from page 1
     * in eventInfo(RefreshData).
     */
    class RefreshData

    /**
     * Hands the refresh container to the base class as the layout to use for the empty state.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, for example when the fragment is built without newInstance, every
        // field keeps its default value.
        arguments?.let {
            type = it.getInt("type")
            isMainBot = it.getBoolean("isMainBot")
            isSearch = it.getBoolean("isSearch")
            this.isFromYingpin= it.getBoolean("isFromYingpin")
            this.isFromZhaopin= it.getBoolean("isFromZhaopin")
            takeAddress = it.getString("takeAddress")
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_recycler_srl
    }

    /**
     * Scrolls to the top and starts a refresh with no delay; the drag rate is set to 1.0 just for
     * the automatic refresh and set back to 2.5 right after.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if(isInitRoot()) {
            mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1.0f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Sets up and loads only once: when the view is ready, the page becomes visible and the
        // root layout is not built yet.
        if (isInitView() && isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Layout setup comes before initData, because requestData sends nothing while isInitRoot()
        // is false.
        initRootLayout()
        initData()
        return mView
    }


    /**
     * 返回子管理按钮标题文字
     */
    fun returnSubTitle(): String {
        // Gives the label the manage button should show: "完成" while the delete bar is visible,
        // otherwise "管理", including when the layout isn't built yet.
        var resultText = "管理"
        if(!isInitRoot())return resultText
        if (mView.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility == View.VISIBLE)
            resultText = "完成"
        return resultText
    }

    /**
     * 改变按钮文字状态
     */
    fun changeTextStatus(textview: TextView) {
        // The TextView is kept in bianjiText so a later successful delete can reset its label to
        // "管理". Both branches reset the select-all and delete buttons and clear mListId, so a new
        // selection always starts from nothing.
        if(!isInitRoot())return
        bianjiText = textview
        mView.run {
            // return@run leaves only the run block, so with no entries neither the label nor the
            // delete bar changes.
            if (mList.isEmpty()) return@run
            if (findViewById<LinearLayout>(R.id.delete_layout_parent).visibility == View.VISIBLE) {
                textview.text = "管理"
                findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.GONE
                findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
                findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
                mListId.clear()
                // Leaving selection mode hides every checkbox and drops every entry's selection
                // before the full redraw.
                mList.forEach {
                    it.isShowBianjiBase = false
                    it.isSelectBase = false
                }
                mAdapter.notifyDataSetChanged()
            } else {
                textview.text = "完成"
                findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.VISIBLE
                findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
                findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
                mListId.clear()
                mList.forEach {
                    it.isShowBianjiBase = true
                }
                mAdapter.notifyDataSetChanged()
            }

        }
    }

    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException. Its
     * hashCode string is the key eventInfo matches against eventType.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<ZhaopinListInfoBean>
    internal fun getAdapterOf(): BaseRecyclerAdapter<ZhaopinListInfoBean> = mAdapter
    /**
     * Null until changeTextStatus runs, so the delete callbacks reset its label only through the
     * null-safe call.
     */
    private var bianjiText: TextView? = null//管理按钮文字控件
    internal val mList = arrayListOf<ZhaopinListInfoBean>()//招募数据源
    /**
     * Holds the same bean objects as mList. requestDeleteComment reads the IDs from it, and its
     * size compared with mList's size decides the select-all state.
     */
    internal val mListId=arrayListOf<ZhaopinListInfoBean>()//选中项集合
    internal var  isFromZhaopin=false//是否从招聘助手管理页面
    internal var  isFromYingpin=false//是否从应聘助手管理页面
    override fun initView(mView: View) {
        // The delete button only acts while isSelected is true, which the selection handlers set
        // whenever mListId is non-empty; the request goes out only when the dialog callback
        // receives 0.
        mView.findViewById<TypeFaceTextView>(R.id.delete_text).setOnClickListener {
            if (!it.isSelected)
                return@setOnClickListener
            mContext.dialog(message = "确定要删除招募信息吗？") {
                when (it) {
                    0 -> requestDeleteComment()
                }
            }
        }
        mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).setOnClickListener({
            // Select-all copies every mList entry into mListId and marks it selected, so with 4
            // entries mListId ends with 4; clearing empties mListId and unselects all entries. The
            // label and the delete button's state follow the new choice.
            if (it.isSelected) {
                (it as TypeFaceTextView).isSelected = false
                it.text = "全选"
                mList.forEach {
                    it.isSelectBase = false
                }
                mAdapter.notifyDataSetChanged()
                mListId.clear()
                mView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
            } else {
                (it as TypeFaceTextView).isSelected = true
                it.text = "清空"
                mList.forEach {
                    it.isSelectBase = true
                }
                mAdapter.notifyDataSetChanged()
                mListId.clear()
                mListId.addAll(mList)
                mView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = true
            }
        })
        // The adapter shares mList, so later edits to mList show up once a notify call follows.
        mAdapter = initMainRecyclerAdapter(mContext, mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList)
        mContext.initSrlRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), !isMainBot)
        // Pull-down refresh reloads page 1, while load-more asks for the next page with isFirst
        // false.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    /**
     * 删除信息数据请求
     */
    fun requestDeleteComment() {
        setLoading(true)
        // The two branches differ only in the endpoint and the ID used: getNoticeId in the yingpin
        // view, getId otherwise. IDs are joined with commas, so selected IDs 3, 5 and 9 give
        // "3,5,9".
        if(isFromYingpin) {
            var deleteIDs = ""
            mListId.forEach {
                if (TextUtils.isEmpty(deleteIDs)) {
                    deleteIDs = deleteIDs + it.getNoticeId()
                } else {
                    deleteIDs = deleteIDs + "," + it.getNoticeId()
                }
            }
            mContext.addSub().add(HttpClient.create().deleteNotify(deleteIDs).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this) {
                        override fun next(t: BaseResponse<String>) {
                            setLoading(false)
                            mView.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.GONE
                            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
                            mView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
                            bianjiText?.text = "管理"
                            mListId.clear()
                            // Walks backwards so removeAt doesn't shift indices still to be
                            // visited. Removal goes by each entry's isSelectBase flag because
                            // mListId is already cleared. With 5 entries and indices 1 and 3
                            // selected, 3 is removed first, then 1, leaving 3.
                            for (index in mList.size - 1 downTo 0) {
                                val info = mList[index]
                                info.isShowBianjiBase = false
                                if (info.isSelectBase) {
                                    mList.removeAt(index)
                                }
                            }
                            mAdapter.notifyDataSetChanged()
                            if (mList.isEmpty()) {
                                setNoDataView()
                            }
                            bianjiVisibility()
                        }
                    }))
        }else{
            var deleteIDs = ""
            mListId.forEach {
                if (TextUtils.isEmpty(deleteIDs)) {
                    deleteIDs = deleteIDs + it.getId()
                } else {
                    deleteIDs = deleteIDs + "," + it.getId()
                }
            }
            mContext.addSub().add(HttpClient.create().deleteZhaopin(deleteIDs).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this) {
                        override fun next(t: BaseResponse<String>) {
                            setLoading(false)
                            mView.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.GONE
                            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
                            mView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
                            bianjiText?.text = "管理"
                            mListId.clear()
                            // Same backwards removal as the yingpin branch; every remaining entry
                            // also leaves selection mode.
                            for (index in mList.size - 1 downTo 0) {
                                val info = mList[index]
                                info.isShowBianjiBase = false
                                if (info.isSelectBase) {
                                    mList.removeAt(index)
                                }
                            }
                            mAdapter.notifyDataSetChanged()
                            if (mList.isEmpty()) {
                                setNoDataView()
                            }
                            bianjiVisibility()
                        }
                    }))
        }
    }

    /**
     * 招聘客端首页搜索数据请求
     */
    override fun requestSearchData(isFirst: Boolean) {
        if(isInitRoot()) {
            // In search mode an empty list gets the full loading view, while a list that already
            // has data shows setLoading(true) only if the page is visible; outside search mode the
            // call just goes on to requestData.
            if (isSearch){
                if (mList.isEmpty()) {
                    showLoading()
                } else {
                    if(isUserVisible){
                        setLoading(true)
                    }
                }
            }
            requestData(isFirst)
        }
    }

    /**
     * 数据初始化
     */
    private fun initData() {
        // Search instances wait for requestSearchData instead of loading on their own.
        if(!isSearch) {
            showLoading()
            requestData(true)
        }
    }


    override fun onResume() {
        super.onResume()
        if(!isInitRoot())return
    }

    override fun retry() {
        // Used after a failed load: shows loading again and restarts from page 1.
        showLoading()
        requestData(true)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        LogUtil.show("=====AppManager.isForeground(mContext, mContext::class.java.name):${AppManager.isForeground(mContext, mContext::class.java.name)}=====mContext::class.java.name====${mContext::class.java.name}===","appmanager")
        // Events meant for another list instance carry a different adapter hash and fall through
        // the outer when untouched.
        when (event.eventType) {
            mAdapter.hashCode().toString() -> {
                when (event.operateType) {
                    // Sets the matching entry's isEnd from the result. The row is redrawn only
                    // when AppManager.isForeground reports false for the hosting activity's class,
                    // and the return leaves eventInfo at the first matching id.
                    7 -> {
                        mList.forEachIndexed { index, info ->
                            if (info.getId() == event.operateId) {
                                val result: ResultBean = event.resultBean
                                info.setIsEnd(result.getResult())
                                if(!AppManager.isForeground(mContext, mContext::class.java.name)){
                                    mAdapter.notifyItemChanged(index)
                                }
                                return
                            }
                        }
                    }

                    4 -> {
                        // Scans from the end and removes only the last entry with the matching id;
                        // the whole list is redrawn even when no id matched.
                        for (index in (mList.size - 1) downTo 0) {
                            if (mList[index].getId() == event.operateId) {
                                mList.removeAt(index)
                                break
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                        if (mList.isEmpty()) {
                            setNoDataView()
                        }
                    }

                    8 -> {
                        // Works like case 7 but stores the result through setIsYingpin.
                        mList.forEachIndexed { index, info ->
                            if (info.getId() == event.operateId) {
                                val result: ResultBean = event.resultBean
                                info.setIsYingpin(result.getResult())
                                if(!AppManager.isForeground(mContext, mContext::class.java.name)){
                                    mAdapter.notifyItemChanged(index)
                                }
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshData) {
        // Ignored until the layout is built; otherwise reloads from page 1.
        if (!isInitRoot()) return
        requestData(true)
    }

    /**
     *招联首页 地址搜索过滤
     */
    fun requestData(takeAddress: String) {
       if (isInitRoot()) {
                // Any other value, including an empty string, is stored as given; the list then
                // reloads from page 1.
                if(takeAddress == "全国") {
                    this.takeAddress = ""
                }else{
                    this.takeAddress = takeAddress
                }
                requestData(true)
        }
    }

    /**
     * 数据请求
     */
    fun requestData(isFirst: Boolean) {
       if (isInitRoot()) {
            // A refresh resets pageNum to 1; for load-more pageNum is sent as it stands, and this
            // method never increases it.
            if (isFirst) pageNum = 1
            //应聘列表/招聘列表
            var userId: Int? = null
            // Only the two manage views filter by the current user; the public list sends a null
            // userId.
            if (isFromZhaopin||isFromYingpin) {
                userId = mContext.getUserID()
            }
           // yingpinList takes no address or keyword; zhaopinList also gets takeAddress, with "全国"
           // sent as empty, and getKeyWord().
           if(isFromYingpin){
               mContext.addSub().add(HttpClient.create().yingpinList(type,userId,pageNum).observeOn(AndroidSchedulers.mainThread())
                       .subscribe(YingpinListObserver(this, isFirst, mContext, this)))
           }else {
               mContext.addSub().add(HttpClientInstance().create(RequestDataHttpMessage(this, isFirst))
                       .zhaopinList(type, userId, pageNum, if(takeAddress == "全国") "" else takeAddress, getKeyWord()).observeOn(AndroidSchedulers.mainThread())
                       .subscribe(RequestDataCacheObserver(this, isFirst, mContext, this)))
           }
        }
    }

    fun bianjiVisibility() {
        // Shows the manage button again when the host is one of the two assistant activities; with
        // no attached activity or another host nothing happens.
        if (activity != null) {
            val mContext = mContext
            if (mContext is ZhaopinZhushouActivity) {
                mContext.setBianjiVisibility(View.VISIBLE)
            }else if(mContext is YingpinZhushouActivity){
                mContext.setBianjiVisibility(View.VISIBLE)
            }
        }
    }

    fun initListData(info: ZhaopinListInfoBean){
        // Rebuilds the entry's row list as five title and content pairs. Missing values become
        // empty strings, and only the last row, the fee, uses the price color for both title and
        // content. The third row shows getPlayRole, getPosition or getTakeAddress for type 0, 1 or
        // 2. Since the clear call sits inside each branch, any other type keeps the old rows.
        var titleColor = resources.getColor(R.color.gray_6)
        var infoColor = resources.getColor(R.color.black)
        var priceColor = resources.getColor(R.color.main_color)

        when(type){
            0 -> {//角色列表
                info.getListBase().clear()
                val titlesList = arrayOf("出品公司：", "剧名：", "饰演角色：", "拍摄时间：", "拍摄费用：")
                val dataList = arrayOf(info.getCompanyName() ?: "", info.getDramaName() ?: "", info.getPlayRole()?: "", info.getCycle()?: "", info.getSalary()?: "")
                val titleColorList = arrayOf(titleColor, titleColor, titleColor, titleColor, priceColor)
                val dataColorList = arrayOf(infoColor, infoColor, infoColor, infoColor, priceColor)
                //控件数据加载
                for (index in titlesList.indices) {
                    val demoBean = BaseDataBean()
                    demoBean.setTitleBase(titlesList[index])
                    demoBean.setContentBase(dataList[index])
                    demoBean.setTitleColorBase(titleColorList[index])
                    demoBean.setContentColorBase(dataColorList[index])
                    info.getListBase().add(demoBean)
                }
            }
            1 -> {//幕后人员
                info.getListBase().clear()
                val titlesList = arrayOf("出品公司：", "剧名：", "职位：", "拍摄时间：", "拍摄费用：")
                val dataList = arrayOf(info.getCompanyName() ?: "", info.getDramaName() ?: "", info.getPosition()?: "", info.getCycle()?: "", info.getSalary()?: "")
                val titleColorList = arrayOf(titleColor, titleColor, titleColor, titleColor, priceColor)
                val dataColorList = arrayOf(infoColor, infoColor, infoColor, infoColor, priceColor)
                //控件数据加载
                for (index in titlesList.indices) {
                    val demoBean = BaseDataBean()
                    demoBean.setTitleBase(titlesList[index])
                    demoBean.setContentBase(dataList[index])
                    demoBean.setTitleColorBase(titleColorList[index])
                    demoBean.setContentColorBase(dataColorList[index])
                    info.getListBase().add(demoBean)
                }
            }
            2 -> {//临时演员
                info.getListBase().clear()
                val titlesList = arrayOf("出品公司：", "剧名：", "拍摄地点：", "拍摄时间：", "拍摄费用：")
                val dataList = arrayOf(info.getCompanyName() ?: "", info.getDramaName() ?: "", info.getTakeAddress()?: "", info.getCycle()?: "", info.getSalary()?: "")
                val titleColorList = arrayOf(titleColor, titleColor, titleColor, titleColor, priceColor)
                val dataColorList = arrayOf(infoColor, infoColor, infoColor, infoColor, priceColor)
                //控件数据加载
                for (index in titlesList.indices) {
                    val demoBean = BaseDataBean()
                    demoBean.setTitleBase(titlesList[index])
                    demoBean.setContentBase(dataList[index])
                    demoBean.setTitleColorBase(titleColorList[index])
                    demoBean.setContentColorBase(dataColorList[index])
                    info.getListBase().add(demoBean)
                }
            }
        }
    }

    /**
     * 招募列表或管理列表RecyclerView加载
     */
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: HeaderRecyclerView, list: ArrayList<ZhaopinListInfoBean>): BaseRecyclerAdapter<ZhaopinListInfoBean> {
        // 6 dp converted to pixels and passed to MainListAdapter.
        val baseDp = StringUtil.dp2px(6f)
        val df = DecimalFormat("0.00")
        val adapter = MainListAdapter(this, list, baseDp, R.layout.item_main_list, list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            // Outside selection mode a click opens the detail screen, throttled by isFastClick,
            // and passes the adapter's hash string that eventInfo compares eventType against. In
            // selection mode the click flips the row's checkbox, its isSelectBase flag and its
            // place in mListId.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val dataInfo = list[position]
                val rootView = holder.itemView
                if (!dataInfo.isShowBianjiBase) {
                    if (!baseActivity.isFastClick()) {
                        MainDetailActivity.newInstance(mContext, type, dataInfo.getId(), dataInfo.getUserId(), dataInfo.getDramaName() ?: "", adapter.hashCode().toString(), dataInfo, isFromZhaopin,isFromYingpin)
                    }
                } else {
                    // The checkbox's own isSelected state decides whether this click selects or
                    // unselects the entry.
                    if (rootView.findViewById<ImageButton>(R.id.select_tip_img).isSelected) {
                        rootView.findViewById<ImageButton>(R.id.select_tip_img).isSelected = false
                        dataInfo.isSelectBase = false
                        mListId.remove(dataInfo)
                    } else {
                        rootView.findViewById<ImageButton>(R.id.select_tip_img).isSelected = true
                        dataInfo.isSelectBase = true
                        mListId.add(dataInfo)
                    }
                    // The buttons are recomputed from the counts: 3 of 3 selected shows "清空" on
                    // select-all, 2 of 3 shows "全选", and 0 selected also turns off the delete
                    // button.
                    if (mListId.size > 0) {
                        mView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = true
                        if (mListId.size == list.size) {
                            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = true
                            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "清空"
                        } else {
                            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
                            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                        }
                    } else {
                        mView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
                        mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
                        mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
                    }
                }
            }
        })
        val linearManager = ScrollLinearLayoutManager(baseActivity)
        linearManager.orientation = LinearLayoutManager.VERTICAL
        // A change duration of 0 makes notifyItemChanged redraw a row without the cross-fade
        // change animation.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = linearManager
        recyclerView.setAdapter(adapter)
        return adapter
    }
}
