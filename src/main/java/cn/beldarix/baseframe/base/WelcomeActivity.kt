/*
 * Decides where the app goes at launch. It reads a first-launch flag from shared preferences, then
 * starts either GuideActivity or SplashActivity and finishes itself, using a different transition
 * animation for each route.
 */
package cn.beldarix.baseframe.base

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.beldarix.baseframe.R
import cn.beldarix.baseframe.util.getFirstApp
import cn.beldarix.baseframe.util.sharedPreferences
import kotlinx.android.synthetic.main.activity_welcome.*

/**
 * 功能：欢迎动画
 */

class WelcomeActivity : BaseActivity() {

    override fun supportSlideBack(): Boolean {
        return false
    }

    override fun getEmptyLayout(): View = root_layout

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    override fun initView() {
        val sharedPreferences = this.sharedPreferences()
        val firstApp = getFirstApp(sharedPreferences)
        // finish follows startActivity so this screen leaves the back stack.
        // overridePendingTransition comes after both, so its animations replace the default ones
        // for this switch.
        if (firstApp) {
            startActivity(Intent(mContext, GuideActivity::class.java))
            finish()
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
        } else {
            startActivity(Intent(mContext, SplashActivity::class.java))
            finish()
            overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
