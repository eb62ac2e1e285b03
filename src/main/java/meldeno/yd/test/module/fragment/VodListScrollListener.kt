/*
 * Scroll listener whose two overrides only call the superclass, so attaching it adds no scroll
 * behavior.
 */
package meldeno.yd.test.module.fragment

import android.support.v7.widget.RecyclerView

class VodListScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

    }
}
