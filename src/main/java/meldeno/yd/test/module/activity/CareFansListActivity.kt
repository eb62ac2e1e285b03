/*
 * Shows a user's relation lists as PersonFragment pages in a ViewPager. The layout depends on the
 * entryType extra, which newInstance puts in the Intent along with position and userId. onCreate
 * copies those extras into fields before calling initView, because initViewpager reads all three.
 * ENTRY_TYPE_CARE_FANS builds two tabbed pages (fragment types 0 and 1) and opens the one at
 * position. Any other entry type builds one page of type 2 under a titled header, hides the tab
 * area and ignores position.
 */
package meldeno.yd.test.module.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.viewSetLayoutParamsWh

import kotlinx.android.synthetic.main.activity_tab_viewpager_care_fans.*

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.fragment.PersonFragment

class CareFansListActivity : AppBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_tab_viewpager_care_fans
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    companion object {
        /**
         * entryType defaults to ENTRY_TYPE_CARE_FANS, so callers pass it only for the blacklist
         * screen. The extra keys must match the ones read in onCreate.
         */
        fun newInstance(
            mContext: BaseActivity,
            position: Int, userId: Int, entryType: Int = ENTRY_TYPE_CARE_FANS
        ) {
            mContext.startActivity(
                Intent(mContext, CareFansListActivity::class.java)
                    .putExtra("position", position).putExtra("userId", userId)
                    .putExtra("entryType", entryType)
            )

        }

        const val ENTRY_TYPE_CARE_FANS = 0//入口是从关注/粉丝 处进入
        const val ENTRY_TYPE_BLACK_NAME_LIST = 1//入口是从黑名单列表处进入
    }

    private var position = 0
    private var userId = 0
    private var entryType = ENTRY_TYPE_CARE_FANS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each read falls back to the field's current value, so a missing extra keeps the defaults
        // of 0 and ENTRY_TYPE_CARE_FANS.
        entryType = intent.getIntExtra("entryType", entryType)
        position = intent.getIntExtra("position", position)
        userId = intent.getIntExtra("userId", userId)
        initView()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(
            getImmersionBar(),
            getMContext(),
            tab_layout_parent
        )
        back_tab_layout.visibility = View.VISIBLE
        tab_layout.visibility = View.VISIBLE
        tab_layout_parent.visibility = View.VISIBLE
        tab_layout_view_line.visibility = View.GONE
        header_layout.visibility = View.GONE
        tab_layout_parent.setBackgroundColor(resources.getColor(R.color.transparent))
        // The -2 width equals Android's WRAP_CONTENT value, and the height is a fixed 48dp
        // converted to pixels.
        viewSetLayoutParamsWh(tab_layout, -2, StringUtil.dp2px(48f))
        tab_layout.setTabMode(0)
        initData()
        initViewpager()
    }

    private fun initData() {

    }

    private val mList = ArrayList<PersonFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private fun initViewpager() {
        // Only an exact match takes this branch, so every other value, not just
        // ENTRY_TYPE_BLACK_NAME_LIST, shows the single blacklist page.
        if (entryType == ENTRY_TYPE_CARE_FANS) {
            val stringList = ArrayList<String>()
            stringList.add("关注")
            stringList.add("粉丝")

            // The list is cleared first so a repeat call does not append duplicate fragments to
            // the list the adapter shows.
            mList.clear()
            var mFragment: PersonFragment? = null
            mFragment = PersonFragment.newInstance(false, 0, userId)
            mList.add(mFragment!!)
            mFragment = PersonFragment.newInstance(false, 1, userId)
            mList.add(mFragment!!)
            // With the limit equal to the page count (2 here), both fragments stay alive while the
            // user swipes between them.
            viewpager.offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(supportFragmentManager, mList, stringList)
            viewpager.adapter = mAdapter
            tab_layout.setupWithViewPager(viewpager)
            // ViewPager clamps the index to the page range, so position 5 with two pages opens the
            // last tab. The false argument skips the scroll animation.
            viewpager.setCurrentItem(position, false)
        }else{
            header_layout_parent.visibility = View.VISIBLE
            header_layout.visibility = View.VISIBLE
            biaoti_text.text = "黑名单"
            StringUtil.setFullScreenAndMargin(
                getImmersionBar(),
                getMContext(),
                header_layout
            )
            // The tab area is hidden because this branch has a single page and never links the
            // tabs to the pager.
            tab_layout_parent_layout.visibility=View.GONE
            mList.clear()
            var mFragment: PersonFragment? = null
            mFragment = PersonFragment.newInstance(false, 2, userId)
            mList.add(mFragment!!)
            viewpager.offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(supportFragmentManager, mList)
            viewpager.adapter = mAdapter
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
