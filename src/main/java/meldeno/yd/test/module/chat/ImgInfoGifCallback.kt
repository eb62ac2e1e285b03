/*
 * Takes the image size reported to a GifCallBack, stores it in the shared DataInfoBean, and makes
 * the thumbnail ImageView fill its parent with a scale type picked from the height-to-width ratio.
 */
package meldeno.yd.test.module.chat

import android.view.ViewGroup
import android.widget.ImageView

import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.util.GifCallBack
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.viewSetLayoutParamsWh

class ImgInfoGifCallback(private val info: DataInfoBean, private val thumbImageView: ImageView) : GifCallBack {


    override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
        LogUtil.show("isGif:$isGif===width:$width====height:$height===height/width:${height.toFloat() / width}", "gifCallback")
        // A zero width or height is stored as 1x1, so the ratio below becomes 1 rather than a
        // division by zero.
        if (width != 0 && height != 0) {
            info.imgWidth = width
            info.imgHeight = height
        } else {
            info.imgWidth = 1
            info.imgHeight = 1
        }
        //设置imageview大小
        thumbImageView.viewSetLayoutParamsWh(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        //设置imageview缩放类型
        if (info.imgHeight.toFloat() / info.imgWidth > 1.6f) {
            // Only ratios above 1.6 crop: 1080x2000 gives about 1.85 and crops, while 1080x1080
            // gives 1.0 and uses FIT_CENTER.
            info.centerCrop = true
            thumbImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            info.centerCrop = false
            thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }
}
