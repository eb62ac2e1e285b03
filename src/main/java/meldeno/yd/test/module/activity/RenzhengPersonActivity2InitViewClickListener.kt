/*
 * Validates the personal certification form when its view is tapped, then either uploads the proof
 * image or opens a payment dialog. The checks follow activity.optionKindRzcl. Kinds 0, 1 and 2
 * each require their own LayoutTextWithEdit fields, a non-empty headIconJust, a filled
 * guanfangdizhi and a selected agree_img. Any other kind does nothing. Once every check passes, a
 * non-zero activity.objectId goes straight to uploadUrlJust. A zero objectId shows a
 * ZhifuDialogFragment instead, whose dismiss listener is chosen by the same kind and receives this
 * listener.
 */
package meldeno.yd.test.module.activity

import android.view.View
import android.widget.ImageView

import cn.beldarix.baseframe.util.showToast

import meldeno.yd.test.R
import meldeno.yd.test.module.dialog.ZhifuDialogFragment
import meldeno.yd.test.widget.LayoutTextWithEdit

class RenzhengPersonActivity2InitViewClickListener(internal val activity: RenzhengPersonActivity2) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // A repeat tap inside the activity's fast-click window stops here, before any field is
        // read.
        if (activity.isFastClick()) {
            return
        }
        // These two fields are required for every kind. Each check returns at the first empty
        // field, so later fields are not inspected on that tap.
        if (activity.findViewById<LayoutTextWithEdit>(R.id.hangye_xuanze)
                .getContentIsEmpty(activity.mContext)
        ) {
            return
        }
        if (activity.findViewById<LayoutTextWithEdit>(R.id.renzhengcailiao_xuanze)
                .getContentIsEmpty(activity.mContext)
        ) {
            return
        }
        // Kind 0 needs danweizuzhe, zhiweichenghao and renzhengshuomingxianshi. Kind 1 keeps
        // danweizuzhe but swaps the other two for renzhengshuoming and zigezhengshu.
        if (activity.optionKindRzcl == 0) {
            if (activity.findViewById<LayoutTextWithEdit>(R.id.danweizuzhe)
                    .getContentIsEmpty(activity.mContext)
            ) {
                return
            }
            if (activity.findViewById<LayoutTextWithEdit>(R.id.zhiweichenghao)
                    .getContentIsEmpty(activity.mContext)
            ) {
                return
            }
            if (activity.findViewById<LayoutTextWithEdit>(R.id.renzhengshuomingxianshi)
                    .getContentIsEmpty(activity.mContext)
            ) {
                return
            }
            // An empty headIconJust stops submission with a toast rather than with a field check.
            if (activity.headIconJust.isEmpty()) {
                activity.showToast("请上传在职证明")
                return
            }
            if (activity.findViewById<LayoutTextWithEdit>(R.id.guanfangdizhi)
                    .getContentIsEmpty(activity.mContext)
            ) {
                return
            }
            // Agreement is read from the ImageView's selected state, so whatever toggles it must
            // set isSelected.
            val agreeImgView = activity.findViewById<ImageView>(R.id.agree_img)
            if (!agreeImgView.isSelected) {
                activity.mContext.showToast("请阅读并同意影文艺官方认证服务说明")
                return
            }
        } else if (activity.optionKindRzcl == 1) {
            if (activity.findViewById<LayoutTextWithEdit>(R.id.danweizuzhe)
                    .getContentIsEmpty(activity.mContext)
            ) {
                return
            }
            if (activity.findViewById<LayoutTextWithEdit>(R.id.renzhengshuoming)
                    .getContentIsEmpty(activity.mContext)
            ) {
                return
            }
            if (activity.findViewById<LayoutTextWithEdit>(R.id.zigezhengshu)
                    .getContentIsEmpty(activity.mContext)
            ) {
                return
            }
            if (activity.headIconJust.isEmpty()) {
                activity.showToast("请上传在职证明")
                return
            }
            if (activity.findViewById<LayoutTextWithEdit>(R.id.guanfangdizhi)
                    .getContentIsEmpty(activity.mContext)
            ) {
                return
            }
            val agreeImgView = activity.findViewById<ImageView>(R.id.agree_img)
            if (!agreeImgView.isSelected) {
                activity.mContext.showToast("请阅读并同意影文艺官方认证服务说明")
                return
            }
        } else if (activity.optionKindRzcl == 2) {
            // Kind 2 checks huojiangzuopin in place of danweizuzhe and has no separate certificate
            // field.
            if (activity.findViewById<LayoutTextWithEdit>(R.id.huojiangzuopin)
                    .getContentIsEmpty(activity.mContext)
            ) {
                return
            }
            if (activity.findViewById<LayoutTextWithEdit>(R.id.renzhengshuoming)
                    .getContentIsEmpty(activity.mContext)
            ) {
                return
            }
            if (activity.headIconJust.isEmpty()) {
                activity.showToast("代表作品/省级以上获奖作品")
                return
            }
            if (activity.findViewById<LayoutTextWithEdit>(R.id.guanfangdizhi)
                    .getContentIsEmpty(activity.mContext)
            ) {
                return
            }
            val agreeImgView = activity.findViewById<ImageView>(R.id.agree_img)
            if (!agreeImgView.isSelected) {
                activity.mContext.showToast("请阅读并同意影文艺官方认证服务说明")
                return
            }
        } else {
            // An optionKindRzcl outside 0..2 matches no branch, so nothing is submitted.
            return
        }
        // For example, objectId 5 calls uploadUrlJust with headIconJust directly and skips
        // payment, while objectId 0 shows the payment dialog.
        if (activity.objectId != 0) {
            activity.uploadUrlJust(activity.headIconJust, 114)
        } else {
            val zhifuDialogFragment = ZhifuDialogFragment.newInstance("10", 2)
            // Each certification material kind has its own dismiss listener
            zhifuDialogFragment.setMOnDismissListener(
                when (activity.optionKindRzcl) {
                    // Kind 2 takes the else branch here. Values outside 0..2 never reach this
                    // point because of the earlier return.
                    0 -> RenzhengPersonActivity2InitViewZhifuDismissListener1(this)
                    1 -> RenzhengPersonActivity2InitViewZhifuDismissListener2(this)
                    else -> RenzhengPersonActivity2InitViewZhifuDismissListener3(this)
                }
            )
            // The class name serves as the fragment tag.
            zhifuDialogFragment.show(
                activity.supportFragmentManager,
                ZhifuDialogFragment::class.java.name
            )
        }
    }
}
