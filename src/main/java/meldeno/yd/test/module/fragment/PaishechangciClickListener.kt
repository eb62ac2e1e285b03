/*
 * On click, passes the paishechangci field's current content text to the fragment's
 * openInputContentDialog together with the fixed arguments 11 and true.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class PaishechangciClickListener(private val root: View, private val fragment: FabuJueseFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        fragment.openInputContentDialog(root.findViewById<LayoutTextWithEdit>(R.id.paishechangci).contentText, 11, true)
    }
}
