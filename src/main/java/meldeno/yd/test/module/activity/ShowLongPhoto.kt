/*
 * Builds a vertical stack of long images from a list of URL strings and opens a full-screen
 * preview when one is tapped. initPhotoData adds one LayoutPhotoMain2 per non-empty string and
 * loads it with Glide as a bitmap at original size. If that fails, secondLoadImg retries with a
 * java.net.URL built from the same proxied address. Both success paths go through displayLongPic,
 * which scales the bitmap to screen width before showing it. A tap builds an ImageInfo for every
 * list entry from view geometry and passes them, with the tapped index, to MyImagePreviewActivity.
 */
package meldeno.yd.test.module.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.contextIsActAndNoFinish
import cn.beldarix.baseframe.util.getProxyUrl
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.widget.imagepick.MyImagePreviewActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.lzy.ninegrid.ImageInfo
import java.net.URL
import uk.co.senab.photoview.PhotoView
import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutPhotoMain2

class ShowLongPhoto {
    fun initPhotoData(mContext: BaseActivity, list: ArrayList<String>, photo_parent_layout: ViewGroup) {
        // Clearing first means a repeat call replaces the images instead of appending to them.
        photo_parent_layout.removeAllViews()
        // Maps list index to its PhotoView, filled only for non-empty entries; the click handler
        // reads it later, when every non-empty entry has been added.
        val photoViews = HashMap<Int, PhotoView>()
        list.forEachIndexed { index, s ->
            val layout = LayoutPhotoMain2(mContext)
            // An empty string gets a layout that is never added to the parent, so child positions
            // in the parent can differ from list indexes.
            if (TextUtils.isEmpty(s)) {
                layout.findViewById<PhotoView>(R.id.longImg2).visibility = View.GONE
            } else {
                layout.findViewById<PhotoView>(R.id.longImg2).visibility = View.VISIBLE
                photoViews[index] = layout.findViewById(R.id.longImg2)
                // When the context check fails, no load is started, but the view is still added
                // and clickable.
                if (contextIsActAndNoFinish(mContext)) {
                    val requestOptions = RequestOptions()
                            .placeholder(R.drawable.default_placeholder)
                            .error(R.drawable.default_placeholder)
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                    // The builder is kept so the retry in secondLoadImg reuses the same options.
                    val builder: RequestBuilder<Bitmap> = Glide.with(mContext)
                            .asBitmap()
                            .apply(requestOptions)
                    builder.load(getProxyUrl(mContext, s))
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    val thread = Thread.currentThread()
                                    LogUtil.show("==长图==onResourceReady=====" + thread.name, "photo")
                                    displayLongPic(mContext, resource, layout.findViewById(R.id.longImg2))
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    secondLoadImg(mContext, url = s, layout = layout, builder = builder)
                                }
                            })
                }
                // The PhotoView is disabled and taps are handled by long_root_layout below.
                layout.findViewById<PhotoView>(R.id.longImg2).isEnabled = false
                layout.findViewById<FrameLayout>(R.id.long_root_layout).setOnClickListener {
                    val listImgInfo = ArrayList<ImageInfo>()
                    list.forEachIndexed { i, item ->
                        val imageInfo = getImageInfo(mContext, item, photoViews[i] ?: layout.findViewById<PhotoView>(R.id.longImg2))
                        listImgInfo.add(imageInfo)
                    }
                    // index is the position in list, which lines up with listImgInfo because that
                    // holds one entry per list item, empty ones included.
                    startPreviewImageActivity(mContext, listImgInfo, index)
                }
                photo_parent_layout.addView(layout)
            }
        }
    }

    /**
     * 获取目标图片所在的x y 坐标，供图片点击放大过度动画使用
     */
    private fun getImageInfo(mContext: BaseActivity, url: String, imageView: ImageView): ImageInfo {
        // Both urls are the raw string, not the proxied one used for loading.
        val imageInfo = ImageInfo()
        imageInfo.bigImageUrl = url
        imageInfo.thumbnailUrl = url
        // These read 0 if the view has not been laid out yet.
        imageInfo.imageViewWidth = imageView.width
        imageInfo.imageViewHeight = imageView.height
        val points = IntArray(2)
        imageView.getLocationInWindow(points)//获取imageview控件在屏幕中的位置
        imageInfo.imageViewX = points[0]
        // Example: view at window y 300 with a 75 pixel status bar gives imageViewY 225.
        imageInfo.imageViewY = points[1] - AppUtil.getStatusBar(mContext)//Y轴预留出状态栏高度
        return imageInfo
    }

    /**
     * 启动大图查看页面
     */
    private fun startPreviewImageActivity(mContext: BaseActivity, listImgInfo: ArrayList<ImageInfo>, position: Int) {
        val intent = Intent(mContext, MyImagePreviewActivity::class.java)//原生大图
        val bundle = Bundle()
        bundle.putSerializable("IMAGE_INFO", listImgInfo)
        bundle.putInt("CURRENT_ITEM", position)
        intent.putExtras(bundle)
        mContext.startActivity(intent)
        // Passing 0 and 0 turns off the system window animation for this launch.
        mContext.overridePendingTransition(0, 0)
    }

    /**
     * 首次加载失败后，以URL对象重新加载图片
     */
    private fun secondLoadImg(mContext: BaseActivity, url: String, layout: LayoutPhotoMain2, builder: RequestBuilder<Bitmap>) {
        // Only strings starting with "http", in any case, are retried; others stay on the error
        // placeholder with no toast.
        if (contextIsActAndNoFinish(mContext)) {
            mContext.runOnUiThread {
                if (url.startsWith("http", ignoreCase = true)) {
                    // Same proxied address and same options, but handed to Glide as a URL object.
                    builder.load(URL(getProxyUrl(mContext, url)))
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    val thread = Thread.currentThread()
                                    LogUtil.show("==长图==onResourceReady==URL二次加载===" + thread.name, "photo")
                                    displayLongPic(mContext, resource, layout.findViewById(R.id.longImg2))
                                }

                                // A second failure shows a toast, again guarded against a
                                // finishing activity.
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    if (contextIsActAndNoFinish(mContext)) {
                                        mContext.runOnUiThread {
                                            mContext.showToast("加载图片失败")
                                        }
                                    }
                                }
                            })
                }
            }
        }
    }

    /**
     * 按屏幕宽度等比缩放图片
     */
    private fun scaleBitmapByWidth(bm: Bitmap): Bitmap {
        val width = bm.width
        val height = bm.height
        // 取得想要缩放的matrix参数
        val matrix = Matrix()
        //宽度缩放到屏幕宽度
        val scaleWidth = App.displayW.toFloat() / width
        val scaleHeight = scaleWidth
        //等比缩放 scaleW=desW/W
        matrix.postScale(scaleWidth, scaleHeight)
        //得到宽度与屏幕一致的新图
        val bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
        return bitmap
    }

    private fun displayLongPic(mContext: BaseActivity, bmp: Bitmap, longImg: PhotoView) {
        // Nothing is shown once the activity is finishing or destroyed.
        if (mContext.isFinishing || mContext.isDestroyed) {
            //activity被销毁
        } else {
            // runOnUiThread runs at once when already on the UI thread; the scaling inside it
            // therefore also happens on that thread.
            mContext.runOnUiThread {
                longImg.scaleType = ImageView.ScaleType.FIT_CENTER
                // Zoom is off so the image acts as a static full-width strip.
                longImg.setZoomable(false)
                longImg.setImageBitmap(scaleBitmapByWidth(bmp))
            }
        }
    }
}
