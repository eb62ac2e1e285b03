/*
 * On click, passes the jinzushijian field's current content text and the fixed label 进组时间 to the
 * fragment's chooseDate.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class JinzushijianClickListener(private val root: View, private val fragment: FabuJueseFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        fragment.chooseDate(root.findViewById<LayoutTextWithEdit>(R.id.jinzushijian).contentText, "进组时间")
    }
}
