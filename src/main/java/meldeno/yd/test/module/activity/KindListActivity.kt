/*
 * Shows one KindListFragment for the category type and title passed in the launching Intent,
 * inside the shared tab-and-ViewPager layout with the tab strip hidden. onCreate reads both extras
 * before initView, because initViewpager uses them for the header text, the fragment and the
 * search launcher. The header gets a search button that opens SearchActivity with the same title
 * and type. It also gets a "管理" text whose clicks go to the fragment on the current page. The
 * fragment list and the tab title list are filled in step, index by index, to build the tab views.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.support.v4.view.ViewPager

import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.xtablayout.XTabLayout

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.fragment.KindListFragment

/**
 * 类别列表
 */
class KindListActivity : AppBaseActivity() {
    private var type: Int = 0
    private var title: String = ""
    /**
     * Pages in ViewPager order. The "管理" click handler indexes this list with the pager's
     * currentItem, so it must stay aligned with the adapter's pages.
     */
    private val mList: MutableList<KindListFragment> = ArrayList()
    private lateinit var mFragment: KindListFragment
    private lateinit var mAdapter: FragmentAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_tab_viewpager
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        // The field's starting value of 0 is the fallback when the Intent carries no "type" extra.
        type = intent.getIntExtra("type", type)
        initView()
    }


    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById(R.id.header_layout))
        initData()
        initViewpager()
    }

    private fun initData() {

    }

    fun setBianjiVisibility(visibility: Int) {

    }

    companion object {
        /**
         * Candidate values for the "type" extra. The chosen value is passed on unchanged to
         * KindListFragment and SearchActivity.
         */
        const val TYPE_DAOYAN = 46//导演
        const val TYPE_JUBEN = 47//剧本
        const val TYPE_YANYUAN = 48//演员
        const val TYPE_MUHOURENYUAN = 49//幕后人员
        const val TYPE_YINGSHIZL = 50//影视资料

        /**
         * Puts the extras under the "title" and "type" keys that onCreate reads back. No login
         * check is made before starting.
         */
        fun newInstance(mContext: Context, title: String, type: Int) {
            mContext.startActivity(Intent(mContext, KindListActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("type", type))
        }
    }

    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding a second copy of the page.
        mList.clear()
        val titleList: MutableList<String> = ArrayList()
        titleList.add(title)
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = title
        findViewById<ImageButton>(R.id.more_img).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.more_img).setImageResource(R.drawable.fx_sousuo)
        findViewById<ImageButton>(R.id.more_img).setOnClickListener {
            // Skips the click when isFastClick reports true, so quick repeated taps open at most
            // one search screen.
            if (!mContext.isFastClick())
                SearchActivity.newInstance(mContext, "搜索" + title, SearchActivity.TYPE_RUZHU, 5, type)
        }
        findViewById<TypeFaceTextView>(R.id.fabiao_text).text = "管理"
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener {
            // Looks up the fragment at the pager's current index. With the single page added
            // below, that is always index 0.
            mList[findViewById<ViewPager>(R.id.viewpager).currentItem]
                    .changeTextStatus(findViewById(R.id.fabiao_text))
        }
        mFragment = KindListFragment.newInstance(type, title)
        mList.add(mFragment)
        // Setting the limit to the page count keeps every page alive off screen. Here that gives a
        // limit of 1.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.viewpager))
        for (i in 0 until mList.size) {
            // A missing tab exits the whole method, not just the loop, so the tab layout would
            // then not be hidden.
            val tab = findViewById<XTabLayout>(R.id.tab_layout).getTabAt(i) ?: return
            val customView = LayoutInflater.from(mContext).inflate(R.layout.item_tab_text, null)
            tab.customView = customView
            val tabText = customView.findViewById<TypeFaceTextView>(R.id.tab_text)
            tabText.text = titleList[i]
            // Only the first tab's view starts selected.
            customView.isSelected = (i == 0)
        }
        findViewById<XTabLayout>(R.id.tab_layout).visibility = View.GONE
    }

}
