/*
 * Opens the fragment's select-input dialog with the paishefeiyong field's current text and true;
 * PaisheshijianClickListener makes the same call with false.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class LinshiyyPaishefeiyongClickListener(private val view: View, private val fragment: FabuLinshiyyFragment) : View.OnClickListener {
    override fun onClick(it: View?) {
        fragment.openSelectInputDialog(view.findViewById<LayoutTextWithEdit>(R.id
                .paishefeiyong).getContentText(), true)
    }
}
