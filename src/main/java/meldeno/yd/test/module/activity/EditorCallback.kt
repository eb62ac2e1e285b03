/*
 * Receives rich editor callbacks, logs them, and moves the work onto the activity's UI thread.
 * Font style changes go to FontStyleChangeRunnable, and image taps go to ClickImgRunnable.
 */
package meldeno.yd.test.module.activity

import cn.beldarix.baseframe.util.LogUtil

import com.even.mricheditor.ActionType
import com.even.mricheditor.RichEditorCallback

class EditorCallback(val createActivity: CreateBaikeActivity2) : RichEditorCallback() {
    override fun notifyFontStyleChange(type: ActionType?, value: String) {
        LogUtil.show("================$type=============$value")
        createActivity.runOnUiThread(FontStyleChangeRunnable(type))
    }

    override fun clickImg(isClickImg: Boolean) {
        LogUtil.show("===clickImg====$isClickImg")
        // A false value schedules nothing.
        if (isClickImg) {
            createActivity.runOnUiThread(ClickImgRunnable(this))
        }
    }
}
