/*
 * Opens the input dialog for the renshu field with the same 11 and true arguments that the
 * lianxifangshi listener uses.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class MuhouRenshuClickListener(private val view: View, private val fragment: FabuMuhouRenyFragment) : View.OnClickListener {
  override fun onClick(it: View) = fragment.openInputContentDialog(view.findViewById<LayoutTextWithEdit>(R.id.renshu).contentText, 11, true)
}
