/*
 * Stateless singleton refresh listener whose callback does nothing, so a pull on a layout using it
 * triggers no work here.
 */
package meldeno.yd.test.module.activity

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal object EmptyRefreshListener : OnRefreshListener{
    /**
     * 刷新回调
     * @param refreshLayout RefreshLayout
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {

    }
}
