/*
 * Kotlin extensions that load images into an ImageView with Glide, sending each remote URL through
 * a local HttpProxyCacheServer so downloads are kept on disk, while local file paths are loaded as
 * they are. Every ImageView loader first requires its context to be an Activity that is neither
 * finishing nor destroyed, and otherwise returns without touching the view. URL loaders attach a
 * listener built by getRequestListenerDrawable or getRequestListenerBitmap, which on failure posts
 * one more load of the proxy URL. The GIF helpers read only the mime type and size of a local or
 * fully cached file through a bounds-only decode. getUrlCached, getCacheFile and
 * getCacheFileDownLoad name cache files by the MD5 generator inside StorageUtils2's cache
 * directory.
 */
package cn.beldarix.baseframe.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView

import cn.beldarix.baseframe.R
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.util.glide.RoundedCornersTransformation2

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.Md5FileNameGenerator

import java.io.File
import java.net.URL

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Calls setImageURLRound with radius 0, fit-center scaling and no size override. An empty url
 * therefore ends in the resource overload, which shows the placeholder with the same options.
 */
fun ImageView.setImageURL(url: String?, placeholder: Int = R.drawable.default_placeholder) = setImageURLRound(url, 0, false, 0, 0, placeholder)

/**
 * Loads as a Drawable rather than a Bitmap, so Glide can hand back an animated GIF drawable. An
 * empty url, or a context that is not a live Activity, returns without showing any placeholder.
 */
fun ImageView.setImageURLGif(url: String?, isOriginal: Boolean = false, placeholder: Int = 0) {
    if (context == null || TextUtils.isEmpty(url) || !contextIsActAndNoFinish(context)) return
    // Glide keeps no disk copy here; the file saved by the proxy server is the only persistent
    // cache for this load.
    var options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .priority(Priority.HIGH)
    // A placeholder of 0 sets neither placeholder nor error drawable, so the view keeps its
    // previous content while loading and after a failure.
    if (placeholder != 0) {
        options = options
                .placeholder(placeholder)
                .error(placeholder)
    }
    if (isOriginal) {
        options = options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
    } else {
        // The size is checked only when the file is already local or fully cached. In that case
        // getIsGifWH calls back synchronously, before the request below is built, so the override
        // reaches it. For example, 400x1500 gives 1500 > 1200 and uses the original size, while
        // 400x1000 keeps Glide's view-based sizing.
        if (getUrlCached(context, url)) {
            getIsGifWH(context, url!!, object : GifCallBack {
                override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
                    // Very tall images are loaded at their original size
                    if (height > width * 3) {
                        options = options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    }
                }
            })
        }
    }
    // The listener gets the options as they stand at this point, including any override set in the
    // callback, and reuses them for its retry.
    Glide.with(context)
            .asDrawable()
            .apply(options)
            .listener(getRequestListenerDrawable(this, url, options))
            .load(getProxyUrl(context, url))
            .into(this)
}


/**
 * Loads a drawable resource id. Resource loads have no retry listener, and any exception from
 * Glide here is printed and swallowed.
 */
