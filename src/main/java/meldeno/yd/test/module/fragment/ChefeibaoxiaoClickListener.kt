/*
 * On click, reads the chefeibaoxiao field's current content text and passes it with
 * FabuJueseFragment.TYPE_CHEFEIBAOXIAO to the fragment's requestKindList.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class ChefeibaoxiaoClickListener(private val root: View, private val fragment: FabuJueseFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        fragment.requestKindList(FabuJueseFragment.TYPE_CHEFEIBAOXIAO, root.findViewById<LayoutTextWithEdit>(R.id.chefeibaoxiao).contentText)
    }
}
