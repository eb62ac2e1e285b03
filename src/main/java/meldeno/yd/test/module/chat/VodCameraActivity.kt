/*
 * A headless activity launches the system camera app, turns its result into a file in cacheDir,
 * posts an EventBus event and finishes. onCreate picks image or video capture from the state
 * extra. onActivityResult either writes the returned bitmap as a JPEG or copies the returned video
 * URI into an mp4, reading the mp4's thumbnail and duration through AppUtil.getVideoInfo.
 */
package meldeno.yd.test.module.chat

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity

import cn.beldarix.baseframe.basebean.TakePhotoEvent
import cn.beldarix.baseframe.basebean.VideoEventBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.showToast

import java.io.File
import java.io.FileOutputStream

/**
 * Takes a photo (STATE_CAPTURE) or records a video (STATE_RECORD) with the device camera, posts it as
 * TakePhotoEvent or VideoEventBean, and closes.
 */
class VodCameraActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation, the camera request is already pending, so starting it again would open
        // a second camera; the result still reaches onActivityResult.
        if (savedInstanceState != null) return
        // Any state other than STATE_RECORD, including a missing extra, takes a photo.
        val action = if (intent.getIntExtra("state", STATE_CAPTURE) == STATE_RECORD) MediaStore.ACTION_VIDEO_CAPTURE else MediaStore.ACTION_IMAGE_CAPTURE
        val camera = Intent(action)
        if (camera.resolveActivity(packageManager) == null) {
            showToast(this, "没有可用的相机")
            finish()
        } else {
            startActivityForResult(camera, REQUEST_CAMERA)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null) {
            // ACTION_IMAGE_CAPTURE without EXTRA_OUTPUT returns a small Bitmap under the extras
            // key data; a video capture instead returns a content URI in data.data.
            val bitmap = data.extras?.get("data") as? Bitmap
            val video = data.data
            if (bitmap != null) {
                // A millisecond timestamp gives each capture its own file name; 90 is the JPEG
                // quality on a 0–100 scale.
                val file = File(cacheDir, "camera_${System.currentTimeMillis()}.jpg")
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                EventBusUtil.post(TakePhotoEvent().apply { path = file.absolutePath })
            } else if (video != null) {
                val file = File(cacheDir, "camera_${System.currentTimeMillis()}.mp4")
                contentResolver.openInputStream(video)?.use { input -> FileOutputStream(file).use { input.copyTo(it) } }
                val info = AppUtil.getVideoInfo(this, file.absolutePath)
                EventBusUtil.post(VideoEventBean().apply {
                    path = file.absolutePath
                    thumbPath = info.thumbPath
                    duration = info.duration
                })
            }
        }
        // The activity finishes on every path, including a cancelled or empty result, where no
        // event is posted.
        finish()
    }

    companion object {
        const val STATE_CAPTURE = 257
        const val STATE_RECORD = 258
        private const val REQUEST_CAMERA = 1

        fun newInstance(mContext: Context, state: Int) {
            mContext.startActivity(Intent(mContext, VodCameraActivity::class.java).putExtra("state", state))
        }
    }
}
