/*
 * Opens the fragment's input-content dialog with the lianxifangsxhi field's current text, also
 * passing 11 and true, which the sibling listeners omit.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class LianxifangsxhiClickListener(private val view: View, private val fragment: FabuLinshiyyFragment) : View.OnClickListener {
    override fun onClick(it: View?) {
        fragment.openInputContentDialog(view.findViewById<LayoutTextWithEdit>(R.id
                .lianxifangsxhi).getContentText(), 11, true)
    }
}
