/*
 * One shared pull-to-refresh listener whose refresh callback does nothing when the gesture fires.
 */
package meldeno.yd.test.module.activity

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

object DaoyanRuzhuRefreshListener : OnRefreshListener{
    override fun onRefresh(refreshLayout: RefreshLayout) {

    }
}
