/*
 * Recruiting-helper screen with three tabs of MainListFragment, each created with its own type
 * code (0, 1, 2) and paired with a tab title. onCreate reads the title extra, then initView builds
 * the pager. All tabs share the header action text fabiao_text. Tapping it passes it to the
 * current tab's changeTextStatus, and switching tabs resets its label from that tab's
 * returnSubTitle.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View

import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.util.StringUtil

import kotlinx.android.synthetic.main.activity_tab_viewpager_zhushou.*

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.fragment.MainListFragment

class ZhaopinZhushouActivity : AppBaseActivity() {
    companion object {
        /**
         * title defaults to 招募助手 and is read back in onCreate under the same "title" key.
         */
        fun newInstance(mContext: Context, title: String = "招募助手") {
            mContext.startActivity(Intent(mContext, ZhaopinZhushouActivity::class.java)
                .putExtra("title", title))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tab_viewpager_zhushou
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    private lateinit var mAdapter: FragmentAdapter
    private var title: String = ""
    private val mList = ArrayList<MainListFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must be set before initView, because initViewpager copies it into the header title.
        title = intent.getStringExtra("title")
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(getImmersionBar(), mContext, header_layout)
        initData()
        initViewpager()
    }

    private fun initData() {

    }

    /**
     * Lets a hosted fragment show or hide the shared fabiao_text; it takes View constants such as
     * View.VISIBLE or View.GONE.
     */
    fun setBianjiVisibility(visibility: Int) {
        fabiao_text.visibility = visibility
    }

    private fun initViewpager() {
        biaoti_text.text = title
        mList.clear()
        val titles = ArrayList<String>()
        // types[i] pairs with titles[i]: index 1 gives type 1 for 幕后人员. A title added without a
        // matching type would run past this array in the loop.
        val types = arrayOf(0, 1, 2)
        titles.add("角色演员")
        titles.add("幕后人员")
        titles.add("临时演员")
        val size = titles.size
        for (i in 0 until size) {
            val fragment = MainListFragment.newInstance(types[i], false, false, "", true,false)
            mList.add(fragment)
        }
        // The limit equals the page count (3), so no tab is destroyed when it goes off-screen.
        viewpager.offscreenPageLimit = mList.size

        mAdapter = FragmentAdapter(supportFragmentManager, mList, titles)
        viewpager.adapter = mAdapter
        tab_layout.setupWithViewPager(viewpager)
        tab_layout.visibility = View.VISIBLE
        // This is the label for the first tab. onPageSelected replaces it with the selected tab's
        // returnSubTitle on each switch.
        fabiao_text.text = "管理"

        fabiao_text.setOnClickListener {
            // currentItem indexes mList directly, which works because the adapter was built from
            // this same list in the same order.
            mList[viewpager.currentItem].changeTextStatus(fabiao_text)
        }
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                fabiao_text.text = mList[position].returnSubTitle()
            }
        })
    }
}
