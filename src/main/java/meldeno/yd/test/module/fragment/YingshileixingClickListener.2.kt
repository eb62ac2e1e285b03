/*
 * On click, asks the fragment to request the kind list for TYPE_YINGSHILEIXING, passing the
 * current text of the yingshileixing field.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

class MuhouYingshileixingClickListener(
    private val view: View,
    private val fragment: FabuMuhouRenyFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The field is read from the stored view on each click, not from v.
        fragment.requestKindList(
            FabuMuhouRenyFragment.TYPE_YINGSHILEIXING,
            view.findViewById<LayoutTextWithEdit>(R.id.yingshileixing).getContentText()
        )
    }
}
