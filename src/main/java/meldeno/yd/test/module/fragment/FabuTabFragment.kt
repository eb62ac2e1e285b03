/*
 * Shows a tab strip bound to a view pager holding three child fragments, and builds them lazily.
 * Setup can start from onCreateView, setUserVisibleHint or dealData. Each path first checks that
 * the root layout isn't built yet, then calls initRootLayout before initData, so the pages are
 * built by whichever path meets its conditions first.
 */
package meldeno.yd.test.module.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.viewSetLayoutParamsMarginFrame

import kotlinx.android.synthetic.main.fragment_fabu_tab.view.*

import meldeno.yd.test.R

class FabuTabFragment : BaseFragment() {

    private lateinit var mAdapter: FragmentAdapter
    private val mList = arrayListOf<BaseFragment>()
    private var type = 0

    companion object {
        /**
         * The value is stored under the "type" key that onCreate reads back; it defaults to 0.
         */
        fun newInstance(type: Int = 0): FabuTabFragment {
            val fragment = FabuTabFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, type keeps its default of 0.
        arguments?.let { type = it.getInt("type") }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fabu_tab
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view exists, so isInitView is checked; isInitRoot keeps
        // the setup from running again once the root is built.
        if (isInitView() && isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both branches only build when the fragment is visible now; otherwise setUserVisibleHint
        // or dealData builds it later.
        if (isHasPrentFragment()) {
            if (isUserVisible()) {
                initRootLayout()
                initData()
            }
        } else {
            if (isUserVisible()) {
                initRootLayout()
                initData()
            }
        }
        return mView
    }

    override fun initView(mView: View) {
        //给状态占位View高度
        val headerLayout = mView.header_layout
        // The top margin equals the status bar height, so the header starts below the status bar.
        headerLayout.viewSetLayoutParamsMarginFrame(0, StringUtil.getStatusHeight(mContext), 0, 0)
    }

    private fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    override fun getData() {
        Thread.sleep(300)
    }

    override fun dealData() {
        // Building is skipped when the root is already built, the fragment has no activity, or the
        // context is finishing or destroyed.
        if (!isInitRoot() && activity != null && !mContext.isFinishing() && !mContext.isDestroyed()) {
            initRootLayout()
            initData()
        }
    }

    private fun initViewpager() {
        // Clearing first makes a repeated call replace the three pages rather than add three more.
        mList.clear()
        val titles = arrayListOf<String>()
        titles.add("角色演员")
        titles.add("幕后人员")
        titles.add("临时演员")

        mList.add(FabuJueseFragment.newInstance())
        mList.add(FabuMuhouRenyFragment.newInstance())
        mList.add(FabuLinshiyyFragment.newInstance())
        // The limit equals the page count (3), so no page is destroyed when switching tabs.
        mView.viewpager.offscreenPageLimit = mList.size
        // Titles pair with mList by index, so both lists must keep the same order and length.
        mAdapter = FragmentAdapter(childFragmentManager, mList, titles)
        mView.viewpager.adapter = mAdapter
        mView.tab_layout.setupWithViewPager(mView.viewpager)
    }

}
