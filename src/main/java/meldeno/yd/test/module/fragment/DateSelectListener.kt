/*
 * Formats the date picked in a TimePickerView with the given SimpleDateFormat and writes the
 * resulting string straight into the bound TextView.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import android.widget.TextView

import cn.beldarix.baseframe.widget.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Date

internal class DateSelectListener(private val format: SimpleDateFormat, private val textView: TextView) : TimePickerView.OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View?) {
        val time = format.format(date)
    textView.text = time
    }
}
