/*
 * Validates the publishing form inside view and, only when every check passes, either starts a
 * photo upload or asks FabuLinshiyyFragment to send the info. Checks run in a fixed order, and the
 * first that fails ends the click: the login and fast-click guard, the cover photo count, each
 * LayoutTextWithEdit field, and then the xuqiu_edit text. When the photo selector is visible, the
 * last step is requestUploadPhoto, so in that case this click never calls requestUpdateInfo.
 */
package meldeno.yd.test.module.fragment

import android.text.TextUtils
import android.view.View
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.widget.TypeFaceTextView
import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutPhotoSelect
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class LinshiyySubmitClickListener(private val view: View, private val fragment: FabuLinshiyyFragment) : View.OnClickListener {
    override fun onClick(it: View?) {
        //提交信息
        if (!fragment.mContext.isNoLoginToLogin() || fragment.mContext.isFastClick()){
            // The click stops here when isNoLoginToLogin returns false or isFastClick returns
            // true, so none of the later checks or requests run.
            return
        }

        // Only a visible photo selector is checked; for example, a hidden selector with 0 images
        // goes straight on to the field checks.
        if (view.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).visibility
                == View.VISIBLE
                && view.findViewById<LayoutPhotoSelect>(R.id
                        .layout_photo_select)
                        .getCurrentRealImgListSize() <= 0) {
            fragment.mContext.showToast("请上传封面")
        } else if (view.findViewById<LayoutTextWithEdit>(R.id
                        .chupingongsi)
                        .getContentIsEmpty(fragment.mContext)) {
        } else if (view.findViewById<LayoutTextWithEdit>(R.id
                        .juming)
                        .getContentIsEmpty(fragment.mContext)) {
        } else if (view.findViewById<LayoutTextWithEdit>(R.id
                        .daoyan)
                        .getContentIsEmpty(fragment.mContext)) {
        } else if (view.findViewById<LayoutTextWithEdit>(R.id
                        .lingxianzhuyan)
                        .getContentIsEmpty(fragment.mContext)) {
        } else if (view.findViewById<LayoutTextWithEdit>(R.id
                        .yingshileixing)
                        .getContentIsEmpty(fragment.mContext)) {
        } else if (view.findViewById<LayoutTextWithEdit>(R.id
                        .niandaileixing)
                        .getContentIsEmpty(fragment.mContext)) {
        } else if (view.findViewById<LayoutTextWithEdit>(R.id.xingbie)
                        .getContentIsEmpty(fragment.mContext)) {
        } else if (view.findViewById<LayoutTextWithEdit>(R.id
                        .lianxifangsxhi)
                        .getContentIsEmpty(fragment.mContext)) {
        } else if (view.findViewById<LayoutTextWithEdit>(R.id
                        .paishedi)
                        .getContentIsEmpty(fragment.mContext)) {
        } else if (view.findViewById<LayoutTextWithEdit>(R.id
                        .paisheshijian)
                        .getContentIsEmpty(fragment.mContext)) {
        } else if (view.findViewById<LayoutTextWithEdit>(R.id
                        .paishefeiyong)
                        .getContentIsEmpty(fragment.mContext)) {
        } else if (view.findViewById<LayoutTextWithEdit>(R.id
                        .jihedidian)
                        .getContentIsEmpty(fragment.mContext)) {
        } else if (view.findViewById<LayoutTextWithEdit>(R.id
                        .jiheshijian)
                        .getContentIsEmpty(fragment.mContext)) {
        } else if (view.findViewById<LayoutTextWithEdit>(R.id
                        .linyanlingdui)
                        .getContentIsEmpty(fragment.mContext)) {
        } else if (TextUtils.isEmpty(view.findViewById<TypeFaceTextView>
                (R.id.xuqiu_edit).text
                .toString())) {
            // The toast shows the xuqiu_edit field's own hint, so editing that hint in the layout
            // also changes this message.
            fragment.mContext.showToast(view.findViewById<TypeFaceTextView>
            (R.id.xuqiu_edit).hint
                    .toString())
        } else if (view.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).visibility
                == View.VISIBLE) {
            // Reaching this branch with a visible selector means the cover check above found at
            // least one image, so the upload can start.
            view.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(fragment.mContext)
        } else {
            // Reached only when the photo selector is not visible and every checked field,
            // including xuqiu_edit, is non-empty.
            fragment.requestUpdateInfo()
        }
    }
}
