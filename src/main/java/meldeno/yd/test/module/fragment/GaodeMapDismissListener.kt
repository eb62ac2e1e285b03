/*
 * When the user confirms the tip dialog, this opens the Gaode map website through an ACTION_VIEW
 * intent. It starts from the activity that the shared OpenMapDismissListener's fragment holds.
 */
package meldeno.yd.test.module.fragment

import android.content.Intent
import android.net.Uri

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.util.showToast

import meldeno.yd.test.R

class GaodeMapDismissListener(private val openMap: OpenMapDismissListener) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        try {
            val uri = Uri.parse("http://www.autonavi.com/")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            openMap.fragment.mContext.startActivity(intent)
            // Runs after startActivity so the new screen slides in from the bottom.
            openMap.fragment.mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        } catch (e: Exception) {
            // A failure such as no app to handle the intent is logged and shown as a toast instead
            // of crashing.
            e.printStackTrace()
            openMap.fragment.mContext.showToast("链接地址错误")
        }
    }
}
