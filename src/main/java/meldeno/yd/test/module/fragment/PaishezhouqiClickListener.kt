/*
 * On click, passes the paishezhouqi field's current content text to the fragment's
 * openSelectInputDialog with the flag false, unlike paishefeiyong.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class PaishezhouqiClickListener(private val root: View, private val fragment: FabuJueseFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        fragment.openSelectInputDialog(root.findViewById<LayoutTextWithEdit>(R.id.paishezhouqi).contentText, false)
    }
}
