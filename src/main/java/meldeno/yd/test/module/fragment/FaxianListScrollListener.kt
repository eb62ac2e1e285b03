/*
 * Scroll listener for the list. Both overrides only call the RecyclerView.OnScrollListener
 * defaults, so scrolling adds no behavior of its own.
 */
package meldeno.yd.test.module.fragment

import android.support.v7.widget.RecyclerView

class FaxianListScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }
}
