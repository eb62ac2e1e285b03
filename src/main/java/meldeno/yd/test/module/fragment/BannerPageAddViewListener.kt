/*
 * Supplies pages and indicator dots to a ViewPageSlideUtil banner slider, which calls back into
 * this listener. Each page inflates a shop banner item showing one image URL from mListBanner,
 * with its caption and top view hidden. Tapping the image opens that single photo. Each dot is a
 * 6dp square with a 4dp left margin.
 */
package meldeno.yd.test.module.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import cn.beldarix.baseframe.util.setImageURLRound
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.clickSinglePhoto
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.pagetrans.ViewPageSlideUtil

import meldeno.yd.test.R

class BannerPageAddViewListener(private val fragment : TodayZuxunListFragment, private val mListBanner: ArrayList<String>, private val width : Int, private val height : Int) : ViewPageSlideUtil.AddViewListener{
    override fun addView(position: Int): View {
        var info = mListBanner[position]
        val view = LayoutInflater.from(fragment.mContext).inflate(R.layout.item_banner_shop, null)
        //图片
        val imageView = view.findViewById<ImageView>(R.id.image_banner)
        imageView.setImageURLRound(info, 0, true, width, height)
        val text_banner = view.findViewById<TypeFaceTextView>(R.id.text_banner)
        text_banner.visibility = View.GONE
        view.findViewById<View>(R.id.view_banner_top).visibility = View.GONE
        // Taps that isFastClick flags as too quick are ignored, so repeated taps don't open the
        // photo twice.
        imageView.setOnClickListener { if (!fragment.mContext.isFastClick()) clickSinglePhoto(fragment.mContext, imageView, info) }
        return view
    }

    override fun initPointParams(index: Int, lastPosition: Int): ImageView? {
        val view = ImageView(fragment.mContext)
        view.setBackgroundResource(R.drawable.shape_point_selector_line)
        val parain =  LinearLayout.LayoutParams(StringUtil.dp2px(6f),StringUtil.dp2px(6f))
        // Only the dot whose index equals lastPosition starts selected, and the selector drawable
        // draws it from isSelected.
        view.isSelected = (index == lastPosition)
        parain.leftMargin = StringUtil.dp2px(4f)
        view.layoutParams = parain
        return view
    }

    /**
     * Both states get the same 6dp size, so isSelect never changes the dot's size. The passed
     * params object is changed and returned.
     */
    override fun selectPointParams(params : ViewGroup.LayoutParams ,isSelect : Boolean): ViewGroup.LayoutParams?{
        params.width =StringUtil.dp2px(6f)
        params.height = StringUtil.dp2px(6f)

        return params
    }
}
