package meldeno.yd.test.module.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import cn.beldarix.baseframe.basebean.DataInfoBean

/**
 * Opens the post passed as "data" in its detail screen (FaxianDetailActivity).
 */
class PostsDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val info = intent.getSerializableExtra("data") as? DataInfoBean
        if (info != null) FaxianDetailActivity.newInstance(this, info.id, "", info)
        finish()
    }
}
