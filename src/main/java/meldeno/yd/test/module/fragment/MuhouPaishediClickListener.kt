/*
 * Hands the paishedi field's contentText to the fragment's showChoose rather than a text input
 * dialog, on each click.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class MuhouPaishediClickListener(private val view: View, private val fragment: FabuMuhouRenyFragment) : View.OnClickListener {
  override fun onClick(it: View) = fragment.showChoose(view.findViewById<LayoutTextWithEdit>(R.id.paishedi).contentText)
}
