/*
 * Opens the date chooser for the yujikaiji field's contentText, passing a different literal label
 * than the jinzushijian listener does.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class MuhouYujikaijiClickListener(private val view: View, private val fragment: FabuMuhouRenyFragment) : View.OnClickListener {
  override fun onClick(it: View) = fragment.chooseDate(view.findViewById<LayoutTextWithEdit>(R.id.yujikaiji).contentText, "预计开机时间")
}
