/*
 * Toggles select-all in edit mode, using the selected state of quanxuan_text as the current mode.
 * Selecting marks every item in mList, copies them into mListId and switches the label and delete
 * button to selected. The next tap unmarks all items and empties mListId. Both paths call
 * notifyDataSetChanged so rows redraw their tick from isSelectBase.
 */
package meldeno.yd.test.module.fragment

import android.view.View

import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.R

class VodListSelectAllClickListener(private val itemView: View, private val fragment: VodListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if(!itemView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected){
            itemView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text="清空"
            itemView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected=true
            itemView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected=true
            // Cleared first so items already picked one by one are not added twice.
            fragment.mListId.clear()
            fragment. mList.forEach {it.isSelectBase=true
                fragment.mListId.add(it)
            }
            fragment.mAdapter.notifyDataSetChanged()
        }else{
            itemView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text="全选"
            itemView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected=false
            itemView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected=false
            fragment.mListId.clear()
            fragment. mList.forEach {it.isSelectBase=false }
            fragment.mAdapter.notifyDataSetChanged()
        }
    }
}
