/*
 * Clicking reads the lianxifangsxhi_wxh field's text from the held view and passes only that to
 * the fragment's openInputContentDialog.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class LianxifangsxhiWxhClickListener(private val view: View, private val fragment: FabuLinshiyyFragment) : View.OnClickListener {
    override fun onClick(it: View?) {
        fragment.openInputContentDialog(view.findViewById<LayoutTextWithEdit>(R.id
                .lianxifangsxhi_wxh).getContentText())
    }
}
