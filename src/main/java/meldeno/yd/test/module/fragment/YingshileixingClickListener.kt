/*
 * Clicking calls the fragment's requestKindList with the TYPE_YINGSHILEIXING constant and the
 * yingshileixing field's current text, instead of opening a dialog.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class YingshileixingClickListener(private val view: View, private val fragment: FabuLinshiyyFragment) : View.OnClickListener {
    override fun onClick(it: View?) {
        fragment.requestKindList(FabuLinshiyyFragment.TYPE_YINGSHILEIXING, view.findViewById<LayoutTextWithEdit>(R.id.yingshileixing).getContentText())
    }
}
