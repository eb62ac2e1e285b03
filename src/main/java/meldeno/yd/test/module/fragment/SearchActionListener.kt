/*
 * Handles the keyboard's search action on the search field. It hides the soft keyboard, reads the
 * typed text and passes it to the fragment's insertHistory.
 */
package meldeno.yd.test.module.fragment

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.widget.TypeFaceEditText

import meldeno.yd.test.R

/**
 * 当点击软键盘的搜索时间时响应此方法
 */
internal class SearchActionListener(private val view: View, private val fragment: MainFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //隐藏键盘
            AppUtil.hideInput(fragment.mContext as Activity)
            //搜索数据
            val text = view.findViewById<TypeFaceEditText>(R.id.search_edit)
            val keyword = text.text.toString()
            // The keyword goes to insertHistory as typed, including an empty string when nothing
            // was entered.
            fragment.insertHistory(keyword)
        }
        // Returns false even after a search, so the action is not reported as consumed.
        return false
    }
}
