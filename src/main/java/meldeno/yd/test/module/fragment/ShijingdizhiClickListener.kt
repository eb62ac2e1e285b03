/*
 * On click, reads the shijingdizhi field's current content text and passes it to the fragment's
 * openInputContentDialog with no extra arguments.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class ShijingdizhiClickListener(private val root: View, private val fragment: FabuJueseFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        fragment.openInputContentDialog(root.findViewById<LayoutTextWithEdit>(R.id.shijingdizhi).contentText)
    }
}
