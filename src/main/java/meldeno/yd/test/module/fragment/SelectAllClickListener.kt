/*
 * Toggles select-all for MainListFragment's list, using the selected state of quanxuan_text as the
 * current mode and mirroring that state on delete_text.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import cn.beldarix.baseframe.widget.TypeFaceTextView
import meldeno.yd.test.R

class SelectAllClickListener(
    private val rootView: View,
    private var fragment: MainListFragment
) :
    View.OnClickListener {
    // 全选
    override fun onClick(it: View?) {
        if (!rootView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected) {
            rootView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "清空"
            rootView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = true
            rootView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = true
            // mListId is emptied before every item is added, so items picked one by one earlier
            // are not counted twice; for example, with 5 rows and 2 already picked, it ends with 5
            // entries, not 7.
            fragment.mListId.clear()
            fragment.mList.forEach {
                it.isSelectBase = true
                fragment.mListId.add(it)
            }
            fragment.getAdapterOf().notifyDataSetChanged()
        } else {
            rootView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
            rootView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
            rootView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
            fragment.mListId.clear()
            fragment.mList.forEach {
                it.isSelectBase = false
            }
            // A full refresh is needed because every row's isSelectBase flag may have changed.
            fragment.getAdapterOf().notifyDataSetChanged()
        }
    }
}
