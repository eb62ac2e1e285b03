/*
 * Opens the select-input dialog for the xinzi field with the flag set to true, the opposite of the
 * paishezhouqi listener.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class MuhouXinziClickListener(private val view: View, private val fragment: FabuMuhouRenyFragment) : View.OnClickListener {
  override fun onClick(it: View) = fragment.openSelectInputDialog(view.findViewById<LayoutTextWithEdit>(R.id.xinzi).contentText, true)
}
