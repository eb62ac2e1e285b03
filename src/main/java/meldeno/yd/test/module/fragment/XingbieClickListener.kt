/*
 * Clicking calls the fragment's requestKindList with the TYPE_XINGBIE constant and the xingbie
 * field's current text.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class XingbieClickListener(private val view: View, private val fragment: FabuLinshiyyFragment) : View.OnClickListener {
    override fun onClick(it: View?) {
        fragment.requestKindList(FabuLinshiyyFragment.TYPE_XINGBIE, view.findViewById<LayoutTextWithEdit>(R.id.xingbie).getContentText())
    }
}
