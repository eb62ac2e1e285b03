/*
 * Keeps the chosen items for one form field and shows them as a grid of square cells, with a
 * trailing add cell while the list is below the limit. The intended order is: initData once, to
 * fix limit, requestCode, column count and cell size; then the add cell opens a picker; then the
 * host's result handler calls setData with the picks; then requestUploadPhoto runs when the form
 * is sent. mList is the one piece of state shared by the adapter, the count text and the upload
 * chain, and deleting a cell edits it in place. The add cell and the thumbnails ignore taps until
 * host has been set.
 */
package meldeno.yd.test.widget

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.Constant
import cn.beldarix.baseframe.basebean.PhotoSelectEvent
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.OSSUploadProgressCallback
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.app
import cn.beldarix.baseframe.util.clickSinglePhoto
import cn.beldarix.baseframe.util.getOssVodThumb
import cn.beldarix.baseframe.util.oss
import cn.beldarix.baseframe.util.setImageURLRound
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.upload
import cn.beldarix.baseframe.widget.imagepick.MyImageGridActivity

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem

import meldeno.yd.test.R
import meldeno.yd.test.module.chat.VodCameraActivity
import meldeno.yd.test.module.dialog.SelectPhotoDialogFragment
import meldeno.yd.test.widget.CustomMedia.Jzvd
import meldeno.yd.test.widget.CustomMedia.MyVodPlayer

/**
 * A grid of picked photos (or one video) with an add cell: the add cell opens the image picker
 * (MyImageGridActivity, result 1004) or the video gallery (PictureSelector) for requestCode, the host
 * hands the picks back through setData; requestUploadPhoto uploads the local files to OSS and posts
 * PhotoSelectEvent(host hash, requestCode, photo) with `photo` = the comma-joined addresses.
 */
