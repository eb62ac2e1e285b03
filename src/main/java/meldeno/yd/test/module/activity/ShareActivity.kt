/*
 * Shows the share sheet for the post passed in the intent and turns its callbacks into actions.
 * Confirm opens the forward editor, the dismiss-click path asks to delete the post, and closing
 * the sheet ends the activity. isDeleting is the shared flag that keeps the activity alive while
 * the delete prompt is open; after that, the prompt's own outcome finishes it.
 */
package meldeno.yd.test.module.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import cn.beldarix.baseframe.base.BaseApplication
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.AdapterRefreshEvent
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.getOssVodThumb

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.chat.AppShareDialogFragment
import meldeno.yd.test.module.dialog.AppTipDialogFragment

/**
 * Shares the video post passed as "data": to other apps, forwarded as one's own post, or (one's own)
 * deleted, which the list tagged "eventType" drops; closes with the share sheet.
 */
class ShareActivity : AppBaseActivity() {
    private var info: DataInfoBean? = null
    /**
     * Set once the delete path starts; from then on, closing the share sheet no longer finishes
     * the activity.
     */
    private var isDeleting = false

    override fun getLayoutId(): Int = R.layout.activity_share

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        info = intent.getSerializableExtra("data") as? DataInfoBean
        initView()
    }

    override fun initView() {
        // Without a post in the intent, the screen closes at once.
        val info = info ?: return finish()
        // A post with neither forward id set is an original; otherwise the image and url come from
        // the forwarded post.
        val media = if (info.forwardBaseId == 0 && info.forwardId == 0) info else info.forwardInfo
        // A video url gets the thumbnail suffix from getOssVodThumb. Otherwise the first photo
        // from the photo list is used, or an empty string if there is none.
        val photo = if (media.url.isNullOrEmpty()) StringUtil.getPhotoRealList(media.photo).firstOrNull() ?: ""
        else media.url + getOssVodThumb()
        val dialog = AppShareDialogFragment.newInstance(info.id, info.userId, "转发到又影", info.popularizeId == 0, "又影分享",
                if (info.content.isNullOrEmpty()) info.title ?: "" else info.content,
                getString(R.string.url_base_format, getString(R.string.youying_html), mContext.token, info.id.toString()),
                3, true, photo, true, media.url ?: "")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                FabuPhotoVodActivity.newInstance(mContext, true, true, info)
            }

            override fun onDismissClick(type: Int) {
                isDeleting = true
                deleteTip(info)
            }

            override fun onDismiss(dialog: DialogInterface?) {
                if (!isDeleting) finish()
            }
        }
        dialog.show(supportFragmentManager, AppShareDialogFragment::class.java.name)
    }

    private fun deleteTip(info: DataInfoBean) {
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗？")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.addSub().add(HttpClient.create().deleteContent(info.id).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<String>(mContext, this@ShareActivity) {
                            override fun next(t: BaseResponse<String>) {
                                EventBusUtil.post(AdapterRefreshEvent().apply {
                                    operateType = AdapterRefreshEvent.DELETE_EVENT_TYPE
                                    operateId = info.id
                                    // eventType is passed through from this activity's intent,
                                    // tagging which list the delete is for.
                                    eventType = intent.getStringExtra("eventType")
                                })
                                finish()
                            }
                        }))
            }

            // Cancelling the delete prompt closes the whole screen, since the share sheet is
            // already gone.
            override fun onDismissClick(type: Int) {
                finish()
            }
        }
        dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        // Decremented once per destroyed instance, before the base class tears down.
        BaseApplication.postActivityNumber--
        super.onDestroy()
    }
}
