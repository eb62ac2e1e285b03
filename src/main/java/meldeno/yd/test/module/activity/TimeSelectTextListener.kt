/*
 * Writes a picked date into the TextView, formatted by the supplied SimpleDateFormat, so the
 * pattern comes from the caller.
 */
package meldeno.yd.test.module.activity

import android.view.View
import android.widget.TextView

import cn.beldarix.baseframe.widget.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Date

class TimeSelectTextListener(val sdf:SimpleDateFormat,val textView:TextView) :TimePickerView.OnTimeSelectListener{
    override fun onTimeSelect(date: Date, v: View?) {
        val time = sdf.format(date)
        textView.text = time
    }
}
