/*
 * Hosts a two-tab cart screen for goods and decoration, where each page is a CarListFragment built
 * with type 0 or 1. onCreate reads the starting tab from the position extra. initViewpager then
 * builds the fragments, the adapter, the custom tab views and the listeners that keep the tabs,
 * the pager and the header text in step. The header's right-hand text acts as a toggle that the
 * current fragment handles through changeTextStatus. On each page change, that label is taken from
 * the new fragment's returnSubTitle. The order of mList must match titles and imgResources,
 * because one index links pager position, tab and fragment.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.xtablayout.XTabLayout

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.fragment.CarListFragment

/**

 *  购物车
 */
class CarListActivity : AppBaseActivity() {
    /**
     * Starting page index from the intent: 0 is goods and 1 is decoration, matching the order in
     * which fragments are added to mList.
     */
    private var position:Int = 0
    /**
     * Holds the fragments in pager order; the header click and onPageSelected index into it by
     * pager position.
     */
    private val mList: ArrayList<CarListFragment> = ArrayList()
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mShopOrderFragment: CarListFragment
    private lateinit var mDecorateOrderFragment: CarListFragment
    override fun getLayoutId(): Int {
        return R.layout.activity_tab_viewpager
    }
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }
    companion object {
        /**
         * position defaults to 0, so callers that leave it out open the goods tab.
         */
        fun newInstance(mContext:Context,position:Int = 0){
            mContext.startActivity(Intent(mContext,CarListActivity::class.java).putExtra("position",position))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        position = intent.getIntExtra("position",0)
        initView()
    }


    override fun initView() {
        findViewById<View>(R.id.view_line_title_line).visibility = View.GONE
        initData()
        initViewpager()
    }

    private fun initData() {

    }

    /**
     * Public so that callers outside this activity can show or hide the header's management text.
     */
    fun setBianjiVisibility(visibility:Int){
        findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = visibility
    }

    private fun initViewpager() {
        findViewById<FrameLayout>(R.id.tab_layout_parent).visibility = View.VISIBLE
        // Cleared first, so a second call does not add duplicate fragments.
        mList.clear()

        val titles = ArrayList<String>()
        val imgResources = ArrayList<Int>()

        titles.add("商品")
        titles.add("装修")

        imgResources.add(R.drawable.order_shop_selector)
        imgResources.add(R.drawable.order_decorate_selector)

        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "购物车"
        findViewById<TypeFaceTextView>(R.id.fabiao_text).text = "管理"
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setTextColor(resources.getColor(R.color.main_color))
        // Passes the click to whichever fragment is showing and hands it the text view, so the
        // fragment can change the label itself.
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener {  mList[findViewById<ViewPager>(R.id.viewpager).currentItem].changeTextStatus(findViewById<TypeFaceTextView>(R.id.fabiao_text))   }

        mShopOrderFragment = CarListFragment.newInstance(0)
        mList.add(mShopOrderFragment)

        mDecorateOrderFragment = CarListFragment.newInstance(1)
        mList.add(mDecorateOrderFragment)

        // A limit equal to the list size (2) keeps both fragments alive when switching, so each
        // one keeps its own state.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        // Jumps to the requested tab without animation; with position 1 the decoration page is
        // shown first.
        findViewById<ViewPager>(R.id.viewpager).setCurrentItem(position,false)

        //设置tablayout和viewpage绑定
        findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        for (i in 0 until mList.size) {
            val tabAt = findViewById<XTabLayout>(R.id.tab_layout).getTabAt(i)
            // A missing tab ends initViewpager early, before the listeners below are set.
            if (tabAt == null) {
                return
            }
            val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_tab_photo_text_hor, null)
            tabAt.customView = itemView
            itemView.findViewById<ImageView>(R.id.tab_img).setImageResource(imgResources[i])
            itemView.findViewById<TypeFaceTextView>(R.id.tab_text).text = titles[i]
            // Only the current page's custom view is marked selected, so the selector drawables
            // show the right state; with position 1, tab 1 is selected and tab 0 is not.
            itemView.isSelected = i == findViewById<ViewPager>(R.id.viewpager).currentItem
        }

        findViewById<XTabLayout>(R.id.tab_layout).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                // Tapping a tab switches pages without smooth scrolling.
                findViewById<ViewPager>(R.id.viewpager).setCurrentItem(tab.position, false)
            }
            override fun onTabUnselected(tab: XTabLayout.Tab) {

            }
            override fun onTabReselected(tab: XTabLayout.Tab) {

            }
        })
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            override fun onPageSelected(position: Int) {
                // This position is the page index passed in, which shadows the field; the header
                // label is refreshed from the newly shown fragment.
                findViewById<TypeFaceTextView>(R.id.fabiao_text).text = mList[position].returnSubTitle()
            }
        })

    }



    override fun onDestroy() {
        super.onDestroy()
    }
}
