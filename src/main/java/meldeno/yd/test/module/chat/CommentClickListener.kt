/*
 * Opens a comment list dialog for one post when a view is clicked, passing the post id and event
 * type.
 */
package meldeno.yd.test.module.chat

import android.view.View
import cn.beldarix.baseframe.basebean.DataInfoBean
import meldeno.yd.test.module.fragment.CommentListDialogFragment

class CommentClickListener(
        private val eventType: String,
        private val adapter: MainRecyclerAdapter,
        private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(v: View) {
        // When isFastClick reports true the click is dropped, so rapid taps do not open a second
        // dialog.
        if (!this.adapter.baseActivity.isFastClick()) {
            // The dialog is shown through the fragment's child fragment manager, tagged with its
            // class name.
            CommentListDialogFragment.newInstance(
                    objectId = this.info.id,
                    eventType = this.eventType
            ).show(
                    this.adapter.fragment.childFragmentManager,
                    CommentListDialogFragment::class.java.name
            )
        }
    }
}
