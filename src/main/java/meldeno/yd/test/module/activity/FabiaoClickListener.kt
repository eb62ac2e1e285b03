package meldeno.yd.test.module.activity

import android.view.View
import android.widget.ImageView

import cn.beldarix.baseframe.util.showToast

import meldeno.yd.test.R
import meldeno.yd.test.module.dialog.ZhifuDialogFragment
import meldeno.yd.test.widget.LayoutTextWithEdit

/**
 * 提交 of the company certification form: checks every field, the two proof images and the
 * agreement; a new application first asks the pay way, then the images are uploaded and it is sent.
 */
class FabiaoClickListener(private val activity: RenzhengQiyeActivity2) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.isFastClick()) return
        val fields = intArrayOf(R.id.ywy_mingcheng, R.id.renzhengxinxi, R.id.hangye_xuanze, R.id.qiyemingcheng,
                R.id.qiye_yyzz_bianhao, R.id.yunyingzhexingming, R.id.shoujihao, R.id.yanzhengma)
        for (id in fields) {
            if (activity.findViewById<LayoutTextWithEdit>(id).getContentIsEmpty(activity.mContext)) return
        }
        if (activity.headIconJust.isEmpty() || activity.headIconBack.isEmpty()) {
            showToast(activity, "请上传证明材料")
            return
        }
        if (!activity.findViewById<ImageView>(R.id.agree_img).isSelected) {
            showToast(activity, "请阅读并同意官方认证服务说明")
            return
        }
        if (activity.objectId != 0) {
            activity.uploadUrlJust(activity.headIconJust, 114)
        } else {
            val dialog = ZhifuDialogFragment.newInstance("10", 2)
            dialog.setMOnDismissListener { payWay ->
                activity.way = payWay
                activity.uploadUrlJust(activity.headIconJust, 114)
            }
            dialog.show(activity.supportFragmentManager, ZhifuDialogFragment::class.java.name)
        }
    }
}
