/*
 * Shows a screen that holds two list pages in a ViewPager with a tab strip, plus header buttons
 * that open the search and publish screens. The first page is built for the current user's ID and
 * the second uses default settings. The pager is built in three places: in onCreateView when the
 * fragment is visible, and in setUserVisibleHint and dealData while isInitRoot is still false.
 * Bottom-refresh taps are passed on only after the root is built, and only to child pages that
 * report isUserVisible.
 */
package meldeno.yd.test.module.fragment

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.viewSetLayoutParamsMarginFrame
import cn.beldarix.baseframe.widget.xtablayout.XTabLayout

import meldeno.yd.test.R
import meldeno.yd.test.module.activity.FabuPhotoVodActivity
import meldeno.yd.test.module.activity.SearchActivity

/**
 * 发现
 */

class FaxianTabFragment : BaseFragment() {

    /**
     * Read from the "type" argument in onCreate, and left at 0 when no arguments are set.
     */
    private var type=0
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Child pages in pager order, cleared and refilled by initViewpager so repeated setup never
     * duplicates pages.
     */
    private val mList = ArrayList<FaxianListFragment>()

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            type = bundle.getInt("type")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_faxian_tab
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot) {
            mList.forEach {
                if (it.isUserVisible) {
                    it.clickBottomRefresh()
                }
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Covers a view that was created while hidden; the isInitRoot check stops a second build
        // once it is shown.
        if (isInitView && isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both branches do the same work, so a fragment that is visible at creation gets its pager
        // whether or not it has a parent fragment.
        if (isHasPrentFragment && isUserVisible) {
            initRootLayout()
            initData()
        } else if (!isHasPrentFragment && isUserVisible) {
            initRootLayout()
            initData()
        }
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (!mContext.isFastClick) {
                SearchActivity.newInstance(mContext, "搜索影博", 1, 1)
            }
        }
        mView.findViewById<ImageButton>(R.id.fabu_imgbtn).setOnClickListener {
            if (!mContext.isFastClick)
                FabuPhotoVodActivity.newInstance(mContext)
        }
        val headerLayout = mView.findViewById<FrameLayout>(R.id.header_layout)
        // Pushes the header down by the status bar height so it is not drawn underneath it.
        headerLayout.viewSetLayoutParamsMarginFrame(0, StringUtil.getStatusHeight(mContext), 0, 0)
    }

    private fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    override fun getData() {
        // Blocks the calling thread for 300 ms.
        Thread.sleep(300)
    }

    override fun dealData() {
        // Builds only while the host activity exists and is neither finishing nor destroyed, so a
        // closing screen's views are not touched.
        if (!isInitRoot && activity != null && !mContext.isFinishing && !mContext.isDestroyed) {
            initRootLayout()
            initData()
        }
    }

    private fun initViewpager() {
        mList.clear()
        val mTitleList = ArrayList<String>()
        mTitleList.add("关注")
        mTitleList.add("推荐")
        var fragment = FaxianListFragment.newInstance(mContext.userID, false, false, true)
        mList.add(fragment)
        fragment = FaxianListFragment.newInstance()
        mList.add(fragment)
        // The limit equals the page count, 2, so the other page stays alive while the user swipes.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, mTitleList)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        // Opens on index 1, the second page, without a scroll animation.
        mView.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(1, false)
        mView.findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager))
    }

    companion object {
        /**
         * Stores type under "type", the key that onCreate reads back.
         */
        fun newInstance(type: Int=0): FaxianTabFragment {
            val fragment = FaxianTabFragment()
            val bundle = Bundle()
            bundle.putInt("type",type)
            fragment.arguments = bundle
            return fragment
        }
    }

}
