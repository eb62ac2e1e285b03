/*
 * Shows the favorites list as a single CollectListFragment page in a ViewPager, under a header
 * whose action text works with that fragment. newInstance passes a start position, which onCreate
 * stores before initView runs initViewpager. A click on the action text is forwarded, with the
 * view itself, to the fragment of the current page. A page change sets the label from that
 * fragment's returnSubTitle. The tab strip gets custom tab views but is then hidden.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View

import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.activity_tab_viewpager.*

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.fragment.CollectListFragment

class CollectListActivity : AppBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_tab_viewpager
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    companion object {
        fun newInstance(mContext: Context, position: Int = 0) {
            mContext.startActivity(
                Intent(mContext, CollectListActivity::class.java)
                    .putExtra("position", position)
            )

        }
    }

    private var position = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       position= intent.getIntExtra("position",0)
        initView()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(
            getImmersionBar(),
            getMContext(),
            header_layout
        )
        initData()
        initViewpager()
    }

    private fun initData() {

    }

    /**
     * This is public so other code can show or hide the header action text. It changes only
     * visibility, not the label.
     */
    fun setBianjiVisibility(visibility: Int){
        fabiao_text.visibility = visibility
    }

    private val mList = ArrayList<CollectListFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: CollectListFragment
    private fun initViewpager() {
        mList.clear()
        val stringList = ArrayList<String>()
        stringList.add("收藏")

        biaoti_text.text = "收藏"
        fabiao_text.text = "管理"
        fabiao_text.setOnClickListener {
            // The fragment is looked up at click time from the pager's current index, so the click
            // goes to whichever page is showing.
            val fragmentTmp = mList[viewpager.currentItem]
            fragmentTmp.changeTextStatus(fabiao_text)
        }

        mFragment = CollectListFragment.newInstance()
        mList.add(mFragment)
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
        // With only one page, any stored position is clamped to index 0.
        viewpager.setCurrentItem(position, false)
        tab_layout.setupWithViewPager(viewpager)

        (0 until mList.size).forEach {
            // forEach is inline, so this return leaves initViewpager itself. A missing tab
            // therefore also skips hiding the tab layout and adding both listeners below.
            val tab = tab_layout.getTabAt(it) ?: return
            val mView = LayoutInflater.from(getMContext()).inflate(R.layout.item_tab_text, null)
            tab.customView = mView
            val titleTextView = mView.findViewById<TypeFaceTextView>(R.id.tab_text)
            titleTextView.text = stringList[it]
            // Only the first tab's custom view starts selected, which matches the pager's page
            // since that page is always index 0.
            mView.isSelected = it == 0
        }
        tab_layout.visibility = View.GONE
        tab_layout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab) {

            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {
            }

            override fun onTabSelected(tab: XTabLayout.Tab) {
                viewpager.setCurrentItem(tab.position, false)
            }
        })
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // This runs only when the selected page changes. With one page, the label keeps
                // the value set above unless other code changes it.
                fabiao_text.text=mList[position].returnSubTitle()
            }

        })

    }


    override fun onDestroy() {
        super.onDestroy()
    }
}
