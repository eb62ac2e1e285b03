/*
 * Hosts a single NotifyListFragment in a ViewPager, configured by the type, title and imgResource
 * extras that newInstance puts on the Intent. onCreate reads those extras, then initView sets
 * full-screen margins on the header and builds the pager. The header text "管理" forwards its clicks
 * to the current fragment's changeTextStatus, and setBianjiVisibility shows or hides that text. A
 * tab strip with a custom title view is built and then hidden.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView
import kotlinx.android.synthetic.main.activity_tab_viewpager.*
import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.fragment.NotifyListFragment

class SysNotifyListActivity : AppBaseActivity() {
    /**
     * These defaults stay when the matching extras are absent.
     */
    private var type = 0
    private var imgResource = 0
    private var title = ""
    private lateinit var mFragment: NotifyListFragment
    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<NotifyListFragment>()

    companion object {
        // Starts the activity directly instead of returning an instance.
        fun newInstance(mContext: Context, type: Int, title: String, imgResource: Int) {
            mContext.startActivity(Intent(mContext, SysNotifyListActivity::class.java)
                    .putExtra("type", type)
                    .putExtra("title", title)
                    .putExtra("imgResource", imgResource))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_tab_viewpager

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getIntExtra falls back to the field's current value, 0.
        type = intent.getIntExtra("type", type)
        imgResource = intent.getIntExtra("imgResource", imgResource)
        title = intent.getStringExtra("title")
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(getImmersionBar(), getMContext(), header_layout)
        initData()
        initViewpager()
    }

    private fun initData() {

    }

    fun setBianjiVisibility(visibility: Int) {
        fabiao_text.visibility = visibility
    }

    private fun initViewpager() {
        mList.clear()
        val titles = ArrayList<String>()
        titles.add(title)
        biaoti_text.text = title
        fabiao_text.text="管理"
        fabiao_text.setOnClickListener {
            // currentItem indexes mList; with one fragment it is always 0.
            mList[viewpager.currentItem].changeTextStatus(fabiao_text)
        }
        mFragment = NotifyListFragment.newInstance(type, title, imgResource)
        mList.add(mFragment)
        // Setting the limit to the page count keeps every fragment alive when swiping.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
        tab_layout.setupWithViewPager(viewpager)
        // Each tab gets an inflated item_tab_text view carrying its title from titles.
        for (i in 0 until mList.size) {
            val tab = tab_layout.getTabAt(i)
            if (tab == null)
                // This return leaves the method early, so the hiding of tab_layout below is
                // skipped.
                return
            val tabView = LayoutInflater.from(getMContext()).inflate(R.layout.item_tab_text, null)
            tab.customView = tabView
            tabView!!.findViewById<TypeFaceTextView>(R.id.tab_text).text = titles[i]
            // Only the first tab starts selected.
            tabView!!.isSelected = if (i == 0) true else false
        }
        tab_layout.visibility = View.GONE
    }
}
