/*
 * Shows the account and security menu, whose three rows open the change-phone screen, the password
 * screen and CareFansListActivity for the current user. newInstance starts the screen only when
 * isNoLoginToLogin returns true. After the rows are wired, initData shows the loading state and
 * requestData switches straight to the content view, because nothing is fetched.
 */
package meldeno.yd.test.module.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.RelativeLayout

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.basebean.PersonInfoBean
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.guide.UpdatePhoneActivity
import meldeno.yd.test.module.guide.UpdatePwdActivity
import meldeno.yd.test.widget.LayoutTextWithEdit

/**

 *  账号与安全
 */
class AccountSafeActivity : AppBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_account_safe
    }
    override fun getEmptyLayout(): View {
        return findViewById<NestedScrollView>(R.id.root_layout)
    }
    companion object {
        fun newInstance(mContext:BaseActivity){
            // When isNoLoginToLogin returns false, the screen is not opened at all.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext,AccountSafeActivity::class.java))
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar,mContext,findViewById<RelativeLayout>(R.id.header_layout))
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "账号与安全"
        findViewById<LayoutTextWithEdit>(R.id.genghuanshoujihao).setOnClickListener {
            if(!isFastClick()){
                UpdatePhoneActivity.newInstance(mContext)
            }
        }

        findViewById<LayoutTextWithEdit>(R.id.mimashezhi).setOnClickListener {
            if(!isFastClick()){
                UpdatePwdActivity.newInstance(mContext)
            }
        }

        findViewById<LayoutTextWithEdit>(R.id.heimingdan).setOnClickListener {
            if(!isFastClick()){
                // Opens CareFansListActivity with 0, the current user's ID from getUserID, and 1.
                CareFansListActivity.newInstance(mContext,0,mContext.getUserID(),1)
            }
        }
        initData()
    }

    private fun initData() {
        showLoading()
        requestData()
    }

    override fun retry() {
        // Calls super.retry() before requestData, while AboutUsActivity calls showLoading itself.
        super.retry()
        requestData()
    }

    private fun initViewData(info: PersonInfoBean){
    }

    private fun requestData(){
        // No request is made, so this only ends the loading state that initData started.
        showContentView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
