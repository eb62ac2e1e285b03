/*
 * Shows the current length of the watched text against 200 in the text_num_tip_text_xuqiu view
 * under root, updating after every edit.
 */
package meldeno.yd.test.module.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.beldarix.baseframe.widget.TypeFaceTextView
import meldeno.yd.test.R

class TextNumTipWatcher(private val root: View) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // For example, 37 characters show "37/200". The 200 is only displayed text and nothing
        // here limits the input.
        if (s != null) {
            root.findViewById<TypeFaceTextView>(R.id.text_num_tip_text_xuqiu).text = "${s.length}/200"
        } else {
            root.findViewById<TypeFaceTextView>(R.id.text_num_tip_text_xuqiu).text = "0/200"
        }
    }
}
