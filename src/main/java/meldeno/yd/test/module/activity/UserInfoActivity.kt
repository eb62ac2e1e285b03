/*
 * Shows one user's info page by putting a single UserInfoFragment inside the shared tab and
 * viewpager layout, with the header and tab strip hidden. newInstance writes the objectId and
 * eventType extras, and onCreate reads them back before calling initView. initView styles the
 * status bar, hides the chrome and then builds the one-page pager. The fragment receives the same
 * id and event type through its own factory.
 */
package meldeno.yd.test.module.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.widget.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.activity_tab_viewpager.*

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.fragment.UserInfoFragment

class UserInfoActivity : AppBaseActivity() {


    private var objectId = 0
    private  var eventType = ""
    private var isMine = false


    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)

    }


    private val mList = ArrayList<UserInfoFragment>()
    private lateinit var mAdapter: FragmentAdapter

    private lateinit var mFragment: UserInfoFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        objectId = intent.getIntExtra("objectId", objectId)
        eventType = intent.getStringExtra("eventType")
        // isMine is true only when the requested id equals the logged-in user's id held by
        // mContext.
        isMine = objectId == mContext.userID
        initView()

    }


    override fun initView() {
        immersionBar
                .statusBarDarkFont(false)
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .init()
        findViewById<RelativeLayout>(R.id.header_layout).visibility =View.GONE
        findViewById<FrameLayout>(R.id.tab_layout_parent).visibility =View.GONE
        findViewById<XTabLayout>(R.id.tab_layout).visibility =View.GONE
        findViewById<View>(R.id.tab_layout_view_line).visibility =View.GONE
        initData()
        initViewpager()
    }




    override fun getLayoutId(): Int {
        return R.layout.activity_tab_viewpager
    }

    private fun initData() {

    }


    private fun initViewpager() {

        // Clearing first means a repeated call rebuilds the pager with exactly one fragment rather
        // than appending another.
        mList.clear()

        mFragment = UserInfoFragment.newInstance(objectId, eventType)
        mList.add(mFragment)


        // The limit follows the list size, which is 1 here, so no page is ever destroyed while off
        // screen.
        viewpager.offscreenPageLimit = mList.size

        mAdapter = FragmentAdapter(supportFragmentManager, mList)

        viewpager.adapter = mAdapter
        // The tab strip is still linked to the pager even though it was hidden above.
        tab_layout.setupWithViewPager(viewpager)


    }


    override fun onDestroy() {
        super.onDestroy()

    }

    companion object {
        /**
         * eventType defaults to an empty string, so a launch through this helper always carries
         * the extra that onCreate reads.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int, eventType :String = "") {
            mContext.startActivity(Intent(mContext, UserInfoActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("eventType", eventType))
        }
    }

}
