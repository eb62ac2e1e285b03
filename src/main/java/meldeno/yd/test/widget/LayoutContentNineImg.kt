/*
 * Binds one feed item to a composite view that holds collapsible text, an ad tip, a picture grid
 * and a video area. setData is the entry point. It does nothing unless the bean is a DataInfoBean.
 * Otherwise it sets up the text and the margin above the grid, shows or hides the ad tip, and
 * fills the grid only for photo posts without video, then hands off to initVodData. initVodData
 * hides both video views first and then shows either an inline player or a tappable thumbnail.
 * Media with a zero width or height fall back to 80% and 60% of the grid's maxWidth.
 */
package meldeno.yd.test.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.basebean.BaseDataBean
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.getOssVodThumb
import cn.beldarix.baseframe.util.setImageURL
import cn.beldarix.baseframe.util.setImageURLRound
import cn.beldarix.baseframe.util.viewSetLayoutParamsMarginLinear
import cn.beldarix.baseframe.util.viewSetLayoutParamsWh
import cn.beldarix.baseframe.widget.expandtextview.ExpandTextView

import kotlinx.android.synthetic.main.layout_content_nine_img.view.*

import meldeno.yd.test.R
import meldeno.yd.test.base.WebViewActivity
import meldeno.yd.test.module.chat.VideoPlayFragmentActivity

