/*
 * Clicking hands the current jiheshijian field text and a fixed title string to the fragment's
 * chooseDateJihe instead of a text dialog.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class JiheshijianClickListener(private val view: View, private val fragment: FabuLinshiyyFragment) : View.OnClickListener {
    override fun onClick(it: View?) {
        fragment.chooseDateJihe(view.findViewById<LayoutTextWithEdit>(R.id
                .jiheshijian).getContentText(), "集合时间")
    }
}
