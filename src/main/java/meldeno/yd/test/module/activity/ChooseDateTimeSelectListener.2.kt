/*
 * Formats the date chosen in a TimePickerView with the given SimpleDateFormat and writes the
 * resulting text into the supplied TextView.
 */
package meldeno.yd.test.module.activity

import android.view.View
import android.widget.TextView

import cn.beldarix.baseframe.widget.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Date

class ChooseDateTimeSelectListener(private val sdf: SimpleDateFormat, private val textView: TextView) : TimePickerView.OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) {
        val time = sdf.format(date)
        textView.text = time
    }
}
