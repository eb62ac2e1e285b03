/*
 * On click, passes the paishedi field's current text to the fragment's showChoose rather than to a
 * text-input dialog.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class LinshiyyPaishediClickListener(private val view: View, private val fragment: FabuLinshiyyFragment) : View.OnClickListener {
    override fun onClick(it: View?) {
        fragment.showChoose(view.findViewById<LayoutTextWithEdit>(R.id.paishedi).getContentText())
    }
}
