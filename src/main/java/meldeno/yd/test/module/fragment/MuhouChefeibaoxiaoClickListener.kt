/*
 * Each click asks the fragment for the kind list of type TYPE_CHEFEIBAOXIAO, passing the
 * chefeibaoxiao field's contentText, which is looked up from the held view on every click.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class MuhouChefeibaoxiaoClickListener(private val view: View, private val fragment: FabuMuhouRenyFragment) : View.OnClickListener {
  override fun onClick(it: View) = fragment.requestKindList(FabuMuhouRenyFragment.TYPE_CHEFEIBAOXIAO, view.findViewById<LayoutTextWithEdit>(R.id.chefeibaoxiao).contentText)
}
