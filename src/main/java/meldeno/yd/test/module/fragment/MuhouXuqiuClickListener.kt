/*
 * Passes the xuqiu_edit TypeFaceTextView itself, rather than a LayoutTextWithEdit contentText, to
 * the input dialog, with 200 as the second argument.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.R

internal class MuhouXuqiuClickListener(private val view: View, private val fragment: FabuMuhouRenyFragment) : View.OnClickListener {
  override fun onClick(it: View) = fragment.openInputContentDialog(view.findViewById<TypeFaceTextView>(R.id.xuqiu_edit), 200)
}
