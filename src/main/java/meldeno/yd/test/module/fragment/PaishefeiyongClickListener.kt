/*
 * On click, passes the paishefeiyong field's current content text to the fragment's
 * openSelectInputDialog with the flag true, unlike paishezhouqi.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class PaishefeiyongClickListener(private val root: View, private val fragment: FabuJueseFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        fragment.openSelectInputDialog(root.findViewById<LayoutTextWithEdit>(R.id.paishefeiyong).contentText, true)
    }
}
