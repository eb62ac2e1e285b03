/*
 * Opens UserInfoActivity for the post's userId with the given event type when the view is clicked.
 */
package meldeno.yd.test.module.chat

import android.view.View
import cn.beldarix.baseframe.basebean.DataInfoBean
import meldeno.yd.test.module.activity.UserInfoActivity

class UserInfoClickListener(
        private val eventType: String,
        private val adapter: MainRecyclerAdapter,
        private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The fast-click check uses the fragment's context, while the activity is started from the
        // adapter's baseActivity.
        if (!this.adapter.fragment.mContext.isFastClick()) {
            UserInfoActivity.newInstance(
                    mContext = this.adapter.baseActivity,
                    objectId = this.info.userId,
                    eventType = this.eventType
            )
        }
    }
}
