/*
 * Hosts one KindMoreTuigListFragment in the shared tab-and-ViewPager layout, with the tab strip
 * and its divider hidden. The header's right-hand text becomes a "提交" button that calls confirm()
 * on that fragment. The launcher passes only a title, which defaults to "影文艺推广". It starts the
 * screen only when isNoLoginToLogin returns true. onCreate stores the title before initView, so
 * initViewpager can put it in the header.
 */
package meldeno.yd.test.module.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.support.v4.view.ViewPager

import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.xtablayout.XTabLayout

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.fragment.SearchFragment
import meldeno.yd.test.module.fragment.KindMoreTuigListFragment

/**
 * 更多类别列表
 */
class KindMoreListActivity : AppBaseActivity() {
    private var title: String = ""
    private val mList: MutableList<BaseFragment> = ArrayList()
    private lateinit var mFragmentTuig: KindMoreTuigListFragment
    private var mFragmentBaike: SearchFragment? = null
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
        fun newInstance(mContext: BaseActivity, title: String="影文艺推广") {
            // When isNoLoginToLogin returns false, no activity is started here.
            if (mContext.isNoLoginToLogin())
                mContext.startActivity(Intent(mContext, KindMoreListActivity::class.java)
                        .putExtra("title", title))
        }
    }

    private fun initViewpager() {
        findViewById<View>(R.id.tab_layout_view_line).visibility = View.GONE
        findViewById<FrameLayout>(R.id.tab_layout_parent).visibility = View.GONE
        // Gives the pager a white background behind the fragment.
        findViewById<ViewPager>(R.id.viewpager).setBackgroundColor(resources.getColor(R.color.white))
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = title
        mList.clear()
        val titleList: MutableList<String> = ArrayList()
        titleList.add("影文艺推广")
        findViewById<TypeFaceTextView>(R.id.fabiao_text).text = "提交"
        findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.VISIBLE
        // The listener is attached before mFragmentTuig is assigned below. This works because the
        // lambda reads the field only when clicked, by which time initViewpager has finished.
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener {
            mFragmentTuig.confirm()
        }
        mFragmentTuig = KindMoreTuigListFragment.newInstance()
        mList.add(mFragmentTuig)
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // Unlike the other two screens, this one passes a title list, so the adapter has a page
        // title for setupWithViewPager even though the tab area is hidden.
        mAdapter = FragmentAdapter(supportFragmentManager, mList, titleList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.viewpager))
    }

}
