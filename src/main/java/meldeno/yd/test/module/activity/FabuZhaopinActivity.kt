/*
 * Opens a screen that hosts exactly one publishing fragment, chosen by an integer type, inside a
 * tab-and-pager layout whose tab strip ends up hidden. Callers go through newInstance, which can
 * pass existing listing data to the fragment through a sticky EventBus event before the activity
 * starts. onCreate reads the title and type extras into fields and then calls initView, which runs
 * initViewpager to build the fragment list, adapter and tab. Both fields must be set before
 * initViewpager runs, because it uses them to pick the fragment and to label the header and tab.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.bean.ZhaopinListInfoBean
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView

import kotlinx.android.synthetic.main.activity_tab_viewpager.*

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.fragment.FabuJueseFragment
import meldeno.yd.test.module.fragment.FabuLinshiyyFragment
import meldeno.yd.test.module.fragment.FabuMuhouRenyFragment

class FabuZhaopinActivity : AppBaseActivity() {

    private var title: String = ""
    private var type:Int = 0
    private lateinit var mFragment: BaseFragment
    private val mList = arrayListOf<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    companion object {
        /**
         * When info is null, no event is posted and the fragment gets nothing to prefill.
         * Otherwise the event carries both info and type. Because the event is sticky, it stays
         * available to a subscriber that registers after this call returns.
         */
        fun newInstance(mContext: Context, title: String, type: Int,info:ZhaopinListInfoBean?) {
            if (info != null){
                val event = FabuJueseFragment.ZhaopinDataEvent()
                event.info = info
                event.type = type
                EventBusUtil.postSticky(event)
            }
            mContext.startActivity(Intent(mContext, FabuZhaopinActivity::class.java)
                    .putExtra("title", title).putExtra("type",type))
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_tab_viewpager
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        // If the extra is missing, the field keeps its default of 0, which selects
        // FabuJueseFragment below.
        type = intent.getIntExtra("type",type)
        initView()
    }

    override fun onResume() {
        super.onResume()
        
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)
        initData()
        initViewpager()
    }

    private fun initData() {

    }

    fun setBianjiVisibility(visibility:Int){
    }


    private fun initViewpager(){
        mList.clear()

        val tabData = arrayListOf<String>()
        tabData.add(title)
        biaoti_text.text = title
        fabiao_text.text = "管理"

        // Type 0 picks FabuJueseFragment and 1 picks FabuMuhouRenyFragment. Every other value, for
        // example 2 or -1, falls through to FabuLinshiyyFragment.
        when(type){
            0->
                mFragment = FabuJueseFragment.newInstance()
            1-> mFragment = FabuMuhouRenyFragment.newInstance()
            else->
                mFragment = FabuLinshiyyFragment.newInstance()
        }

        mList.add(mFragment)


        // With a single fragment in the list, this limit is 1.
        viewpager!!.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager!!.adapter = mAdapter
        tab_layout!!.setupWithViewPager(viewpager)
        for (i in 0 until mList.size) {
            // If a tab is missing, this returns from the whole method, so the hiding of tab_layout
            // below is skipped as well.
            val mTab = tab_layout!!.getTabAt(i) ?: return
            val mTabView = LayoutInflater.from(mContext).inflate(R.layout.item_tab_text, null)
            mTab.customView = mTabView
            val mTextView = mTabView.findViewById<TypeFaceTextView>(R.id.tab_text)
            mTextView.text = tabData[i]
            // Only the tab at index 0 starts marked as selected, and with one page that is the
            // only tab.
            mTabView.isSelected = i == 0
        }

        // The strip is still filled by setupWithViewPager and the loop, but it is hidden because
        // only one page exists.
        tab_layout.visibility = View.GONE


    }


}
