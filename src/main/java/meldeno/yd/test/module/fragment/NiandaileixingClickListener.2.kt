/*
 * On click, asks the fragment to request the kind list for TYPE_NIANDAILEIXING, passing the
 * current text of the niandaileixing field.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

class MuhouNiandaileixingClickListener(
    private val view: View,
    private val fragment: FabuMuhouRenyFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The field is found in the stored view on each click, not in the clicked view v.
        fragment.requestKindList(
            FabuMuhouRenyFragment.TYPE_NIANDAILEIXING,
            view.findViewById<LayoutTextWithEdit>(R.id.niandaileixing).getContentText()
        )
    }
}
