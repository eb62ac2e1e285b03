/*
 * Checks the form under root when submit is tapped and starts the cover photo upload only if every
 * check passes. The checks run in a fixed order: login, repeated-click guard, cover count,
 * required LayoutTextWithEdit fields, then xuqiu_edit. The first check that fails ends the click.
 * Views are looked up from root on each click, so root must contain every listed id.
 */
package meldeno.yd.test.module.fragment

import android.text.TextUtils
import android.view.View

import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutPhotoSelect
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class SubmitClickListener(private val root: View, private val fragment: FabuJueseFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        // If isNoLoginToLogin returns false, the click stops before any form check runs.
        if (!fragment.mContext.isNoLoginToLogin()) {
            return
        }
        // Taps that isFastClick flags are dropped, so a quick double tap does not start a second
        // upload.
        if (fragment.mContext.isFastClick()) {
            return
        }
        // A currentRealImgListSize of zero or less means no cover is chosen: the toast 请上传封面 is
        // shown and nothing else runs.
        if (root.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0) {
            fragment.mContext.showToast("请上传封面")
            return
        }
        // Because || short-circuits, the fields are checked in the listed order and checking stops
        // at the first field that getContentIsEmpty reports as empty. This method shows no message
        // of its own in that case.
        if (root.findViewById<LayoutTextWithEdit>(R.id.chupingongsi).getContentIsEmpty(fragment.mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.juming).getContentIsEmpty(fragment.mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.daoyan).getContentIsEmpty(fragment.mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.lingxianzhuyan).getContentIsEmpty(fragment.mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.yingshileixing).getContentIsEmpty(fragment.mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.niandaileixing).getContentIsEmpty(fragment.mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.shiyanjuese).getContentIsEmpty(fragment.mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.yujikaiji).getContentIsEmpty(fragment.mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.jinzushijian).getContentIsEmpty(fragment.mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.paishezhouqi).getContentIsEmpty(fragment.mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.paishefeiyong).getContentIsEmpty(fragment.mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.paishechangci).getContentIsEmpty(fragment.mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.jiezhishijian).getContentIsEmpty(fragment.mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.chefeibaoxiao).getContentIsEmpty(fragment.mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.xuanjiaotuandui).getContentIsEmpty(fragment.mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.xuanjiaodaoyan).getContentIsEmpty(fragment.mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.fudaoyan).getContentIsEmpty(fragment.mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.paishedi).getContentIsEmpty(fragment.mContext)
                || root.findViewById<LayoutTextWithEdit>(R.id.shijingdizhi).getContentIsEmpty(fragment.mContext)) {
            return
        }
        // When xuqiu_edit is empty, its own hint is shown as the toast, so the message follows
        // whatever hint the layout sets.
        if (TextUtils.isEmpty(root.findViewById<TypeFaceTextView>(R.id.xuqiu_edit).text.toString())) {
            fragment.mContext.showToast(root.findViewById<TypeFaceTextView>(R.id.xuqiu_edit).getHint().toString())
        } else {
            // Once every check has passed, requestUploadPhoto on the photo widget is the only step
            // this method starts.
            root.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(fragment.mContext)
        }
    }
}
