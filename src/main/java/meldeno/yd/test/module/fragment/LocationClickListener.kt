/*
 * Click listener that finds the location text view in the given root view. Unless isFastClick
 * reports the tap as too quick, it passes that view to the fragment's showChoose.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import android.widget.TextView

import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.R

internal class LocationClickListener(private val view: View, private val fragment: MainFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        if (!fragment.mContext.isFastClick()) {
            val textView = view.findViewById<TypeFaceTextView>(R.id.location_text)
            fragment.showChoose(textView as TextView)
        }
    }
}
