/*
 * A shared refresh listener whose onRefresh does nothing, so a pull-to-refresh starts no work.
 */
package meldeno.yd.test.module.fragment

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal object NoOpRefreshListener : OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
    }
}
