/*
 * Opens the fragment's plain input dialog for the lianxifangshi_email field, without the 11 and
 * true arguments that the lianxifangshi listener passes.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class MuhouLianxifangshiEmailClickListener(private val view: View, private val fragment: FabuMuhouRenyFragment) : View.OnClickListener {
  override fun onClick(it: View) = fragment.openInputContentDialog(view.findViewById<LayoutTextWithEdit>(R.id.lianxifangshi_email).contentText)
}
