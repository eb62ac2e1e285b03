/*
 * On click, passes the xuqiu_edit TypeFaceTextView itself, rather than its text, to
 * openInputContentDialog, together with the value 200.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import cn.beldarix.baseframe.widget.TypeFaceTextView
import meldeno.yd.test.R

internal class XuqiuClickListener(private val view: View, private val fragment: FabuLinshiyyFragment) : View.OnClickListener {
    override fun onClick(it: View?) {
        fragment.openInputContentDialog(view.findViewById<TypeFaceTextView>(R.id
                .xuqiu_edit), 200)
    }
}
