/*
 * Runs a search screen whose settings arrive as intent extras from the companion `newInstance`.
 * `onCreate` reads them before `initView`, because the pager pages depend on `showType` and the
 * history queries depend on `type`. Search history is kept in LitePal rows partitioned by `type`,
 * and hot terms come from an HTTP call; both are drawn as tappable chips. Submitting a keyword
 * stores it, trims the history, swaps the history panel for the pager and pushes the keyword into
 * every page fragment in `mList`. A city picker updates the location label and sends the chosen
 * name to any `MainListFragment` pages.
 */
package meldeno.yd.test.module.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.db.HistoryLitePal
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.OptionData
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.getCityLocation
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.wheelview.OptionsPickerView

import kotlinx.android.synthetic.main.activity_search.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.MainActivity
import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.fragment.FaxianListFragment
import meldeno.yd.test.module.fragment.KindListFragment
import meldeno.yd.test.module.fragment.MainListFragment
import meldeno.yd.test.module.fragment.PersonFragment
import meldeno.yd.test.module.fragment.SearchFragment
import meldeno.yd.test.module.fragment.TodayZuxunListFragment
import meldeno.yd.test.module.fragment.VodListFragment
import meldeno.yd.test.widget.HistoryLayout

/**
 * 搜索界面
 */
class SearchActivity : AppBaseActivity() {

    /**
     * Assigned in `initViewpager` from `mList` and the tab titles; it is not touched before
     * `initView` runs.
     */
    private lateinit var mAdapter: FragmentAdapter
    private var mOptionData: OptionData? = null
    /**
     * The last picker indexes, passed back to the picker so it reopens at the previous selection.
     */
    private var option1 = 0
    private var option2 = 0
    private var option3 = 0
    /**
     * Used only when `showType` is 5, as the first argument of `KindListFragment.newInstance`.
     */
    private var ruzhuType = 0
    /**
     * Chooses which pages the pager holds. 0 gives four tabbed pages, and 1, 3, 4 and 5 each give
     * one page. Any other value, including 2, gives a `VodListFragment`.
     */
    private var showType = 0

    private var searchHint = "搜索"
    /**
     * Partitions history: every query and delete on `HistoryLitePal` filters with `type=?`, so
     * screens opened with different types keep separate histories.
     */
    var type = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each missing extra falls back to the field's current value, so the defaults above apply.
        type = intent.getIntExtra("type", type)
        ruzhuType = intent.getIntExtra("ruzhuType", ruzhuType)
        showType = intent.getIntExtra("showType", showType)
        searchHint = intent.getStringExtra("searchHint")

