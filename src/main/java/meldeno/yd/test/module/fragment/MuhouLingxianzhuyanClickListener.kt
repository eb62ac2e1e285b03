/*
 * Opens the fragment's input dialog on the lingxianzhuyan field's contentText, looked up from the
 * held view on each click.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class MuhouLingxianzhuyanClickListener(private val view: View, private val fragment: FabuMuhouRenyFragment) : View.OnClickListener {
  override fun onClick(it: View) = fragment.openInputContentDialog(view.findViewById<LayoutTextWithEdit>(R.id.lingxianzhuyan).contentText)
}
