/*
 * Builds the pages and indicator dots of the main fragment's banner slider. addView inflates one
 * banner item for each position in the banners list. The two point methods make and size a 6dp dot
 * for each page. Each page image gets a BannerClickListener that holds this object and that page's
 * KindInfoBean, so a tap can reach the fragment's context.
 */
package meldeno.yd.test.module.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.util.setImageURLRound
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.pagetrans.ViewPageSlideUtil

import meldeno.yd.test.R

class BannerAddViewListener(val fragment:MainFragment ,private val banners:ArrayList<KindInfoBean>,
    private val width:Int, private val height:Int
) : ViewPageSlideUtil.AddViewListener {
    /**
     * Reads banners[position] with no bounds check, so position must lie in 0 until banners.size.
     * The ad tip shows for any non-zero isAdvert and is hidden for 0.
     */
    override fun addView(position: Int): View {
        val info = banners[position]
        val view = LayoutInflater.from(fragment.mContext).inflate(R.layout.item_banner_shop, null)
        view.findViewById<TypeFaceTextView>(R.id.text_ad_tip)
            .visibility = if(info.isAdvert!=0) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.image_banner).run {
            // The qualified names pick this listener's constructor width and height, not the
            // ImageView's own width and height that run's receiver would otherwise supply.
            setImageURLRound(info.url,0,true,this@BannerAddViewListener.width,this@BannerAddViewListener.height)
        }
        view.findViewById<TypeFaceTextView>(R.id.text_banner).text = info.name
        view.findViewById<ImageView>(R.id.image_banner).setOnClickListener(BannerClickListener(this,info))
        return view
    }

    override fun initPointParams(index: Int, lastPosition: Int): ImageView? {
        val pointImage = ImageView(fragment.mContext)
        pointImage.setBackgroundResource(R.drawable.shape_point_selector_line)
        val params = LinearLayout.LayoutParams(
            StringUtil.dp2px(6f),
            StringUtil.dp2px(6f))
        // Only the dot whose index equals lastPosition starts selected. With lastPosition 2, dot 2
        // is selected and dots 0, 1 and 3 are not.
        pointImage.isSelected = index == lastPosition
        params.leftMargin = StringUtil.dp2px(4f)
        pointImage.layoutParams = params
        return pointImage
    }

    /**
     * Resets the passed params to 6dp square and returns the same object. isSelect is not read, so
     * selected and unselected dots keep one size.
     */
    override fun selectPointParams(params: ViewGroup.LayoutParams, isSelect: Boolean): ViewGroup.LayoutParams? {
        params.width = StringUtil.dp2px(6f)
        params.height = StringUtil.dp2px(6f)
        return params
    }
}
