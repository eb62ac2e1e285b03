/*
 * Opens the activity's openInputZpDialog for a row's zuopinmingcheng_item_zp field, passing its
 * content TextView and info with true as the third argument, where ZpLinkClickListener passes
 * false.
 */
package meldeno.yd.test.module.activity

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.module.bean.CreateBaikeBean
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class ZpNameClickListener(private val view: View,
                                   private val adapter: MainZpItemRecyclerAdapter,
                                   private val info: CreateBaikeBean,
                                   private val position: Int) : View.OnClickListener {
    override fun onClick(it: View?) {
        // The view is searched on each click, so the row must contain this id or findViewById
        // returns null.
        val contentTextView = view.findViewById<LayoutTextWithEdit>(R.id.zuopinmingcheng_item_zp).contentText
        adapter.activity.openInputZpDialog(contentTextView, info, true)
    }


}
