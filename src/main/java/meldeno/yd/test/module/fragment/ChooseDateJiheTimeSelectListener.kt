/*
 * Formats the date picked in a TimePickerView with the supplied SimpleDateFormat and writes it
 * into the given TextView, replacing its previous text.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import android.widget.TextView

import cn.beldarix.baseframe.widget.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Date

internal class ChooseDateJiheTimeSelectListener(private val sdf: SimpleDateFormat, private val textView: TextView) : TimePickerView.OnTimeSelectListener {
    override fun onTimeSelect(date: Date, view: View) {
        val time = sdf.format(date)
        textView.text = time
    }
}
