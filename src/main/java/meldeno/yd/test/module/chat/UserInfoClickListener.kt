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
        if (!this.adapter.fragment.mContext.isFastClick()) {
            UserInfoActivity.newInstance(
                    baseActivity = this.adapter.baseActivity,
                    userId = this.info.userId,
                    eventType = this.eventType
            )
        }
    }
}
