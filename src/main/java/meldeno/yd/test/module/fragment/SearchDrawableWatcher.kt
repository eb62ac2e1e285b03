/*
 * Text watcher that asks the fragment to refresh the search field's right-hand delete icon after
 * every edit. The before-change and on-change callbacks do nothing.
 */
package meldeno.yd.test.module.fragment

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import cn.beldarix.baseframe.widget.TypeFaceEditText

import meldeno.yd.test.R

/**
 * 进行实时的监听  去修改右边图标的显示或隐藏
 */
internal class SearchDrawableWatcher(private val view: View, private val fragment: MainFragment) : TextWatcher {
    /**
     * The edited text s is not read. The search field is looked up again in the root view on each
     * change and handed to setDrawable with the gray delete icon.
     */
    override fun afterTextChanged(s: Editable?) {
        fragment.setDrawable(
            (fragment.mContext as Context), view.findViewById<TypeFaceEditText>(R.id.search_edit) as EditText, R.drawable.ic_delete_gray)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
