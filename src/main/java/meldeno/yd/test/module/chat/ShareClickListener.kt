/*
 * Builds and shows a share dialog for a feed post when clicked. The media shown comes from the
 * forwarded original when the post is a forward, otherwise from the post itself. Dismiss callbacks
 * go to the fragment's deleteTip with their type, and onConfirmClick opens FabuPhotoVodActivity
 * with the post.
 */
package meldeno.yd.test.module.chat

import android.view.View
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.getOssVodThumb
import meldeno.yd.test.R
import meldeno.yd.test.module.activity.FabuPhotoVodActivity

class ShareClickListener(
        private val adapter: MainRecyclerAdapter,
        private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A forwarded post shares the media of its original
        val zhuanfaInfo = if (this.info.forwardBaseId == 0 && this.info.forwardId == 0) {
            this.info
        } else {
            this.info.forwardInfo
        }
        // With no video url, the first entry of the real photo list is used, or an empty string if
        // that list is empty; with a url, the url has getOssVodThumb() appended.
        val photo = if (zhuanfaInfo.url.isNullOrEmpty()) {
            val photoList = StringUtil.getPhotoRealList(zhuanfaInfo.photo)
            if (photoList.isNotEmpty()) {
                photoList[0]
            } else {
                ""
            }
        } else {
            zhuanfaInfo.url + getOssVodThumb()
        }
        // Content falls back to title, then to an empty string, when content is null or empty; the
        // forward option shows only when popularizeId is 0.
        AppShareDialogFragment.newInstance(
                objectId = this.info.id,
                userId = this.info.userInfo.userId,
                tipContent = "转发到又影",
                isShowZhuanfa = this.info.popularizeId == 0,
                titleText = "又影分享",
                contentText = if (this.info.content.isNullOrEmpty()) this.info.title
                ?: "" else this.info.content,
                htmlUrl = this.adapter.fragment.getString(
                        R.string.url_base_format,
                        this.adapter.fragment.getString(R.string.youying_html),
                        this.adapter.fragment.mContext.token,
                        this.info.id.toString()
                ),
                spanCount = 3,
                photo = photo,
                isVod = true,
                vodUrl = zhuanfaInfo.url ?: ""
        ).apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onDismissClick(type: Int) {
                    adapter.fragment.deleteTip(type)
                }

                override fun onConfirmClick() {
                    FabuPhotoVodActivity.newInstance(this@ShareClickListener.adapter.fragment.mContext, true, true, this@ShareClickListener.info)
                }
            }
        }.show(this.adapter.fragment.childFragmentManager, AppShareDialogFragment::class.java.name)
    }
}
