/*
 * Shows one ChatFragment under a header titled "服务提醒", reusing the tab-and-ViewPager layout with
 * the tab strip and its divider hidden. newInstance opens the screen only when isNoLoginToLogin
 * returns true. onCreate then runs initView, which sets the header before initViewpager fills the
 * pager.
 */
package meldeno.yd.test.module.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.support.v4.view.ViewPager

import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.xtablayout.XTabLayout

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.chat.ChatFragment

/**
 * 消息列表
 */
class MessageListActivity : AppBaseActivity() {
    /**
     * Holds just the ChatFragment page. initViewpager clears and refills it, so another call does
     * not add a duplicate page.
     */
    private val mList: MutableList<ChatFragment> = ArrayList()
    private lateinit var mFragment: ChatFragment
    private lateinit var mAdapter: FragmentAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_tab_viewpager
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }


    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById(R.id.header_layout))
        // The tab strip and its divider are hidden before the pager is built, since this screen
        // has a single page and no tabs to pick from.
        findViewById<XTabLayout>(R.id.tab_layout).visibility = View.GONE
        findViewById<View>(R.id.tab_layout_view_line).visibility = View.GONE
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "服务提醒"
        initData()
        initViewpager()
    }

    private fun initData() {

    }

    companion object {
        fun newInstance(mContext: BaseActivity) {
            if (mContext.isNoLoginToLogin())
                mContext.startActivity(Intent(mContext, MessageListActivity::class.java))
        }
    }

    private fun initViewpager() {
        mList.clear()
        mFragment = ChatFragment.newInstance()
        mList.add(mFragment)
        // The limit equals the page count, here 1, so the only page is kept alive.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        // Links the hidden tab layout to the pager. No title list is given to the adapter here.
        findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.viewpager))
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