fun ImageView.setImageURL(resource: Int) {
    if (context == null) return
    try {
        if (!contextIsActAndNoFinish(context)) return
        Glide.with(context)
                .asBitmap()
                .load(resource)
                .apply(RequestOptions()
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate())
                .into(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }

}

/**
 * BlurTransformation gets radius as its blur radius and 2 as its sampling factor. The only
 * transformation is the blur, with no crop.
 */
fun ImageView.setImageURLGs(resource: Int, default_placeholder: Int = R.drawable.default_placeholder, radius: Int = 16) {
    if (context == null) return
    try {
        if (!contextIsActAndNoFinish(context)) return
        Glide.with(context)
                .asBitmap()
                .load(resource)
                .apply(RequestOptions()
                        .placeholder(default_placeholder)
                        .error(default_placeholder)
                        .transforms(BlurTransformation(radius, 2))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate())
                .into(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }

}

/**
 * Unlike the resource overload, this one has no try/catch. An empty url leaves the view unchanged
 * instead of showing the placeholder.
 */
fun ImageView.setImageURLGs(url: String, default_placeholder: Int = R.drawable.default_placeholder, radius: Int = 16) {
    if (context == null || TextUtils.isEmpty(url) || !contextIsActAndNoFinish(context)) return
    val options = RequestOptions()
            .placeholder(default_placeholder)
            .error(default_placeholder)
            .transforms(BlurTransformation(radius, 2))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
    Glide.with(context)
            .asBitmap()
            .listener(getRequestListenerBitmap(this, url, options))
            .apply(options)
            .load(getProxyUrl(context, url))
            .into(this)
}

/**
 * Central URL loader used by setImageURL. The rounding transformation is built with this radius
 * and cornerType, and the size override applies only when both dimensions are given.
 */
fun ImageView.setImageURLRound(url: String?, radius: Int = 0, isCenterCrop: Boolean = true, overrideWidth: Int = 0, overrideHeight: Int = 0, placeholder: Int = R.drawable.default_placeholder, cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL) {
    if (context == null) return
    // An empty url falls back to loading the placeholder resource through the same crop and
    // rounding, so the placeholder gets the same shape as a loaded image would.
    if (TextUtils.isEmpty(url)) {
        setImageURLRound(placeholder, radius, isCenterCrop, overrideWidth, overrideHeight, placeholder)
        return
    }
    if (!contextIsActAndNoFinish(context)) return

    // The scaling transformation comes first and the corner transformation second, so the corners
    // are cut on the already scaled bitmap.
    var options = RequestOptions()
            .transforms(
                    if (isCenterCrop) CenterCrop() else FitCenter(),
                    RoundedCornersTransformation2(radius, 0, cornerType)
            )
            .placeholder(placeholder)
            .error(placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
    // Both sizes must be non-zero. For example, 200x0 is ignored and Glide sizes the image from
    // the view instead.
    if (overrideWidth != 0 && overrideHeight != 0) {
        options = options.override(overrideWidth, overrideHeight)
    }
    Glide.with(context)
            .asBitmap()
            .listener(getRequestListenerBitmap(this, url, options))
            .apply(options)
            .load(getProxyUrl(context, url))
            .into(this)
}

/**
 * The resource-id version defaults radius to dp2px(6f) rather than 0, and it has no retry listener
 * because there is no URL to retry.
 */
fun ImageView.setImageURLRound(resource: Int, radius: Int = StringUtil.dp2px(6f), isCenterCrop: Boolean = true, overrideWidth: Int = 0, overrideHeight: Int = 0, placeholder: Int = R.drawable.default_placeholder, cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL) {
    if (context == null) return
    if (!contextIsActAndNoFinish(context)) return
    var options = RequestOptions()
            .transforms(
                    if (isCenterCrop) CenterCrop() else FitCenter(),
                    RoundedCornersTransformation2(radius, 0, cornerType)
            )
            .placeholder(placeholder)
            .error(placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
    if (overrideWidth != 0 && overrideHeight != 0) {
        options = options.override(overrideWidth, overrideHeight)
    }
    Glide.with(context)
            .asBitmap()
            .load(resource)
            .apply(options)
            .into(this)
}

/**
 * Loads an in-memory Bitmap with a fixed default placeholder and corner rounding.
 */
fun ImageView.setImageURLRound(resource: Bitmap, radius: Int = StringUtil.dp2px(6f), isCenterCrop: Boolean = true, cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL) {
    if (context == null) return
    if (!contextIsActAndNoFinish(context)) return
    Glide.with(context)
            .asBitmap()
            .load(resource)
            .apply(RequestOptions()
                    .placeholder(R.drawable.default_placeholder)
                    .error(R.drawable.default_placeholder)
                    .transforms(
                            if (isCenterCrop) CenterCrop() else FitCenter(),
                            RoundedCornersTransformation2(radius, 0, cornerType)
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate())
            .into(this)
}

/**
 * Same as setImageURLRound with the corner type fixed to TOP, but an empty url returns without
 * showing the placeholder.
 */
fun ImageView.setImageURLRoundTop(url: String?, radius: Int = StringUtil.dp2px(6f), isCenterCrop: Boolean = true) {
    if (context == null || TextUtils.isEmpty(url) || !contextIsActAndNoFinish(context)) return
    val options = RequestOptions()
            .transforms(
                    if (isCenterCrop) CenterCrop() else FitCenter(),
                    RoundedCornersTransformation2(radius, 0, RoundedCornersTransformation2.CornerType.TOP)
            )
            .placeholder(R.drawable.default_placeholder)
            .error(R.drawable.default_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
    Glide.with(context)
            .asBitmap()
            .listener(getRequestListenerBitmap(this, url, options))
            .apply(options)
            .load(getProxyUrl(context, url))
            .into(this)
}

/**
 * Same as setImageURLRoundTop but with the corner type LEFT.
 */
fun ImageView.setImageURLRoundLeft(url: String?, radius: Int = StringUtil.dp2px(6f), isCenterCrop: Boolean = true) {
    if (context == null || TextUtils.isEmpty(url) || !contextIsActAndNoFinish(context)) return
    val options = RequestOptions()
            .transforms(
                    if (isCenterCrop) CenterCrop() else FitCenter(),
                    RoundedCornersTransformation2(radius, 0, RoundedCornersTransformation2.CornerType.LEFT)
            )
            .placeholder(R.drawable.default_placeholder)
            .error(R.drawable.default_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
    Glide.with(context)
            .asBitmap()
            .listener(getRequestListenerBitmap(this, url, options))
            .apply(options)
            .load(getProxyUrl(context, url))
            .into(this)
}

/**
 * BOTTOM-corner variant. Unlike the TOP and LEFT URL versions, any exception while building the
 * request is caught and printed.
 */
fun ImageView.setImageURLRoundBottom(url: String?, radius: Int = StringUtil.dp2px(6f), isCenterCrop: Boolean = true) {
    try {
        if (context == null || TextUtils.isEmpty(url) || !contextIsActAndNoFinish(context)) return
        val options = RequestOptions()
                .transforms(
                        if (isCenterCrop) CenterCrop() else FitCenter(),
                        RoundedCornersTransformation2(radius, 0, RoundedCornersTransformation2.CornerType.BOTTOM)
                )
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.default_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
        Glide.with(context)
                .asBitmap()
                .listener(getRequestListenerBitmap(this, url, options))
                .apply(options)
                .load(getProxyUrl(context, url))
                .into(this)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}

/**
 * Here url is a resource id, not a string. It is loaded with TOP rounding, without a proxy or
 * retry listener.
 */
fun ImageView.setImageURLRoundTop(url: Int, radius: Int = StringUtil.dp2px(6f), isCenterCrop: Boolean = true) {
    try {
        if (context == null || !contextIsActAndNoFinish(context)) return
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(RequestOptions()
                        .transforms(
                                if (isCenterCrop) CenterCrop() else FitCenter(),
                                RoundedCornersTransformation2(radius, 0, RoundedCornersTransformation2.CornerType.TOP)
                        )
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate())
                .into(this)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }

}

/**
 * Resource-id version with LEFT rounding; exceptions are printed and swallowed.
 */
fun ImageView.setImageURLRoundLeft(url: Int, radius: Int = StringUtil.dp2px(6f), isCenterCrop: Boolean = true) {
    try {
        if (context == null || !contextIsActAndNoFinish(context)) return
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(RequestOptions()
                        .transforms(
                                if (isCenterCrop) CenterCrop() else FitCenter(),
                                RoundedCornersTransformation2(radius, 0, RoundedCornersTransformation2.CornerType.LEFT)
                        )
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate())
                .into(this)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }

}

/**
 * Resource-id version with BOTTOM rounding; exceptions are printed and swallowed.
 */
fun ImageView.setImageURLRoundBottom(url: Int, radius: Int = StringUtil.dp2px(6f), isCenterCrop: Boolean = true) {
    try {
        if (context == null || !contextIsActAndNoFinish(context)) return
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(RequestOptions()
                        .transforms(
                                if (isCenterCrop) CenterCrop() else FitCenter(),
                                RoundedCornersTransformation2(radius, 0, RoundedCornersTransformation2.CornerType.BOTTOM)
                        )
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate())
                .into(this)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }

}

/**
 * Circle-cropped avatar loader. An empty url loads defaultHolder through the resource overload, so
 * the fallback is circle-cropped too.
 */
fun ImageView.setCircleImageUrl(urlEmpty: String?, defaultHolder: Int = R.drawable.morentouxiang) {
    if (context == null) return
    if (TextUtils.isEmpty(urlEmpty)) {
        setCircleImageUrl(defaultHolder)
        return
    }
    if (!contextIsActAndNoFinish(context)) return
    // Clears any background resource so it does not show around the circular image.
    setBackgroundResource(0)
    // URLs containing that avatar host are first rewritten by StringUtil.getWxHeaderUrl. The
    // rewritten URL is the one both proxied and retried.
    val url = if (urlEmpty!!.contains("thirdwx.qlogo.cn")) StringUtil.getWxHeaderUrl(urlEmpty) else urlEmpty
    val requestOptions = RequestOptions
            .circleCropTransform()
            .placeholder(defaultHolder)
            .error(defaultHolder)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
    Glide.with(context)
            .asDrawable()
            .listener(getRequestListenerDrawable(this, url, requestOptions))
            .apply(requestOptions)
            .load(getProxyUrl(context, url))
            .into(this)
}

/**
 * Loads a resource id circle-cropped. Both defaultHolder and the background reset match the URL
 * overload.
 */
fun ImageView.setCircleImageUrl(resource: Int, defaultHolder: Int = R.drawable.morentouxiang) {
    if (context == null || !contextIsActAndNoFinish(context)) return
    setBackgroundResource(0)
    Glide.with(context)
            .load(resource)
            .apply(RequestOptions
                    .circleCropTransform()
                    .placeholder(defaultHolder)
                    .error(defaultHolder)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(this)
}

/**
 * Returns null when the view has no context; Glide then loads without a listener.
 */
fun getRequestListenerDrawable(imageView: ImageView, url: String?, requestOptions: RequestOptions): RequestListener<Drawable>? {
    val context = imageView.context
    // The listener captures imageView, url and requestOptions, so a retry reproduces the first
    // request's shape and placeholders.
    return if (context != null) object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?,
                                  model: Any?,
                                  target: Target<Drawable>?,
                                  isFirstResource: Boolean): Boolean {
            // Log.wtf may be treated as a severe error on some devices, but here it only records
            // the Glide exception.
            Log.wtf("Glide", e)
            // Retry the load once through the proxy URL
            imageView.post(Runnable {
                if (!contextIsActAndNoFinish(context)) return@Runnable
                try {
                    // The retry request has no listener, so a second failure shows the error
                    // drawable and does not start another retry.
                    val glideUrl: RequestBuilder<Drawable> = Glide.with(context)
                            .asDrawable()
                            .apply(requestOptions)
                    // Only http or https URLs are retried, compared case-insensitively. Local
                    // paths or other schemes get no second attempt.
                    if (!TextUtils.isEmpty(url) && url!!.startsWith("http", true)) {
                        // The proxy URL is wrapped in java.net.URL; a malformed value throws, and
                        // the catch below absorbs it.
                        glideUrl.load(URL(getProxyUrl(context, url))).into(imageView)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
            // Returning true stops Glide from applying the error drawable to the target, so the
            // placeholder stays in place until the retry finishes.
            return true
        }

        // Returning false lets Glide deliver the resource to the target as usual.
        override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            return false
        }
    } else null

}

/**
 * Bitmap version of getRequestListenerDrawable, with the same retry-once behaviour through the
 * proxy URL.
 */
fun getRequestListenerBitmap(imageView: ImageView, url: String?, requestOptions: RequestOptions): RequestListener<Bitmap>? {
    val context = imageView.context
    return if (context != null) object : RequestListener<Bitmap> {
        override fun onLoadFailed(e: GlideException?,
                                  model: Any?,
                                  target: Target<Bitmap>?,
                                  isFirstResource: Boolean): Boolean {
            Log.wtf("Glide", e)
            // Retry the load once through the proxy URL
            imageView.post(Runnable {
                if (!contextIsActAndNoFinish(context)) return@Runnable
                try {
                    val glideUrl: RequestBuilder<Bitmap> = Glide.with(context)
                            .asBitmap()
                            .apply(requestOptions)
                    if (!TextUtils.isEmpty(url) && url!!.startsWith("http", true)) {
                        glideUrl.load(URL(getProxyUrl(context, url))).into(imageView)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
            return true
        }

        override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            return false
        }
    } else null

}

/**
 * Returns true only if a local file, or a fully cached proxy file, reports a GIF mime type. It
 * never uses the network, so an uncached URL returns false. Calling getUrlCached may delete a
 * partial download as a side effect.
 */
fun isGif(context: Context, url: String): Boolean {
    var bitMap: Bitmap? = null
    try {
        // 获取图片格式
        val opts = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile allocates no pixels and normally returns null,
        // filling only outMimeType, outWidth and outHeight. The recycle in finally is a guard for
        // a non-null result.
        opts.inJustDecodeBounds = true
        if (FileUtils.isFileExists(url)) {
            val file = File(url)
            bitMap = BitmapFactory.decodeFile(file.absolutePath, opts)
        } else {
            if (getUrlCached(context, url)) {
                val fileCache = getCacheFile(context, url)
                if (fileCache != null && fileCache.exists()) {
                    bitMap = BitmapFactory.decodeFile(fileCache.absolutePath, opts)
                }
            }
        }
        // The match ignores case. For example, "image/gif" contains "gif" and returns true, while
        // "image/png" falls through to false.
        if (opts.outMimeType != null && opts.outMimeType.contains("gif", true)) {
            return true
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        if (bitMap != null && !bitMap.isRecycled) {
            bitMap.recycle()
        }
    }
    return false

}

/**
 * Reports GIF status and size through the callback. A local file or a cached proxy file is
 * answered synchronously, and a missing cache file reports (false, 0, 0). An uncached URL is
 * downloaded through the proxy by Glide, and the answer arrives later. If the context is not a
 * live Activity, the download is skipped and the callback is never called.
 */
fun getIsGifWH(context: Context, url: String, callBack: GifCallBack) {
    var bitMap: Bitmap? = null
    // The same bounds-only options object is shared with the async target below, so
    // inJustDecodeBounds is still true when the downloaded file is decoded.
    val opts = BitmapFactory.Options()
    try {
        opts.inJustDecodeBounds = true
        if (FileUtils.isFileExists(url)) {
            val file = File(url)
            bitMap = BitmapFactory.decodeFile(file.absolutePath, opts)
            callBack.gifCallback(opts.outMimeType != null && opts.outMimeType.contains("gif", true),
                    opts.outWidth,
                    opts.outHeight)
        } else {
            if (getUrlCached(context, url)) {
                val fileCache = getCacheFile(context, url)
                if (fileCache != null && fileCache.exists()) {
                    bitMap = BitmapFactory.decodeFile(fileCache.absolutePath, opts)
                    callBack.gifCallback(opts.outMimeType != null && opts.outMimeType.contains("gif", true),
                            opts.outWidth,
                            opts.outHeight)
                } else {
                    callBack.gifCallback(false, 0, 0)
                }
            } else {
                // This check sits only on the download path, because Glide.with needs a live
                // Activity here, unlike the synchronous file reads above.
                if (!contextIsActAndNoFinish(context)) return
                Glide.with(context)
                        .asFile()
                        .load(getProxyUrl(context, url))
                        .into(object : SimpleTarget<File>() {
                            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                                var bitMapFile: Bitmap? = null
                                try {
                                    // Bounds-only decode of the file Glide downloaded. A decode
                                    // exception reports (false, 0, 0) instead of leaving the
                                    // caller without an answer.
                                    bitMapFile = BitmapFactory.decodeFile(resource.absolutePath, opts)
                                    callBack.gifCallback(opts.outMimeType != null && opts.outMimeType.contains("gif", true),
                                            opts.outWidth,
                                            opts.outHeight)
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                    callBack.gifCallback(false, 0, 0)
                                } finally {
                                    if (bitMapFile != null && !bitMapFile.isRecycled) bitMapFile.recycle()
                                }
                            }

                            // A failed download also ends in (false, 0, 0), so the caller always
                            // gets an answer once Glide has started this request.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                callBack.gifCallback(false, 0, 0)
                            }
                        })
            }
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        callBack.gifCallback(false, 0, 0)
    } finally {
        if (bitMap != null && !bitMap.isRecycled) bitMap.recycle()
    }
}

/**
 * True only for an Activity that is neither finishing nor destroyed. An application context, or
 * any wrapper that is not itself an Activity, gives false, so every loader above silently does
 * nothing in that case.
 */
fun contextIsActAndNoFinish(context: Context): Boolean {
    if (context !is Activity || context.isFinishing || context.isDestroyed) {
        return false
    }
    return true
}

/**
 * A local file path counts as cached without asking the proxy. Otherwise the proxy's isCached
 * result is returned as it is.
 */
fun getUrlCached(context: Context, url: String?): Boolean {
    if (url.isNullOrEmpty()) return false
    if (FileUtils.isFileExists(url)) return true
    val proxy = getProxy(context)
    val isCache = proxy.isCached(url!!)
    LogUtil.show("#######url:$url#######isCache:$isCache", "proxy")
    // When the proxy reports the URL as not fully cached, the partial file named by
    // getCacheFileDownLoad is deleted if it exists. A failed delete is only logged through the
    // caught exception.
    if (!isCache) {
        // Remove a leftover partial download
        try {
            val file = getCacheFileDownLoad(context, url)
            LogUtil.show("#######file:${file?.name}", "proxy")
            file?.apply {
                if (this.exists()) {
                    val deleteCacheFile = this.delete()
                    LogUtil.show("#######deleteCacheFile:$deleteCacheFile", "proxy")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return isCache
}

/**
 * Passes the application context rather than the caller's, so the Activity given to the loaders is
 * not handed to ExecutorObj.newProxy.
 */
fun getProxy(context: Context): HttpProxyCacheServer = ExecutorObj.newProxy(context.applicationContext)

/**
 * An empty url gives "", and an existing local path is returned unchanged. Anything else is turned
 * into the proxy server's URL for it.
 */
fun getProxyUrl(context: Context, url: String?): String {
    if (url.isNullOrEmpty()) return ""
    if (FileUtils.isFileExists(url)) {
        LogUtil.show("本地已存在#######url:$url", "proxy")
        return url!!
    }
    return getProxy(context).getProxyUrl(url).apply { LogUtil.show("#######getProxyUrl:$this", "proxy") }
}

/**
 * A local path is its own cache file. For a URL, the result is the MD5-generated name inside
 * StorageUtils2's individual cache directory, the same location where getCacheFileDownLoad adds
 * ".download" for the partial copy.
 */
fun getCacheFile(context: Context, url: String?): File? {
    if (url.isNullOrEmpty()) return null
    return if (FileUtils.isFileExists(url)) File(url) else File(StorageUtils2.getIndividualCacheDirectory(context), Md5FileNameGenerator().generate(url))
}

/**
 * For a URL U, this names <cache dir>/<generated name of U>.download. getUrlCached deletes that
 * file when the proxy reports U as not fully cached.
 */
fun getCacheFileDownLoad(context: Context, url: String?): File? {
    if (url.isNullOrEmpty()) return null
    return File(StorageUtils2.getIndividualCacheDirectory(context), Md5FileNameGenerator().generate(url) + ".download")
}
