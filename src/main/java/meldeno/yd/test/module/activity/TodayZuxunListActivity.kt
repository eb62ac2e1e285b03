/*
 * Hosts a single TodayZuxunListFragment in a ViewPager with its tab strip hidden. The header's 管理
 * text forwards each click to the fragment, and setBianjiVisibility can hide or show that text.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.util.StringUtil

import kotlinx.android.synthetic.main.activity_tab_viewpager.*

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.fragment.TodayZuxunListFragment

/**
 * 今日组讯: today's crew calls, with 管理 to delete one's own (TodayZuxunListFragment).
 */
class TodayZuxunListActivity : AppBaseActivity() {
    private lateinit var mFragment: TodayZuxunListFragment

    override fun getLayoutId(): Int = R.layout.activity_tab_viewpager

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)
        biaoti_text.text = "今日组讯"
        fabiao_text.text = "管理"
        fabiao_text.setOnClickListener {
            // mFragment is set later in initView, but this listener only runs on a click, after
            // initView has finished.
            mFragment.changeTextStatus(fabiao_text)
        }
        mFragment = TodayZuxunListFragment.newInstance()
        viewpager.adapter = FragmentAdapter(supportFragmentManager, arrayListOf(mFragment))
        // Only one page exists, so the tab strip is hidden.
        tab_layout.visibility = View.GONE
    }

    /**
     * Takes a View visibility constant such as View.GONE to show or hide the 管理 text.
     */
    fun setBianjiVisibility(visibility: Int) {
        fabiao_text.visibility = visibility
    }

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, TodayZuxunListActivity::class.java))
        }
    }
}
