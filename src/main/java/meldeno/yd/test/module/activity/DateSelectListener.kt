/*
 * Formats the date chosen in a wheel time picker with the supplied SimpleDateFormat and writes the
 * resulting string into the given TextView.
 */
package meldeno.yd.test.module.activity

import android.view.View
import android.widget.TextView

import cn.beldarix.baseframe.widget.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Date

internal class DateSelectListener(private val sdf:SimpleDateFormat,private val textView: TextView):TimePickerView.OnTimeSelectListener{

    override fun onTimeSelect(date: Date?, v: View?) {
        val time = sdf.format(date)
        textView.text = time
    }

}