class LayoutContentNineImg constructor(
	mContext: Context,
	attributeSet: AttributeSet? = null
) :
	FrameLayout(mContext, attributeSet) {

	/**
	 * inflate with a non-null root attaches the layout and returns that root, so this holds this
	 * FrameLayout itself; every child lookup goes through it.
	 */
	private lateinit var view:View

	init {
		// Runs during construction, so view is assigned before any setData call; reading a
		// lateinit earlier would throw.
		init(mContext)
	}

	private fun init(mContext: Context) {
		view=LayoutInflater.from(mContext).inflate(R.layout.layout_content_nine_img,this)
		view.layoutParams = ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		)
	}

	/**
	 * isDetail shows the whole text as selectable with no expand handling; a non-empty
	 * forwardContent replaces the item's own text.
	 */
	fun setData(
		info: BaseDataBean, mContext: BaseActivity, isShowVod: Boolean,eventType: String, isDetail: Boolean=false,forwardContent: String ="") {
		if (info is DataInfoBean) {
			// Text width is screen width minus 12dp per side; at density 3 on a 1080 px screen
			// that is 1080 - 36 * 2 = 1008 px.
			view.content_text_nine_image.initWidth(App.displayW - StringUtil.dp2px(12f) * 2)
			if (isDetail) {
				view.content_text_nine_image.maxLines = Integer.MAX_VALUE
				view.content_text_nine_image.setTextIsSelectable(true)
			} else {
				view.content_text_nine_image.maxLines = 5
			}
			// Falls back to title when content is null or empty, and to an empty string when title
			// is also null.
			var content: String = if (info.content.isNullOrEmpty()) {
				info.title ?: ""
			} else {
				info.content
			}
			if (forwardContent.isNotEmpty()) {
				content = forwardContent
			}
			// With no text the grid loses its top margin; otherwise an 8dp gap separates it from
			// the text.
			if (content.isNullOrEmpty()) {
				view.content_text_nine_image.visibility = View.GONE
				viewSetLayoutParamsMarginLinear(view.nine_image_layout, 0, 0, 0, 0)
			} else {
				view.content_text_nine_image.visibility = View.VISIBLE
				viewSetLayoutParamsMarginLinear(
					view.nine_image_layout,
					0,
					StringUtil.dp2px(8f),
					0,
					0
				)
				if (isDetail) {
					view.content_text_nine_image.setCloseText(content)
				}else {
					// The listener writes the toggled state back to the item, so rebinding the
					// same bean restores whether its text was open.
					if (info.isExpand) {
						view.content_text_nine_image.setExpandText(content)
					} else {
						view.content_text_nine_image.setCloseText(content)
					}
					view.content_text_nine_image.setmButtonClickListener(object :
						ExpandTextView.OnButtonClickListener {
						override fun onButtonClick(isExpand: Boolean) {
							LogUtil.show(
								"===isExpand:" + isExpand + "========",
								"isExpand"
							)
							info.isExpand = isExpand
						}
						override fun onClickTag(objectId: Int, url: String?) {
						}
					})
				}
			}
			//ad
			if (info.popularizeId != 0) { // ad info
				// Only the photo tip is shown; the vod tip gets the same text and handler but
				// stays gone. Either opens the ad page only when isFastClick is false and both URL
				// and name are non-empty.
				view.text_ad_tip_vod.visibility = View.GONE
				view.text_ad_tip_photo.visibility = View.VISIBLE
				val adName: String = "了解详情"
				view.text_ad_tip_photo.text = adName
				view.text_ad_tip_vod.text = adName
				view.text_ad_tip_vod.setOnClickListener {
					if (!mContext.isFastClick()) {
						if (!info.popularizeUrl.isNullOrEmpty() && !info.popularizeName.isNullOrEmpty()) {
							WebViewActivity.newInstance(
								mContext,
								info.popularizeUrl,
								info.popularizeName
							)
						}
					}
				}
				view.text_ad_tip_photo.setOnClickListener {
					if (!mContext.isFastClick()) {
						if (!info.popularizeUrl.isNullOrEmpty() && !info.popularizeName.isNullOrEmpty()) {
							WebViewActivity.newInstance(
								mContext,
								info.popularizeUrl,
								info.popularizeName
							)
						}
					}
				}
			} else { //common info
				view.text_ad_tip_photo.visibility = View.GONE
				view.text_ad_tip_vod.visibility = View.GONE
			}
			// The grid appears only when photo is non-empty, url is empty and the parsed list is
			// non-empty; for video items photo is used as the thumbnail in initVodData instead.
			if (info.photo.isNullOrEmpty()) {
				view.nine_image_layout.visibility = View.GONE
			} else {
				if (!info.url.isNullOrEmpty()) { //有视频
					view.nine_image_layout.visibility = View.GONE
				} else {//无视频
					val listPicture = StringUtil.getPhotoRealList(info.photo)
					if (listPicture.isEmpty()) {
						view.nine_image_layout.visibility = View.GONE
					} else {
						view.nine_image_layout.visibility = View.VISIBLE
						// A zero size falls back to a share of maxWidth; maxWidth 1000 gives 800
						// by 600.
						view.nine_image_layout.setNineImage(
							listPicture,
							if (info.widthImg == 0) (view.nine_image_layout.maxWidth * 0.8f).toInt() else info.widthImg,
							if (info.heightImg == 0) (view.nine_image_layout.maxWidth * 0.6f).toInt() else info.heightImg
						)
					}
				}
			}
			initVodData(info, mContext,isShowVod)
		}
	}


	private fun initVodData(
		info: BaseDataBean, mContext: BaseActivity,isShowVod: Boolean
	) {
		if (info is DataInfoBean) {

			// Both video views start gone so a reused view never keeps the previous item's video;
			// at most one branch below shows one again.
			view.vod_img_layout.visibility = View.GONE
			view.vod_player_wenzhang.visibility = View.GONE
			if (info.url.isNullOrEmpty()) {
				view.vod_player_wenzhang.visibility = View.GONE
				// Without a URL the player is also shrunk to 0 by 0.
				viewSetLayoutParamsWh(view.vod_player_wenzhang, 0, 0)
			} else {
				if (isShowVod) {
					view.vod_player_wenzhang.visibility = View.VISIBLE
					view.vod_player_wenzhang.setUrlReal(info.url)
					view.vod_player_wenzhang.setUp(info.url, "", 0)
					view.vod_player_wenzhang.thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER
					// The thumbnail is photo when present, otherwise the video URL with the
					// getOssVodThumb suffix appended.
					view.vod_player_wenzhang.thumbImageView.setImageURL(
						if (info.photo.isNullOrEmpty()) info.url + getOssVodThumb() else info.photo
					)
					val widthTemp = (view.nine_image_layout.maxWidth * 0.8f).toInt()
					val heightTemp = (view.nine_image_layout.maxWidth * 0.6f).toInt()

					viewSetLayoutParamsWh(
						view.vod_player_wenzhang,
						if (info.widthImg == 0) widthTemp else info.widthImg,
						if (info.heightImg == 0) heightTemp else info.heightImg
					)

				} else {
					// Thumbnail mode: a tap opens a separate player screen. The container, image
					// and overlay all get the same size.
					view.vod_img_layout.visibility = View.VISIBLE
					view.vod_img_layout.setOnClickListener {
						if (!mContext.isFastClick()) {
							VideoPlayFragmentActivity.newInstance(mContext,info,info.id,false)
						}
					}
					view.vod_time_text.text = AppUtil.formatTimeSecond(info.duration)
					view.vod_view_text.text = info.viewNum.toString() + "次观看"
					val widthTemp = (view.nine_image_layout.maxWidth * 0.8f).toInt()
					val heightTemp = (view.nine_image_layout.maxWidth * 0.6f).toInt()
					viewSetLayoutParamsWh(
						view.vod_img_layout,
						if (info.widthImg == 0) widthTemp else info.widthImg,
						if (info.heightImg == 0) heightTemp else info.heightImg
					)
					viewSetLayoutParamsWh(
						view.vod_img,
						if (info.widthImg == 0) widthTemp else info.widthImg,
						if (info.heightImg == 0) heightTemp else info.heightImg
					)
					viewSetLayoutParamsWh(
						view.vod_temp_view,
						if (info.widthImg == 0) widthTemp else info.widthImg,
						if (info.heightImg == 0) heightTemp else info.heightImg
					)
					// The image request uses maxWidth and the 60% fallback height, whatever the
					// item's own size.
					view.vod_img.setImageURLRound(
						if (info.photo.isNullOrEmpty()) info.url + getOssVodThumb(
							view.nine_image_layout.maxWidth
						) else info.photo, 0,true,view.nine_image_layout.maxWidth,heightTemp
						)

				}
			}
		}
	}
}
