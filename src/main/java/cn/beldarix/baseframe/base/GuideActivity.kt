/*
 * Builds a swipeable set of pages in code, one per entry in pages, and adds them to the layout's
 * root_layout view. The last page also carries a button. Tapping it marks the first launch as done
 * in shared preferences, opens FrameMainActivity and finishes this screen.
 */
package cn.beldarix.baseframe.base

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import cn.beldarix.baseframe.FrameMainActivity
import cn.beldarix.baseframe.R
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.setFirstApp
import cn.beldarix.baseframe.util.sharedPreferences

/**
 * 功能：首次启动的引导页，翻到最后一页点"立即体验"进入主页
 */
class GuideActivity : BaseActivity() {

    /**
     * There is one page per entry, so adding or removing an entry changes both the page count and
     * which page gets the button.
     */
    private val pages = arrayOf("找演员，找剧组", "影博，又影，看见好作品", "实名认证，安心合作")

    override fun supportSlideBack(): Boolean = false

    /**
     * The ViewPager is also added into this view, so root_layout must be a ViewGroup.
     */
    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    override fun getLayoutId(): Int = R.layout.activity_welcome

    /**
     * initView is called here, after super.onCreate, and reaches root_layout through
     * getEmptyLayout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        val pager = ViewPager(this)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size

            // instantiateItem returns the page view itself as the key, so a view matches its item
            // only by identity.
            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = FrameLayout(this@GuideActivity)
                // -2 is WRAP_CONTENT, so the text takes its own size and sits centred in the page.
                page.addView(TextView(this@GuideActivity).apply {
                    text = pages[position]
                    textSize = 22f
                    setTextColor(resources.getColor(R.color.main_color))
                }, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
                // Only the last position gets the button; with three entries that is index 2.
                if (position == pages.size - 1) {
                    page.addView(TextView(this@GuideActivity).apply {
                        text = "立即体验"
                        textSize = 16f
                        setTextColor(resources.getColor(R.color.white))
                        setBackgroundColor(resources.getColor(R.color.main_color))
                        val p = StringUtil.dp2px(10f)
                        // Horizontal padding is three times the vertical: 30dp on each side
                        // against 10dp top and bottom.
                        setPadding(p * 3, p, p * 3, p)
                        setOnClickListener { enter() }
                    }, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply {
                        bottomMargin = StringUtil.dp2px(60f)
                    })
                }
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        (getEmptyLayout() as ViewGroup).addView(pager, ViewGroup.LayoutParams(-1, -1))
    }

    private fun enter() {
        // When isFastClick returns true the tap is dropped and nothing below runs.
        if (isFastClick()) return
        setFirstApp(sharedPreferences())
        startActivity(Intent(mContext, FrameMainActivity::class.java))
        // overridePendingTransition comes after startActivity and finish so that it applies to
        // this switch of screens.
        finish()
        overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
    }
}
