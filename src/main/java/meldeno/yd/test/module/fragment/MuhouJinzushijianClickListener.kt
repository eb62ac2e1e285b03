/*
 * Opens the fragment's date chooser for the jinzushijian field's contentText, with a fixed literal
 * label as the second argument.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class MuhouJinzushijianClickListener(private val view: View, private val fragment: FabuMuhouRenyFragment) : View.OnClickListener {
  override fun onClick(it: View) = fragment.chooseDate(view.findViewById<LayoutTextWithEdit>(R.id.jinzushijian).contentText, "进组时间")
}
