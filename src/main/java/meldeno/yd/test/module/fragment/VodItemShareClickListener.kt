/*
 * Shows a share dialog for a list item when its share control is tapped. Only the thumbnail and
 * media url come from forwardInfo for forwarded items; the ids, text and link come from the item
 * itself. Dismissing calls the fragment's deleteTip with the item id, while confirming opens
 * FabuPhotoVodActivity with the item.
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

internal class VodItemShareClickListener(private val adapter: VodListAdapter,
                                         private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(it: View?) {
        if (!adapter.fragment.mContext.isFastClick()) {
            var photo = ""
            // Forwarded items take their media from the original item
            val zhuanfaInfo = if(info.forwardBaseId == 0 && info.forwardId == 0) {
                info
            } else {
                info.forwardInfo
            }
            // With no url, the first entry from getPhotoRealList is used; otherwise getOssVodThumb
            // is appended to the url. If neither exists, photo stays empty.
            if (zhuanfaInfo.url.isNullOrEmpty()) {
                val photo1 = StringUtil.getPhotoRealList(zhuanfaInfo.photo)
                if (photo1.isNotEmpty()) {
                    photo = photo1[0]
                }
            } else {
                photo = zhuanfaInfo.url + getOssVodThumb()
            }
            // The share text is content, or else title, or else empty; the link fills
            // url_base_format with youying_html, the token and the item id.
            AppShareDialogFragment.newInstance(
                info.id,info.userId, "转发到又影",
                info.popularizeId == 0,
                "又影分享",
                if (info.content.isNullOrEmpty()) info.title?: "" else info.content,
                adapter.fragment.getString(R.string.url_base_format,
                    adapter.fragment.getString(R.string.youying_html), adapter.fragment.mContext.token, info.id.toString()),
                3, true, photo, true,
                zhuanfaInfo.url?: "").run {
                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onDismissClick(type: Int) {
                        adapter.fragment.deleteTip(info.id)
                    }

                    override fun onConfirmClick() {
                        FabuPhotoVodActivity.newInstance(adapter.fragment.mContext,true,true, info)
                    }

                }
                show(adapter.fragment.mContext.supportFragmentManager, AppShareDialogFragment::class.java.name)
            }

        }
    }
}
