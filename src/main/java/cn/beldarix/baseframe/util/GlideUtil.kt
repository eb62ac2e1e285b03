package cn.beldarix.baseframe.util

import android.widget.ImageView

object GlideUtil {
    /** A small banner picture, fitted and without corners. */
    @JvmStatic
    fun setSmallTypeImage(imageView: ImageView, url: String?) = imageView.setImageURLRound(url, 0, false)
}
