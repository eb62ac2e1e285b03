/*
 * Shows the app's name in 20sp black text, centred inside root_layout of activity_welcome; that
 * same view is the one BaseActivity's loading, empty and fail states cover.
 */
package cn.beldarix.baseframe

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import cn.beldarix.baseframe.base.BaseActivity

/**
 * 功能：基础库自带启动流程的主页
 */
class FrameMainActivity : BaseActivity() {

    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    override fun getLayoutId(): Int = R.layout.activity_welcome

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BaseActivity.onCreate never calls initView, so it is called here, after the layout has
        // been set.
        initView()
    }

    override fun initView() {
        (getEmptyLayout() as ViewGroup).addView(TextView(this).apply {
            text = getString(R.string.app_name)
            textSize = 20f
            setTextColor(resources.getColor(R.color.black))
        }, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
    }
}
