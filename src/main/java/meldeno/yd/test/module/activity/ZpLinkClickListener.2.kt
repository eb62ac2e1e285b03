/*
 * Opens the activity's openInputZpDialog for a row's zuopinlianjie_item_zp field, passing its
 * content TextView and info with false as the third argument, where ZpNameClickListener passes
 * true.
 */
package meldeno.yd.test.module.activity

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.module.bean.CreateBaikeBean
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class ZpLinkClickListener(private val view: View,
                                   private val adapter: MainZpItemRecyclerAdapter,
                                   private val info: CreateBaikeBean,
                                   private val position: Int) : View.OnClickListener {
    override fun onClick(it: View?) {
        // The lookup runs on every click, so view must be the row that contains this id.
        val contentTextView = view.findViewById<LayoutTextWithEdit>(R.id.zuopinlianjie_item_zp).contentText
        adapter.activity.openInputZpDialog(contentTextView, info, false)
    }


}