class LayoutPhotoSelect @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    /**
     * Items in display order. A path starting with http is already uploaded; any other path is a
     * local file.
     */
    private val mList = ArrayList<ImageItem>()
    private var host: BaseActivity? = null
    private var fragment: Fragment? = null
    /**
     * Defaults to 9 until initData sets it. It caps both setData and the number of items the
     * picker may return.
     */
    private var limit = 9
    private var requestCode = 0
    private var tipView: TextView? = null
    /**
     * Side length in pixels of each square cell, computed once in initData.
     */
    private var itemSize = 0
    private var addIcon = 0
    private var isVod = false
    private var isRecord = false
    /**
     * OSS callbacks are moved onto the main thread through this handler before they touch urls,
     * the views or the next upload.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The uploaded addresses, comma-joined (set by requestUploadPhoto, or by setData with edited data). */
    @get:JvmName("photoValue")
    var photo = ""
        private set

    /**
     * The property getter is renamed to photoValue on the JVM so that this function can keep the
     * name getPhoto; both read the same value.
     */
    fun getPhoto(): String = photo

    @get:JvmName("realImgListSize")
    val currentRealImgListSize: Int
        get() = mList.size

    /**
     * Same renaming as for photo: the property getter becomes realImgListSize so this getter name
     * stays free.
     */
    fun getCurrentRealImgListSize(): Int = mList.size

    fun initData(mContext: BaseActivity, limit: Int, requestCode: Int, tipView: TextView?, width: Int, span: Int,
                 addIcon: Int, fragment: Fragment? = null, isVod: Boolean = false, isRecord: Boolean = false) {
        this.host = mContext
        this.limit = limit
        this.requestCode = requestCode
        this.tipView = tipView
        this.addIcon = addIcon
        this.fragment = fragment
        this.isVod = isVod
        this.isRecord = isRecord
        val space = StringUtil.dp2px(12f)
        // Example: with width 1080 px, span 3 and dp2px(12f) = 36, each cell is (1080 - 36*4)/3 =
        // 312 px. The span+1 gaps come from the half-space padding on each side plus the 6 dp
        // margin around every cell.
        itemSize = (width - space * (span + 1)) / span
        setPadding(space / 2, 0, space / 2, 0)
        isNestedScrollingEnabled = false
        layoutManager = GridLayoutManager(mContext, span)
        adapter = PhotoAdapter()
        // Right after init this shows 0 out of the limit.
        showTip()
    }

    /**
     * Shows picks returned by the picker (added to those already there, up to the limit) or, with
     * isEdit, the photos of a record being edited (replacing them).
     */
    fun setData(mContext: BaseActivity, list: ArrayList<ImageItem>?, tipView: TextView? = null, isEdit: Boolean = false,
                fragment: Fragment? = null) {
        this.host = mContext
        if (tipView != null) this.tipView = tipView
        if (fragment != null) this.fragment = fragment
        // With limit 1 a new pick replaces the old one instead of being dropped by the size check
        // below. With a larger limit and no isEdit, picks are appended.
        if (isEdit || limit == 1) mList.clear()
        // Items beyond the limit are dropped without notice: with limit 9, 7 already held and 4
        // returned, only the first 2 are added. A null list adds nothing but still refreshes the
        // grid and the count.
        list?.forEach { if (mList.size < limit) mList.add(it) }
        // In edit mode photo is set from the existing paths, so it has a value even if no upload
        // follows. Outside edit mode photo keeps its previous value.
        if (isEdit) photo = mList.joinToString(",") { it.path }
        adapter?.notifyDataSetChanged()
        showTip()
    }

    private fun showTip() {
        tipView?.text = "${mList.size}/$limit"
    }

    /** Uploads the local files one by one, then posts PhotoSelectEvent with all addresses. */
    fun requestUploadPhoto(mContext: BaseActivity) {
        this.host = mContext
        // Within this class the loading state is turned off only after a failed upload.
        mContext.setLoading(true)
        uploadFrom(mContext, 0, ArrayList())
    }

    private fun uploadFrom(mContext: BaseActivity, index: Int, urls: ArrayList<String>) {
        // Reached after the last item, or at once when mList is empty. In that case photo becomes
        // the empty string and the event is still posted.
        if (index >= mList.size) {
            photo = urls.joinToString(",")
            val event = PhotoSelectEvent()
            // The event carries the activity's hashCode so a subscriber can tell which screen
            // asked, and requestCode to tell which grid on that screen.
            event.eventType = mContext.hashCode().toString()
            event.requestCode = requestCode
            event.photo = photo
            EventBusUtil.post(event)
            return
        }
        val path = mList[index].path
        // Already-uploaded addresses are kept as they are, and the chain moves on synchronously
        // without any network call.
        if (path.startsWith("http")) {
            urls.add(path)
            uploadFrom(mContext, index + 1, urls)
            return
        }
        // isVod picks the remote folder. Uploads run strictly one after another, because the next
        // one starts only from the success callback, so urls follows mList's order. For example,
        // [local, remote, local] yields the first uploaded name, the kept address, then the second
        // uploaded name.
        mContext.app().oss().upload(path, if (isVod) Constant.DIR_VOD else Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {}

            override fun onSuccess(fileName: String, filePath: String) {
                mainHandler.post {
                    urls.add(fileName)
                    uploadFrom(mContext, index + 1, urls)
                }
            }

            // On failure the chain stops: no event is posted and photo keeps its earlier value.
            // Calling requestUploadPhoto again restarts from index 0 and uploads every local file
            // again.
            override fun onFail() {
                mainHandler.post {
                    mContext.setLoading(false)
                    showToast(mContext, "上传失败，请重试")
                }
            }
        })
    }

    private fun openPicker() {
        // Does nothing until a host is set, and ignores rapid repeated taps.
        val mContext = host ?: return
        if (mContext.isFastClick()) return
        // The add cell exists only while mList.size < limit. For example, with limit 9 and 4
        // picked, the picker may return up to 5 more.
        val remain = limit - mList.size
        if (isVod) {
            if (isRecord) {
                val dialog = SelectPhotoDialogFragment.newInstance()
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onDismissClick(type: Int) {
                        // Only TYPE_PAISHE opens the recorder; every other type passed to the
                        // dismiss listener opens the gallery.
                        if (type == SelectPhotoDialogFragment.TYPE_PAISHE) {
                            VodCameraActivity.newInstance(mContext, VodCameraActivity.STATE_RECORD)
                        } else {
                            openVideoGallery(mContext, remain)
                        }
                    }
                }
                dialog.show(mContext.supportFragmentManager, SelectPhotoDialogFragment::class.java.name)
            } else {
                openVideoGallery(mContext, remain)
            }
        } else {
            val imagePicker = ImagePicker.getInstance()
            // ImagePicker is a shared singleton, so these settings stay in place for any later
            // user of the picker until it sets its own.
            imagePicker.selectLimit = remain
            imagePicker.isMultiMode = true
            imagePicker.isCrop = false
            imagePicker.isShowCamera = true
            val intent = Intent(mContext, MyImageGridActivity::class.java)
            val owner = fragment
            // When a fragment is set, the fragment starts the picker so the result reaches its
            // onActivityResult; otherwise the activity receives it.
            if (owner != null) owner.startActivityForResult(intent, requestCode) else mContext.startActivityForResult(intent, requestCode)
        }
    }

    private fun openVideoGallery(mContext: BaseActivity, remain: Int) {
        val owner = fragment
        val selector = if (owner != null) PictureSelector.create(owner) else PictureSelector.create(mContext)
        // maxSelectNum(remain) caps the video pick the same way selectLimit caps the photo pick.
        selector.openGallery(PictureMimeType.ofVideo()).maxSelectNum(remain).forResult(requestCode)
    }

    private inner class PhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * One extra cell holds the add button while below the limit: 3 items with limit 9 give 4
         * cells, and 9 items give 9 cells.
         */
        override fun getItemCount(): Int = if (mList.size < limit) mList.size + 1 else mList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Every cell is a FrameLayout with the image at child 0 and the delete badge at child
            // 1; onBindViewHolder finds the views by that order.
            val cell = FrameLayout(parent.context)
            val margin = StringUtil.dp2px(6f)
            cell.layoutParams = RecyclerView.LayoutParams(itemSize, itemSize).apply { setMargins(margin, margin, margin, margin) }
            cell.addView(ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP },
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val deleteSize = StringUtil.dp2px(20f)
            cell.addView(ImageView(parent.context).apply { setImageResource(R.drawable.ic_delete_gray) },
                    FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.END or Gravity.TOP))
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = holder.itemView as FrameLayout
            val image = cell.getChildAt(0) as ImageView
            val delete = cell.getChildAt(1)
            // Positions past the list are the add cell. Its icon, badge and listener are set on
            // every bind because the same holder can also show a photo.
            if (position >= mList.size) {
                image.setImageResource(addIcon)
                delete.visibility = View.GONE
                cell.setOnClickListener { openPicker() }
                return
            }
            val item = mList[position]
            // A photo shows its path. An uploaded video shows its address plus the suffix from
            // getOssVodThumb. A local video shows item.name.
            val thumb = when {
                !isVod -> item.path
                item.path.startsWith("http") -> item.path + getOssVodThumb()
                else -> item.name
            }
            image.setImageURLRound(thumb, StringUtil.dp2px(4f), true, itemSize, itemSize)
            delete.visibility = View.VISIBLE
            delete.setOnClickListener {
                // Removes the item captured at bind time. notifyDataSetChanged rebuilds every
                // cell, so the add cell comes back if the list was full. photo is not updated
                // here; only setData with isEdit or a new upload changes it.
                mList.remove(item)
                notifyDataSetChanged()
                showTip()
            }
            cell.setOnClickListener {
                val mContext = host ?: return@setOnClickListener
                if (mContext.isFastClick()) return@setOnClickListener
                if (isVod) {
                    // A video plays full screen in MyVodPlayer from item.path, whether local or
                    // remote. A photo opens in the single-photo viewer.
                    Jzvd.startFullscreen(mContext, MyVodPlayer::class.java, item.path, "")
                } else {
                    clickSinglePhoto(mContext, image, item.path)
                }
            }
        }
    }
}
