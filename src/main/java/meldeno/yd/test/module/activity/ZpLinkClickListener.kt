/*
 * On click, finds the LayoutTextWithEdit with id zuopinlianjie_item_zp in the row view and passes
 * its content text and the row item to the activity's openInputZpDialog with false.
 */
package meldeno.yd.test.module.activity

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.module.bean.CreateBaikeBean
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class ZpLinkClickListener(private val itemView: View, private val adapter: MainZpItemAdapter, private val info: CreateBaikeBean, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.activity.openInputZpDialog(itemView.findViewById<LayoutTextWithEdit>(R.id.zuopinlianjie_item_zp).contentText, info, false)
    }
}
