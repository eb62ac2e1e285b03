/*
 * Account-info screen that works as a menu. After the base setup, onCreate runs initView once.
 * initView sets the header title and wires five rows. Each row opens its own screen through that
 * screen's newInstance, unless isFastClick flags the tap as a rapid repeat.
 */
package meldeno.yd.test.module.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.util.StringUtil

import kotlinx.android.synthetic.main.activity_zhanghao_info.*

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity

class ZhanghaoInfoActivity : AppBaseActivity() {
    companion object {
        fun newInstance(mContext: BaseActivity) {
            // The activity is started only when isNoLoginToLogin returns true; otherwise this call
            // launches nothing.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, ZhanghaoInfoActivity::class.java))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zhanghao_info
    }

    override fun getEmptyLayout(): View {
        // root_layout is handed to the base class as the view it uses for its empty state.
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        // The synthetic views used here must already exist, so initView is called only after
        // super.onCreate.
        StringUtil.setFullScreenAndMargin(getImmersionBar(), mContext, header_layout)
        biaoti_text.text = "账号信息"

        gerenxinxi.setOnClickListener {
            // A tap flagged by isFastClick is dropped, so a quick double tap does not open the
            // screen twice.
            if (!isFastClick())
                UpdateUserInfoActivity.newInstance(mContext)
        }

        shimingxinxi.setOnClickListener {
            if (!isFastClick())
                ShimingxxActivity.newInstance(mContext)
        }

        jinjilianxiren.setOnClickListener {
            if (!isFastClick())
                JinjilxrActivity.newInstance(mContext)
        }

        wodeshouhuodizhi.setOnClickListener {
            if (!isFastClick())
                AddressListActivity.newInstance(mContext)
        }
        fenshangyaoqing.setOnClickListener {
            if (!isFastClick())
                YaoqinghyActivity.newInstance(mContext)
        }
        // initData runs last, after every listener has been set; it is currently empty.
        initData()
    }

    private fun initData() {
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
