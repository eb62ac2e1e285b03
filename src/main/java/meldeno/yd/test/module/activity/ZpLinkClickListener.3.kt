/*
 * On click, hands the content TextView found under zuopinlianjie_item_zp in the row, plus the
 * bean, to openInputZpDialog, passing false where NameClickListener passes true.
 */
package meldeno.yd.test.module.activity

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.module.bean.CreateBaikeBean
import meldeno.yd.test.widget.LayoutTextWithEdit

class LinkClickListener(val view:View, val adapter:MainZpItemRecyclerAdapter, val info: CreateBaikeBean, val position:Int) :View.OnClickListener{
    override fun onClick(it: View?) {
        adapter.activity.openInputZpDialog(view.findViewById<LayoutTextWithEdit>(R.id.zuopinlianjie_item_zp).contentText,info,false)
    }

}
