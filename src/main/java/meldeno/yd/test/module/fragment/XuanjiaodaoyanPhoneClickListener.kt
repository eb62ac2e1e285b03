/*
 * On click, passes the xuanjiaodaoyan_phone field's current content text to the fragment's
 * openInputContentDialog together with the fixed arguments 11 and true.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class XuanjiaodaoyanPhoneClickListener(private val root: View, private val fragment: FabuJueseFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        fragment.openInputContentDialog(root.findViewById<LayoutTextWithEdit>(R.id.xuanjiaodaoyan_phone).contentText, 11, true)
    }
}
