/*
 * Formats the date picked in a TimePickerView with the supplied SimpleDateFormat and writes the
 * result into the supplied TextView.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import android.widget.TextView

import cn.beldarix.baseframe.widget.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 日期选择控件的回调
 */
internal class ChooseDateListener(private val sdf: SimpleDateFormat,
                                  private val textView: TextView) : TimePickerView.OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) {
        // The !! throws a NullPointerException if the picker reports a null date, so the TextView
        // is not updated.
        val time = sdf.format(date!!)
        textView.text = time
    }
}
