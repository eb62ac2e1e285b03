/*
 * On click, passes the current text of the lingxianzhuyan LayoutTextWithEdit, looked up in the
 * constructor view, to openInputContentDialog.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class LingxianzhuyanClickListener(private val view: View, private val fragment: FabuLinshiyyFragment) : View.OnClickListener {
    override fun onClick(it: View?) {
        fragment.openInputContentDialog(view.findViewById<LayoutTextWithEdit>(R.id
                .lingxianzhuyan).getContentText())
    }
}
