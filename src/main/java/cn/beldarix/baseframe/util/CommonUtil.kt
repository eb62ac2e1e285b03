@file:JvmName("CommonUtil")

package cn.beldarix.baseframe.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import cn.beldarix.baseframe.R
import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.widget.imagepick.MyImagePreviewActivity
import com.alibaba.sdk.android.oss.OSSClient
import com.lzy.ninegrid.ImageInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

private var toast: Toast? = null

/** The one toast of the app, so a new message replaces the last at once. */
internal fun appToast(context: Context): Toast =
        toast ?: Toast.makeText(context.applicationContext, "", Toast.LENGTH_SHORT).also { toast = it }

fun Context.showToast(msg: String?) {
    if (msg.isNullOrEmpty()) return
    val toast = appToast(this)
    toast.setText(msg)
    toast.show()
}

@JvmName("showToastOf")
fun showToast(context: Context, msg: String?) = context.showToast(msg)

fun Context.showToastCenterText(msg: String?) {
    if (msg.isNullOrEmpty()) return
    val toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

@JvmName("showToastCenterTextOf")
fun showToastCenterText(context: Context, msg: String?) = context.showToastCenterText(msg)

fun View.viewSetLayoutParamsWh(width: Int, height: Int) {
    val params = layoutParams ?: return
    params.width = width
    params.height = height
    layoutParams = params
}

@JvmName("viewSetLayoutParamsWhOf")
fun viewSetLayoutParamsWh(view: View, width: Int, height: Int) = view.viewSetLayoutParamsWh(width, height)

fun View.viewSetLayoutParamsMarginLinear(left: Int, top: Int, right: Int, bottom: Int) {
    val params = layoutParams as? LinearLayout.LayoutParams ?: return
    params.setMargins(left, top, right, bottom)
    layoutParams = params
}

@JvmName("viewSetLayoutParamsMarginLinearOf")
fun viewSetLayoutParamsMarginLinear(view: View, left: Int, top: Int, right: Int, bottom: Int) =
        view.viewSetLayoutParamsMarginLinear(left, top, right, bottom)

fun View.viewSetLayoutParamsMarginFrame(left: Int, top: Int, right: Int, bottom: Int) {
    val params = layoutParams as? FrameLayout.LayoutParams ?: return
    params.setMargins(left, top, right, bottom)
    layoutParams = params
}

@JvmName("viewSetLayoutParamsMarginFrameOf")
fun viewSetLayoutParamsMarginFrame(view: View, left: Int, top: Int, right: Int, bottom: Int) =
        view.viewSetLayoutParamsMarginFrame(left, top, right, bottom)

/** A tab's little bounce when it is selected. */
fun View.initAnimator() {
    val set = AnimatorSet()
    set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.2f, 1f),
            ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f, 1f))
    set.duration = 300
    set.start()
}

private fun Long.format(pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(this))

/** "刚刚", "5分钟前", "3小时前", "2天前", else the date. */
fun toSumTime(time: Long): String {
    val diff = System.currentTimeMillis() - time
    return when {
        diff < 60_000L -> "刚刚"
        diff < 3_600_000L -> "${diff / 60_000L}分钟前"
        diff < 86_400_000L -> "${diff / 3_600_000L}小时前"
        diff < 7 * 86_400_000L -> "${diff / 86_400_000L}天前"
        else -> time.format("yyyy-MM-dd")
    }
}

/** Chat list time: today "HH:mm", this year "MM-dd HH:mm", else the full date. */
fun Long.toSumTime2(): String {
    val now = Calendar.getInstance()
    val then = Calendar.getInstance().apply { timeInMillis = this@toSumTime2 }
    return when {
        now.get(Calendar.YEAR) != then.get(Calendar.YEAR) -> format("yyyy-MM-dd HH:mm")
        now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR) -> format("MM-dd HH:mm")
        else -> format("HH:mm")
    }
}

fun Long.toYearWx(): String = format("yyyy")
fun Long.toMonthWx(): String = format("M月")
fun Long.toYearMonthDayQianbao(): String = format("yyyy-MM-dd HH:mm:ss")
fun Long.toYearMonthDayVip(): String = format("yyyy-MM-dd")

/** Aliyun OSS video snapshot suffix: the first frame as a jpg, scaled to [width] when given. */
fun getOssVodThumb(width: Int = 0): String =
        "?x-oss-process=video/snapshot,t_0,f_jpg,m_fast" + if (width > 0) ",w_$width" else ""

/** Opens one photo full screen, zooming from where [imageView] stands. */
fun clickSinglePhoto(context: BaseActivity, imageView: ImageView, url: String?) {
    if (url.isNullOrEmpty()) return
    val info = ImageInfo()
    info.bigImageUrl = url
    info.thumbnailUrl = url
    info.imageViewWidth = imageView.width
    info.imageViewHeight = imageView.height
    val points = IntArray(2)
    imageView.getLocationInWindow(points)
    info.imageViewX = points[0]
    info.imageViewY = points[1] - AppUtil.getStatusBar(context)
    val bundle = Bundle()
    bundle.putSerializable("IMAGE_INFO", arrayListOf(info))
    bundle.putInt("CURRENT_ITEM", 0)
    context.startActivity(Intent(context, MyImagePreviewActivity::class.java).putExtras(bundle))
    context.overridePendingTransition(0, 0)
}

@JvmName("setImageURLOf")
fun setImageURL(imageView: ImageView, url: String?, placeholder: Int = R.drawable.default_placeholder) =
        imageView.setImageURL(url, placeholder)

@JvmName("setCircleImageUrlOf")
fun setCircleImageUrl(imageView: ImageView, url: String?, defaultHolder: Int = R.drawable.morentouxiang) =
        imageView.setCircleImageUrl(url, defaultHolder)

@JvmName("setCircleImageUrlOf")
fun setCircleImageUrl(imageView: ImageView, resource: Int, defaultHolder: Int = R.drawable.morentouxiang) =
        imageView.setCircleImageUrl(resource, defaultHolder)

@JvmName("appOf")
fun app(activity: BaseActivity): App = activity.app()

@JvmName("ossOf")
fun oss(app: App): OSSClient = app.oss()

@JvmName("uploadOf")
fun upload(client: OSSClient, filePath: String, dirs: String, callback: OSSUploadProgressCallback) =
        client.upload(filePath, dirs, callback)
