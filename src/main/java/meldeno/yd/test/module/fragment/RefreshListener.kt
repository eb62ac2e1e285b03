/*
 * A refresh listener whose onRefresh does nothing, so a refresh gesture starts no work.
 */
package meldeno.yd.test.module.fragment

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

object RefreshListener : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
    }
}
