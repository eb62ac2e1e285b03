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

class YingpinZhushouActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts this screen with the title put in the "title" extra, which onCreate reads back;
         * callers that pass no title get the default text.
         */
        fun newInstance(mContext: Context, title: String = "应募助手") {
            mContext.startActivity(Intent(mContext, YingpinZhushouActivity::class.java).putExtra("title", title))
        }
    }


    private var title = ""
    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<MainListFragment>()

    override fun getLayoutId() = R.layout.activity_tab_viewpager_zhushou

    override fun getEmptyLayout() = root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //        extras
        title = intent.getStringExtra("title")

        // Runs after title is read, so initViewpager can show it in biaoti_text.
        initView()
    }

    override fun onResume() {
        super.onResume()
    }
    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)
        //        数据初始化
        initData()
        initViewpager()
    }

    private fun initData() {}

    /**
     * Lets other code show or hide the header button, using the View visibility constants.
     */
    fun setBianjiVisibility(visibility: Int){
        fabiao_text.visibility = visibility
    }
    private fun initViewpager() {

        biaoti_text.text = title

        // Clearing first stops mList from growing if this runs again, since each run adds three
        // fragments.
        mList.clear()
        val mTitleList = ArrayList<String>()
        val mType = arrayOf(0, 1, 2)
        mTitleList.add("角色演员")
        mTitleList.add("幕后人员")
        mTitleList.add("临时演员")
        // Tab i gets a fragment built with mType[i], so the second title pairs with type 1; a new
        // title needs a matching mType entry, or mType[it] throws.
        mTitleList.indices.forEach {
            mList.add(MainListFragment.newInstance(mType[it], false, false, "", false, true))
        }
        // The limit equals the fragment count (3), so every page stays loaded while swiping.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList, mTitleList)

        viewpager.adapter = mAdapter
        tab_layout.setupWithViewPager(viewpager)
        tab_layout.visibility = View.VISIBLE
        fabiao_text.text = "管理"
        fabiao_text.setOnClickListener {
            // The click goes to the fragment now on screen, which changes the button's text
            // itself.
            mList[viewpager.currentItem].changeTextStatus(fabiao_text)
        }
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // On each page change the button text comes from the new fragment, replacing the
                // initial text set above.
                fabiao_text.text = mList[position].returnSubTitle()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }
}