        initView()
    }

    /**
     * 搜索历史
     */
    val MAX_NUM = 10
    /**
     * Refilled by `getHistoryData` on each load, newest first by the stored time string.
     */
    val mListHistory = ArrayList<HistoryLitePal>()

    /**
     * 热门搜索
     */
    val mListHot = ArrayList<KindInfoBean>()

    /**
     * The pager's pages. `insertHistory` writes the keyword into each one, and `afterTextChanged`
     * reads their `isHideContent` to decide whether history may reappear.
     */
    private val mList = ArrayList<BaseFragment>()

    override fun onResume() {
        super.onResume()

    }

    /**
     * Shows the right-hand clear icon with 6dp padding only while the field has at least one
     * character; an empty field gets no compound drawables.
     */
    private fun setDrawable(mContext: Context, editText: EditText, rightResource: Int) {
        if (editText.length() < 1) {
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            editText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                mContext.resources.getDrawable(rightResource),
                null
            )
            editText.compoundDrawablePadding = StringUtil.dp2px(6f)
        }
    }

    /**
     * 点击右侧删除图标区域时清空输入
     */
    private fun setRect(editText: EditText, event: MotionEvent) {
        // Touch coordinates are local to the view, matching the local visible rect below.
        val x = event.x.toInt()
        val y = event.y.toInt()

        val rect = Rect()
        editText.getLocalVisibleRect(rect)
        // The clear zone starts 48dp before the visible width. For example, with a visible rect of
        // 0..300px and 48dp = 144px, touches with x from 156 to 300 clear the text. This happens
        // on any touch event in that zone, not only on release.
        rect.left = rect.right - rect.left - StringUtil.dp2px(48f)
        if (rect.contains(x, y)) {
            editText.setText("")
        }
    }

    /**
     * 切换城市
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MainActivity.RefreshLocation) {
        // Delivered by EventBus on the main thread; it rereads the stored city rather than taking
        // a value from the event.
        location_text.setText(mContext.sharedPreferences().getCityLocation())
    }

    override fun initView() {
        val city = mContext.sharedPreferences().getCityLocation()
        location_text.setText(city)
        // The picker opens only when `isFastClick` reports false, so rapid repeat taps are
        // ignored.
        location_layout.setOnClickListener {
            if (!mContext.isFastClick()) {
                showChoose()
            }
        }
        StringUtil.setFullScreenAndMargin(
            immersionBar ,
            mContext ,
            header_layout ,
            true ,
            true
        )
        search_edit.hint = searchHint
        // Emoji input is filtered out and the text is capped at 100 characters.
        search_edit.filters = arrayOf<InputFilter>(AppUtil.getInputFilterEmoji() , InputFilter.LengthFilter(100))
        // The image button, the text button and the keyboard search action all run the same
        // hide-keyboard-then-`insertHistory` path.
        search_imgbtn.setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                AppUtil.hideInput(mContext as Activity)
                val keyword = search_edit.text.toString()
                insertHistory(keyword)
            }
        }
        search_text.setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                AppUtil.hideInput(mContext as Activity)
                val keyword = search_edit.text.toString()
                insertHistory(keyword)
            }
        }
        search_edit.setOnTouchListener { v, event ->

            setRect(v as EditText , event)
            // Returning false lets the `EditText` still handle the touch, so focus and cursor
            // placement keep working.
            false
        }
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // History returns only if every page reports `isHideContent`. With the four pages
                // of `showType` 0, one page with `isHideContent` false keeps the results visible.
                if (search_edit.text.isEmpty()) {
                    var isShowHistory = true
                    for (i in mList.indices) {
                        val fragment = mList[i]
                        if (!fragment.isHideContent) {
                            isShowHistory = false
                        }
                    }

                    if (isShowHistory) {
                        history_layout.setVisibility(View.VISIBLE)
                        viewpager_layout.setVisibility(View.INVISIBLE)
                    }
                }

                // Called after every change, so the clear icon disappears as soon as the field
                // becomes empty.
                setDrawable(mContext , search_edit , R.drawable.ic_delete_gray)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        search_edit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext as Activity)
                val keyword = search_edit.text.toString()
                insertHistory(keyword)
            }
            // Returning false leaves the editor action unconsumed for any default handling.
            false
        }
        delete_history.setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                val fragment = AppTipDialogFragment.newInstance("是否删除历史搜索记录?")
                fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        super.onConfirmClick()
                        // Only the current type's rows are deleted; reloading afterwards hides the
                        // history header because the list comes back empty.
                        LitePal.deleteAll(HistoryLitePal::class.java, "type=?", type.toString())
                        getHistoryData()
                    }
                })

                fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        }
        // Hot terms and history load independently at startup; neither waits for the other.
        requestHotData()
        getHistoryData()
        // 拦截点击，避免穿透到下层
        history_layout.setOnClickListener {
        }

        initData()
    }

    private fun initData() {
        initViewpager()
    }

    override fun retry() {
        super.retry()
    }

    fun getHistoryData() {
        // The query is asynchronous; the listener fills the list and rebuilds the chips on its
        // callback.
        LitePal.where("type=?", type.toString()).order("time desc")
            .findAsync(HistoryLitePal::class.java)
            .listen { result ->
                if (null != result) {
                    // A null result leaves the previous list and chips unchanged.
                    mListHistory.clear()
                    mListHistory.addAll(result)
                    if (mListHistory.isEmpty()) {
                        search_history_tip_layout.setVisibility(View.GONE)
                    } else {
                        search_history_tip_layout.setVisibility(View.VISIBLE)
                        // Old chips are removed first so repeated loads do not duplicate them.
                        auto_layout_history.removeAllViews()
                        for (i in mListHistory.indices) {
                            val item = mListHistory[i]
                            val view = HistoryLayout(mContext)
                            view.isClickable = true
                            val keyword = item.keyword
                            view.findViewById<TypeFaceTextView>(R.id.text_item).setText(keyword)
                            // A tap fills the field, puts the cursor at the end and runs the same
                            // search path as typing, including saving the keyword again.
                            view.setOnClickListener {
                                search_edit.setText(keyword)
                                search_edit.setSelection(keyword.length)
                                AppUtil.hideInput(mContext as Activity)
                                insertHistory(keyword)
                            }
                            auto_layout_history.addView(view)
                        }
                    }
                }
            }
    }

    /**
     * 请求热门数据
     */
    private fun requestHotData() {
        // The subscription is handed to `mContext.addSub()`, and results are observed on the main
        // thread because the callback changes views.
        mContext.addSub().add(
            HttpClient.create()
                .hotSearchList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<List<KindInfoBean>>(mContext, this) {
                    override fun next(t: BaseResponse<List<KindInfoBean>>) {
                        val data = t.data
                        // Null data leaves the earlier hot list and chips in place; an empty list
                        // hides the hot header.
                        if (data != null) {
                            mListHot.clear()
                            mListHot.addAll(data)
                            if (mListHot.isEmpty()) {
                                search_history_tip_layout_hot.setVisibility(View.GONE)
                            } else {
                                search_history_tip_layout_hot.setVisibility(View.VISIBLE)
                                auto_layout_history_hot.removeAllViews()
                                for (i in mListHot.indices) {
                                    val item = mListHot[i]
                                    val view = HistoryLayout(mContext)
                                    view.isClickable = true
                                    val keyword = item.name
                                    view.findViewById<TypeFaceTextView>(R.id.text_item).setText(keyword)
                                    view.setOnClickListener {
                                        search_edit.setText(keyword)
                                        search_edit.setSelection(keyword.length)
                                        AppUtil.hideInput(mContext as Activity)
                                        insertHistory(keyword)
                                    }
                                    auto_layout_history_hot.addView(view)
                                }
                            }
                        }
                    }
                })
        )
    }

    /**
     * 插入搜索记录并搜索
     */
    fun insertHistory(keyword: String) {
        // An empty or whitespace-only keyword is ignored entirely: nothing is saved, panels stay
        // as they are and no page is asked to search.
        if (keyword.isBlank()) return
        val bean = HistoryLitePal()
        bean.keyword = keyword
        bean.type = type
        // The current time in milliseconds is stored as a string; it also serves as the key when
        // trimming old rows.
        bean.time = System.currentTimeMillis().toString()
        LitePal.where("type=?", type.toString()).order("time desc")
            .findAsync(HistoryLitePal::class.java)
            .listen { result ->
                if (null != result && result.size >= MAX_NUM) {
                    // With `MAX_NUM` 10 and 12 stored rows, `drop(9)` yields the 3 oldest, which
                    // are deleted, leaving 9. Saving the new bean brings the count back to 10.
                    // Each delete removes every row whose time string equals that row's time.
                    for (o in result.drop(MAX_NUM - 1)) {
                        LitePal.deleteAll(HistoryLitePal::class.java, "time=?", o.time)
                    }
                }
                // The save runs inside the callback, after the trim, and the reload that follows
                // redraws the chips.
                bean.saveOrUpdate()
                getHistoryData()
            }
        // The panel swap and page requests run immediately, without waiting for the database
        // callback above.
        history_layout.visibility = View.INVISIBLE
        viewpager_layout.visibility = View.VISIBLE

        for (f in mList) {
            f.keyWord = keyword
            // Each page receives the keyword and is asked to search with the argument `true`.
            f.requestSearchData(true)
        }
    }

    private fun initViewpager() {
        mList.clear()
        val titles = ArrayList<String>()
        // Only this branch shows tabs: a `PersonFragment` followed by three `MainListFragment`
        // pages of types 0, 1 and 2, matching the four titles. The other branches leave `titles`
        // empty and hide the tab bar.
        if (showType == 0) {
            tab_layout.visibility = View.VISIBLE
            val types = intArrayOf(0, 1, 2)

            titles.add("查看用户")
            titles.add("角色演员")
            titles.add("幕后人员")
            titles.add("临时演员")
            val fragmentPerson = PersonFragment.newInstance(true)
            mList.add(fragmentPerson)
            for (i in 0..2) {
                val fragment = MainListFragment.newInstance(types[i], false, true)
                mList.add(fragment)
            }
        }else if (showType == 1) {
            tab_layout.visibility = View.GONE
            val fragmentFaxian = FaxianListFragment.newInstance(0, false, true)
            mList.add(fragmentFaxian)
        }else if (showType == 3) {
            tab_layout.visibility = View.GONE
            val fragmentBaike = SearchFragment.newInstance(true, true)
            mList.add(fragmentBaike)
        }else if (showType == 4) {
            tab_layout.visibility = View.GONE
            val fragmentZuxun = TodayZuxunListFragment.newInstance(0, true)
            mList.add(fragmentZuxun)
        }else if (showType == 5) {
            tab_layout.visibility = View.GONE
            val fragmentRuzhu = KindListFragment.newInstance(ruzhuType, "入驻", true)
            mList.add(fragmentRuzhu)
        }else {
            tab_layout.visibility = View.GONE
            val fragmentVod = VodListFragment.newInstance(0, false, true)
            mList.add(fragmentVod)
        }

        // Setting the limit to the page count keeps every page alive off screen, so the keyword
        // pushed by `insertHistory` reaches fragments that already exist.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList, titles)
        viewpager.adapter = mAdapter
        // The tab labels come from the adapter, which holds `titles`.
        tab_layout.setupWithViewPager(viewpager)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""
    private fun showChoose() {
        AppUtil.hideInput(mContext as Activity)
        // `OptionData` is created once and reused, but `getAreaList` reloads the area lists each
        // time the picker opens.
        if (mOptionData == null) {
            mOptionData = OptionData()
        }
        val optionData = mOptionData
        optionData?.run {
            getAreaList(mContext)
            val pickerView = AppUtil.initCityPickView(
                mContext, option1, option2, option3,
                areaList1, areaList2, null, object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(
                        options1: Int,
                        options2: Int,
                        options3: Int,
                        unUseInt: Int,
                        unUseView: View?
                    ) {
                        // This local `option1` holds the second-level area name and shadows the
                        // index field, which is set through `this@SearchActivity` below.
                        val option1 = areaList2[options1][options2].name
                        val city = areaList1[options1].name + areaList2[options1][options2].name + areaList3[options1][options2][options3].name
                        // The ids of all three chosen levels are kept in the `option*Id` fields.
                        option1Id = areaList1[options1].id
                        option2Id = areaList2[options1][options2].id
                        option3Id = areaList3[options1][options2][options3].id
                        location_text.text = option1
                        // Only `MainListFragment` pages receive the new name; other page types are
                        // not notified.
                        mList.filterIsInstance<MainListFragment>().forEach { it.requestData(option1) }
                        // The indexes are stored so the next `showChoose` call opens the picker at
                        // this selection.
                        this@SearchActivity.option1 = options1
                        this@SearchActivity.option2 = options2
                        this@SearchActivity.option3 = options3
                    }
                }
            )
            pickerView.show()
        }
    }

    companion object {
        /**
         * Values for `showType`. `TYPE_VOD` (2) has no branch of its own in `initViewpager` and
         * falls to the final `else`, which builds a `VodListFragment`.
         */
        const val TYPE_ALL = 0
        const val TYPE_DONGTAI = 1
        const val TYPE_VOD = 2
        const val TYPE_BAIKE_SELECT = 3
        const val TYPE_ZUXUN = 4
        const val TYPE_RUZHU = 5

        /**
         * Starts the activity instead of returning one. The extra keys match those read in
         * `onCreate`, and each default matches the field default there.
         */
        fun newInstance(
            mContext: Context,
            searchHint: String = "搜索",
            type: Int = 1,
            showType: Int = 0 ,
            ruzhuType: Int = 0
        ) {
            mContext.startActivity(
                Intent(mContext, SearchActivity::class.java)
                    .putExtra("searchHint", searchHint)
                    .putExtra("type", type)
                    .putExtra("showType", showType)
                    .putExtra("ruzhuType", ruzhuType)
            )
        }
    }


}
