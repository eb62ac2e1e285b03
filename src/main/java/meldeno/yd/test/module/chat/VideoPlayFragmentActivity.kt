/*
 * The activity builds a VideoPlayFragment from its intent extras and swaps it into
 * fragment_layout. When newInstance has a post, it hands it over as a sticky VodEvent and passes
 * objectId 0. Without a post, it passes the real objectId instead, for the fragment to request.
 * Back presses go to Jzvd first, and onPause releases every Jzvd player.
 */
package meldeno.yd.test.module.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.util.EventBusUtil

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.widget.CustomMedia.Jzvd

/**
 * Plays one video full screen (VideoPlayFragment in activity mode): the given post, or the post with
 * id objectId fetched by the page; a local video skips the double-tap like.
 */
class VideoPlayFragmentActivity : AppBaseActivity() {

    /** Hands the page its post (and list) before it loads. */
    class VodEvent {
        var info: DataInfoBean? = null
        var listInfo: List<DataInfoBean> = ArrayList()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_play
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        immersionBar.transparentStatusBar().init()
        // isNeedRequestDetail is always true here; a missing objectId extra reads as 0, and a
        // missing isLocalVod extra reads as false.
        val fragment = VideoPlayFragment.newInstance(isFromActivity = true,
                vodId = intent.getIntExtra("objectId", 0),
                isLocalVod = intent.getBooleanExtra("isLocalVod", false),
                isNeedRequestDetail = true)
        // commitNow attaches the fragment synchronously, so it exists once initView returns; the
        // AllowingStateLoss variant does not throw if state was already saved.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment, VideoPlayFragment::class.java.name)
                .commitNowAllowingStateLoss()
    }

    override fun onBackPressed() {
        // The activity closes only when Jzvd.backPress() returns false, that is, when the player
        // did not consume the press.
        if (!Jzvd.backPress()) super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }

    companion object {
        fun newInstance(mContext: Context, info: DataInfoBean?, objectId: Int, isLocalVod: Boolean) {
            if (info != null) {
                // The event is posted sticky, so it is still delivered when the fragment registers
                // after the activity has started.
                EventBusUtil.postSticky(VodEvent().apply {
                    this.info = info
                    listInfo = arrayListOf(info)
                })
            }
            mContext.startActivity(Intent(mContext, VideoPlayFragmentActivity::class.java)
                    .putExtra("objectId", if (info != null) 0 else objectId)
                    .putExtra("isLocalVod", isLocalVod))
        }
    }
}
