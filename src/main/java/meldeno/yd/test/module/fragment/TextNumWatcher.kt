/*
 * Keeps a counter in text_num_tip_text_xuqiu that shows the watched text's length out of 200. It
 * updates after every change.
 */
package meldeno.yd.test.module.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.beldarix.baseframe.widget.TypeFaceTextView
import meldeno.yd.test.R

class TextNumWatcher(private val rootView: View) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // For example, 37 characters display as 37/200. The 200 is only shown here; nothing in
        // this watcher limits input.
        if (s != null) {
            rootView.findViewById<TypeFaceTextView>(R.id.text_num_tip_text_xuqiu)
                .setText("${s.length}/200")
        } else {
            // A null Editable is shown as 0/200.
            rootView.findViewById<TypeFaceTextView>(R.id.text_num_tip_text_xuqiu).setText("0/200")
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
