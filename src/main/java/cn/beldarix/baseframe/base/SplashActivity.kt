/*
 * Splash screen that requests permissions, then counts down on a main-thread Handler and opens
 * FrameMainActivity. The first tick fires 1000 ms after initHandler(), and each further tick waits
 * DURATION ms. With TIME_DURATION = 1, the first tick drops time from 1 to 0 and launches at once,
 * so the splash lasts about one second.
 */
package cn.beldarix.baseframe.base

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import cn.beldarix.baseframe.FrameMainActivity
import cn.beldarix.baseframe.R

class SplashActivity : BaseActivity() {

    companion object {
        const val DURATION = 1000L
        var TIME_DURATION = 1
            private set
    }


    override fun supportSlideBack(): Boolean {
        return false
    }

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getImmersionBar().transparentStatusBar().fitsSystemWindows(false).navigationBarColor(R.color.transparent).init()
        requestPermissions()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending ticks so the main screen is not launched after this activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }


    override fun initHandler() {
        super.initHandler()
        handler.postDelayed({ handler.sendEmptyMessage(0) }, 1000)
    }

    /**
     * Copied from TIME_DURATION when the activity is constructed, so the countdown length is fixed
     * per instance.
     */
    var time = TIME_DURATION
    val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg?.run { what }) {
                // Ignores a tick that arrives after the activity has begun finishing.
                0 -> if (!isFinishing) initTime()
                1 -> {
                }
            }
        }
    }

    private fun initTime() {
        --time;
        if (time == 0) {
            startActivity(Intent(this, FrameMainActivity::class.java))
            finish()
            // Applied after finish() so the custom animation replaces the default exit transition.
            overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
        } else handler.postDelayed({ handler.sendEmptyMessage(0) }, DURATION)
    }
}
