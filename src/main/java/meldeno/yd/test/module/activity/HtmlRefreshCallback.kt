/*
 * Receives the editor's HTML after a submit and runs the remaining form checks on the UI thread,
 * stopping at the first failing field. Once the body text, key/value rows, photos and work items
 * all pass, it stores the HTML on the activity. It then splits the image sources found in the HTML
 * into remote http ones and local ones, and starts uploading the local ones. SubmitClickListener
 * creates it only after checking the earlier fields, so validation happens in two stages: one
 * before and one after the HTML arrives.
 */
package meldeno.yd.test.module.activity

import android.text.Html
import android.text.TextUtils

import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.showToast

import com.even.mricheditor.RichEditorCallback

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutPhotoSelect
import meldeno.yd.test.widget.LayoutTextWithEdit

class HtmlRefreshCallback(private val listener: SubmitClickListener) : RichEditorCallback.OnGetHtmlListener {
    override fun getHtml(html: String?) {
        // Every U+FEFF character is removed and the HTML is rendered to text, so a body made only
        // of tags and whitespace trims to empty below.
        val _html = Html.fromHtml(html?.replace("\uFEFF", "", true))
        val _htmlTemp = _html.trim()
        LogUtil.show("$html======$_htmlTemp====", "html")
        // An empty body clears the stored HTML and asks for a description, and none of the other
        // checks run.
        if (TextUtils.isEmpty(_htmlTemp)) {
            listener.createActivity.runOnUiThread(object : Runnable {
                override fun run() {
                    listener.createActivity.html = ""
                    listener.createActivity.showToast("请输入正文描述")
                }
            })
        } else {
            listener.createActivity.runOnUiThread(object : Runnable {
                override fun run() {
                    // These getContentIsEmpty checks return without showing a toast of their own
                    // here.
                    if (listener.createActivity.findViewById<LayoutTextWithEdit>(R.id.mingcheng).getContentIsEmpty(listener.createActivity.mContext)) {
                        return
                    }
                    // Each key/value row needs both a name and values. The first row missing
                    // either shows that row's own hint and stops the submit.
                    if (!listener.createActivity.mListItem.isEmpty()) {
                        for (data in listener.createActivity.mListItem) {
                            if (data.name == null || data.name!!.isEmpty()) {
                                listener.createActivity.showToast(data.keyHint)
                                return
                            }
                            if (data.values == null || data.values!!.isEmpty()) {
                                listener.createActivity.showToast(data.valueHint)
                                return
                            }
                        }
                    }
                    // The main photo picker must hold at least one real image.
                    if (listener.createActivity.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_cyzp).currentRealImgListSize <= 0) {
                        listener.createActivity.showToast("请上传参与作品图")
                        return
                    }
                    if (listener.createActivity.findViewById<LayoutTextWithEdit>(R.id.zuopinmingcheng).getContentIsEmpty(listener.createActivity.mContext)) {
                        return
                    }
                    if (listener.createActivity.findViewById<LayoutTextWithEdit>(R.id.zuopinlianjie).getContentIsEmpty(listener.createActivity.mContext)) {
                        return
                    }
                    // Work items are checked in list order: the photo picker comes first, then the
                    // name, then the link.
                    if (!listener.createActivity.mListZpItem.isEmpty()) {
                        for (data in listener.createActivity.mListZpItem) {
                            LogUtil.show("===layoutPhotoSelect:${data.layoutPhotoSelect}====","layoutPhotoSelect")
                            // layoutPhotoSelect is assigned when MainZpItemRecyclerAdapter binds
                            // the row. When it is null, the photo check is skipped for that item.
                            if(data.layoutPhotoSelect!=null){
                                val size = data.layoutPhotoSelect!!.currentRealImgListSize;
                                if(size<=0){
                                    listener.createActivity.showToast("请上传参与作品图")
                                    return
                                }
                            }
                            if (data.name == null || data.name!!.isEmpty()) {
                                listener.createActivity.showToast("请输入作品名称")
                                return
                            }
                            if (data.url == null || data.url!!.isEmpty()) {
                                listener.createActivity.showToast("请输入作品链接")
                                return
                            }
                        }
                        // This line is reached only when every work item passed. Because
                        // SubmitClickListener reset the value to 0, an empty list leaves it at 0.
                        listener.createActivity.imageZpItemSize = listener.createActivity.mListZpItem.size
                    }
                    listener.createActivity.html = html!!
                    listener.createActivity.imgPostUrl = AppUtil.findImg(html!!)
                    LogUtil.show("----------------------${listener.createActivity.imgPostUrl}")
                    // Both lists are cleared first, so a repeated submit does not keep images from
                    // an earlier attempt.
                    listener.createActivity.images.clear()
                    listener.createActivity.imagesHttp.clear()
                    if (listener.createActivity.imgPostUrl.isNotEmpty()) {
                        val imgUrls = listener.createActivity.imgPostUrl.split(",")
                        for (url in imgUrls) {
                            // The match ignores case and also accepts https.
                            if (url.toLowerCase().startsWith("http")) {
                                listener.createActivity.imagesHttp.add(url)
                            } else {
                                listener.createActivity.images.add(url)
                            }
                        }
                    }
                    // After the split, only the two lists carry the images forward.
                    listener.createActivity.imgPostUrl = ""
                    AppUtil.hideInput(listener.createActivity)
                    // imgSize counts the local files passed to uploadPic. Remote URLs stay in
                    // imagesHttp and are not passed to it.
                    listener.createActivity.imgSize = listener.createActivity.images.size
                    listener.createActivity.uploadPic(listener.createActivity.images)
                }
            })
        }
    }
}
