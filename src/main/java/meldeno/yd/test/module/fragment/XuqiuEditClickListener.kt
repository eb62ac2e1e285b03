/*
 * On click, passes the xuqiu_edit TypeFaceTextView itself, not a LayoutTextWithEdit content text,
 * to openInputContentDialog with the fixed argument 200.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.R

internal class XuqiuEditClickListener(private val root: View, private val fragment: FabuJueseFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        fragment.openInputContentDialog(root.findViewById<TypeFaceTextView>(R.id.xuqiu_edit), 200)
    }
}
