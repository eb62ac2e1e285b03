/*
 * Sends a like request for a post through the adapter's activity when clicked, with objectType
 * fixed at 0.
 */
package meldeno.yd.test.module.chat

import android.view.View
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.widget.TypeFaceTextView
import meldeno.yd.test.R

class LikeClickListener(
        private val receiver: View,
        private val eventType: String,
        private val adapter: MainRecyclerAdapter,
        private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The text view is looked up inside receiver, not inside the clicked view v, so the two
        // may be different views.
        this.adapter.baseActivity.requestLike(
                objectType = 0,
                objectId = this.info.id,
                textView = this.receiver.findViewById<TypeFaceTextView>(R.id.dianzan_text_part),
                eventType = this.eventType
        )
    }
}
