/*
 * On click, passes the jiezhishijian field's current content text and the fixed label 截止时间 to the
 * fragment's chooseDate.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class JiezhishijianClickListener(private val root: View, private val fragment: FabuJueseFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        fragment.chooseDate(root.findViewById<LayoutTextWithEdit>(R.id.jiezhishijian).contentText, "截止时间")
    }
}
