/*
 * Opens the fragment's select-input dialog for the paishezhouqi field with false as the flag,
 * where the xinzi listener passes true.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class MuhouPaishezhouqiClickListener(private val view: View, private val fragment: FabuMuhouRenyFragment) : View.OnClickListener {
  override fun onClick(it: View) = fragment.openSelectInputDialog(view.findViewById<LayoutTextWithEdit>(R.id.paishezhouqi).contentText, false)
}
