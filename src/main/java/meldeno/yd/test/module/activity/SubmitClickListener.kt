/*
 * Handles the submit button. After a fast-click guard, it checks the entry name, the category and
 * the overview photo, then asks the rich editor for its HTML. The further checks and the upload
 * continue asynchronously in HtmlRefreshCallback, which gets this listener so it can reach the
 * activity.
 */
package meldeno.yd.test.module.activity

import android.view.View

import cn.beldarix.baseframe.util.showToast

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutPhotoSelect
import meldeno.yd.test.widget.LayoutTextWithEdit

class SubmitClickListener(val createActivity: CreateBaikeActivity2) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (createActivity.isFastClick) {
                return
            }

            // This value is reset before any check. HtmlRefreshCallback sets it again only when
            // the work items pass.
            createActivity.imageZpItemSize = 0
            if (createActivity.findViewById<LayoutTextWithEdit>(R.id.citiaoming).getContentIsEmpty(createActivity.mContext)) {
                return
            }
            if (createActivity.findViewById<LayoutTextWithEdit>(R.id.citiaofenlei).getContentIsEmpty(createActivity.mContext)) {
                return
            }

            if (createActivity.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_gaishu).currentRealImgListSize <= 0) {
                createActivity.showToast("请上传概述图")
                return
            }


            createActivity.mRichEditorAction.refreshHtml(createActivity.mRichEditorCallback, HtmlRefreshCallback(this))
        }
    }
