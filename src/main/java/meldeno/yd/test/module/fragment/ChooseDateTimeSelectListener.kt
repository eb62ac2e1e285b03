/*
 * Shows each date chosen in a TimePickerView as text in the given TextView, formatted by the
 * supplied SimpleDateFormat; the picker's view argument is ignored.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import android.widget.TextView

import cn.beldarix.baseframe.widget.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Date

internal class ChooseDateTimeSelectListener(private val sdf: SimpleDateFormat, private val textView: TextView) : TimePickerView.OnTimeSelectListener {
    override fun onTimeSelect(date: Date, view: View) {
        val time = sdf.format(date)
        textView.text = time
    }
}
