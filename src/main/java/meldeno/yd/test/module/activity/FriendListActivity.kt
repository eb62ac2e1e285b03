/*
 * Opens a friend-picking screen that reuses the tab-and-pager layout to show a single
 * FriendFragment, with the tab strip and its divider line hidden and a confirm label in the
 * header. newInstance passes ate, isAte and isYuedan as extras. onCreate reads them into fields
 * before calling initView, so initViewpager builds the fragment with the caller's values rather
 * than the field defaults.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.util.StringUtil

import kotlinx.android.synthetic.main.activity_tab_viewpager.*

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.fragment.FriendFragment

class FriendListActivity : AppBaseActivity() {

    private var ate: String = ""
    private var isYuedan = false
    private var isAte = true

    private lateinit var mFragment: FriendFragment
    private val mList = arrayListOf<FriendFragment>()
    private lateinit var mAdapter: FragmentAdapter


    companion object {
        /**
         * With the defaults (empty ate, isAte true, isYuedan false), a bare call opens the picker
         * with isAte set.
         */
        fun newInstance(mContext: Context, ate: String = "", isAte:Boolean = true, isYuedan:Boolean = false) {
            mContext.startActivity(Intent(mContext,FriendListActivity::class.java)
                    .putExtra("ate",ate).putExtra("isAte", isAte).putExtra("isYuedan",isYuedan))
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
        ate = intent.getStringExtra("ate")
        // A missing boolean extra falls back to the field's current value: false for isYuedan and
        // true for isAte.
        isYuedan = intent.getBooleanExtra("isYuedan",isYuedan)
        isAte = intent.getBooleanExtra("isAte",isAte)
        initView()
    }


    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)
        tab_layout.visibility = View.GONE
        tab_layout_view_line.visibility = View.GONE
        biaoti_text.text = "选择好友"
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = "确定"
        initData()
        initViewpager()
    }

    private fun initData() {

    }


    private fun initViewpager(){
        mList.clear()

        mFragment = FriendFragment.newInstance(isAte,ate,isYuedan)
        mList.add(mFragment)
        // The header confirm view is passed to the fragment only when isAte or isYuedan is true.
        // When both are false, the view is still shown with its text but is not handed on.
        if (isAte || isYuedan)
        mFragment.setConfirmText(fabiao_text)


        // There is one page, so the limit is 1 and the hidden tab strip gets a single tab.
        viewpager!!.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager!!.adapter = mAdapter
        tab_layout!!.setupWithViewPager(viewpager)

    }


    override fun onDestroy() {
        super.onDestroy()

    }

}
