/*
 * Builds a share dialog for one list entry and reacts to how it closes. For a forward, the preview
 * image comes from forwardInfo, while the id, user, text and link always come from the entry
 * itself. Dismissing calls deleteTip; confirming opens FabuPhotoVodActivity.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.getOssVodThumb
import meldeno.yd.test.R
import meldeno.yd.test.module.activity.FabuPhotoVodActivity
import meldeno.yd.test.module.chat.AppShareDialogFragment

internal class FaxianShareClickListener(
    private val outer: FaxianListMainAdapter,
    private val info: DataInfoBean
) : View.OnClickListener {
    override fun onClick(it: View) {
        if (!outer.fragment.mContext.isFastClick) {
            var photo = ""
            val zhuanfaInfo =
                if (info.forwardBaseId == 0 && info.forwardId == 0) {
                    info
                } else {
                    info.forwardInfo
                }
            // Without a url, the first photo from getPhotoRealList is used; an empty list leaves
            // photo as an empty string.
            if (zhuanfaInfo.url.isNullOrEmpty()) {
                val photoList = StringUtil.getPhotoRealList(zhuanfaInfo.photo)
                if (photoList.isNotEmpty()) photo = photoList[0]
            } else {
                // With a url, the getOssVodThumb suffix is appended to it.
                photo = zhuanfaInfo.url + getOssVodThumb()
            }
            // Text falls back from content to title to an empty string; the link fills
            // url_base_format with yingbo_html, the context token and the entry id.
            val shareFragment = AppShareDialogFragment.newInstance(
                info.id,
                info.userId,
                "转发到影博",
                info.popularizeId == 0,
                "影博分享",
                if (info.content.isNullOrEmpty()) (info.title ?: "") else info.content,
                outer.fragment.getString(
                    R.string.url_base_format,
                    outer.fragment.getString(R.string.yingbo_html),
                    outer.fragment.mContext
                        .token,
                    "${info.id}"
                ),
                3,
                true,
                photo
            )
            //弹框选择取消结果回调
            shareFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                // Every dismiss type calls deleteTip with the entry id, since type is not checked.
                override fun onDismissClick(type: Int) {
                    outer.fragment
                        .deleteTip(info.id)
                }

                // Passes the whole entry, not the forwarded data chosen for the image.
                override fun onConfirmClick() {
                    //选择继续转发
                    FabuPhotoVodActivity.newInstance(
                        outer.fragment
                            .mContext,
                        false,
                        true,
                        info
                    )
                }

            })
            shareFragment.show(
                outer.fragment
                    .mContext.supportFragmentManager, AppShareDialogFragment::class.java.name
            )
        }
    }
}
