/*
 * Handles the confirm tap by running a fixed chain of checks in order, stopping at the first that
 * matches, so only one problem is reported per tap. Login and fast-click guards run before any
 * field is examined. When every check passes, a visible photo selector starts an upload; otherwise
 * the fragment submits the form at once.
 */
package meldeno.yd.test.module.fragment

import android.text.TextUtils
import android.view.View

import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutPhotoSelect
import meldeno.yd.test.widget.LayoutTextWithEdit

internal class MuhouConfirmClickListener(private val view: View, private val fragment: FabuMuhouRenyFragment) : View.OnClickListener {
  // Checks every required field, then uploads the cover first when it is shown, otherwise submits directly
  override fun onClick(it: View) {
    when {
      // When isNoLoginToLogin returns false the click ends here, and because when takes only the
      // first matching branch, no later check runs.
      !fragment.mContext.isNoLoginToLogin() -> return
      // Taps that isFastClick flags are dropped before any validation or request starts.
      fragment.mContext.isFastClick() -> return
      // The cover check applies only while the selector is visible, so a hidden selector skips
      // both this check and the upload branch below.
      view.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).visibility == View.VISIBLE && view.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).getCurrentRealImgListSize() <= 0 -> {
        fragment.mContext.showToast("请上传封面")
        return
      }

      // Each getContentIsEmpty call gets the context, and a true result returns without further
      // checks, so reordering these lines changes which empty field is caught first.
      view.findViewById<LayoutTextWithEdit>(R.id.chupingongsi).getContentIsEmpty(fragment.mContext) -> return
      view.findViewById<LayoutTextWithEdit>(R.id.juming).getContentIsEmpty(fragment.mContext) -> return
      view.findViewById<LayoutTextWithEdit>(R.id.daoyan).getContentIsEmpty(fragment.mContext) -> return
      view.findViewById<LayoutTextWithEdit>(R.id.lingxianzhuyan).getContentIsEmpty(fragment.mContext) -> return
      view.findViewById<LayoutTextWithEdit>(R.id.zhiwei).getContentIsEmpty(fragment.mContext) -> return
      view.findViewById<LayoutTextWithEdit>(R.id.yingshileixing).getContentIsEmpty(fragment.mContext) -> return
      view.findViewById<LayoutTextWithEdit>(R.id.niandaileixing).getContentIsEmpty(fragment.mContext) -> return
      view.findViewById<LayoutTextWithEdit>(R.id.xingbie).getContentIsEmpty(fragment.mContext) -> return
      view.findViewById<LayoutTextWithEdit>(R.id.paishezhouqi).getContentIsEmpty(fragment.mContext) -> return
      view.findViewById<LayoutTextWithEdit>(R.id.xinzi).getContentIsEmpty(fragment.mContext) -> return
      view.findViewById<LayoutTextWithEdit>(R.id.renshu).getContentIsEmpty(fragment.mContext) -> return
      view.findViewById<LayoutTextWithEdit>(R.id.lianxifangshi).getContentIsEmpty(fragment.mContext) -> return
      view.findViewById<LayoutTextWithEdit>(R.id.chefeibaoxiao).getContentIsEmpty(fragment.mContext) -> return
      view.findViewById<LayoutTextWithEdit>(R.id.yujikaiji).getContentIsEmpty(fragment.mContext) -> return
      view.findViewById<LayoutTextWithEdit>(R.id.jinzushijian).getContentIsEmpty(fragment.mContext) -> return
      view.findViewById<LayoutTextWithEdit>(R.id.paishedi).getContentIsEmpty(fragment.mContext) -> return
      view.findViewById<LayoutTextWithEdit>(R.id.gongzuozhuzhi).getContentIsEmpty(fragment.mContext) -> return
      view.findViewById<LayoutTextWithEdit>(R.id.gongzuofuli).getContentIsEmpty(fragment.mContext) -> return
      // The requirement text is checked last, and when it is empty its own hint is shown as the
      // toast, so the message follows whatever hint the layout sets.
      TextUtils.isEmpty(view.findViewById<TypeFaceTextView>(R.id.xuqiu_edit).text.toString()) -> fragment.mContext.showToast(view.findViewById<TypeFaceTextView>(R.id.xuqiu_edit).hint.toString())
      // With a visible selector the upload is started instead of submitting, so requestUpdateInfo
      // is reached here only when the selector is hidden.
      view.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).visibility == View.VISIBLE -> view.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(fragment.mContext)
      else -> fragment.requestUpdateInfo()
    }
  }
}
