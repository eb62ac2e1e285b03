/*
 * On click, reads the current text of the chupingongsi LayoutTextWithEdit inside the constructor
 * view and passes it to the fragment's openInputContentDialog.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class LinshiyyChupingongsiClickListener(private val view: View, private val fragment: FabuLinshiyyFragment) : View.OnClickListener {
    override fun onClick(it: View?) {
        fragment.openInputContentDialog(view.findViewById<LayoutTextWithEdit>(R.id
                .chupingongsi).getContentText())
    }
}
