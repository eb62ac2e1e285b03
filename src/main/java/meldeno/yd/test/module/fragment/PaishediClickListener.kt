/*
 * On click, passes the paishedi field's current content text to the fragment's showChoose rather
 * than to an input dialog.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class PaishediClickListener(private val root: View, private val fragment: FabuJueseFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        fragment.showChoose(root.findViewById<LayoutTextWithEdit>(R.id.paishedi).contentText)
    }
}
