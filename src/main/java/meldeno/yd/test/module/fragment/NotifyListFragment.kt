/*
 * Shows one paged list of notices on top of ManageListFragment: newInstance packs type, title and
 * imgResource into the arguments, onCreate reads them back, and pageRequest, bindItem and
 * deleteRequest then use those values. The arguments must be set before onCreate runs, or the
 * defaults stay in place: type 0, an empty title and no image.
 */
package meldeno.yd.test.module.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.bean.NotifyListInfoBean
import cn.beldarix.baseframe.util.toSumTime
import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.R

/**
 * Notices of one assistant (系统助手 type 0, 人工助手 type 1): notice/page, deletable in 管理 mode
 * (notice/batch_delete).
 */
class NotifyListFragment : ManageListFragment<NotifyListInfoBean>() {
    private var type = 0
    private var title = ""
    private var imgResource = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("type")
            title = it.getString("title") ?: ""
            imgResource = it.getInt("imgResource")
        }
    }

    override fun itemLayout(): Int = R.layout.item_notify_list

    override fun bindItem(view: View, info: NotifyListInfoBean) {
        // Zero means no image was passed, so the layout keeps its own image.
        if (imgResource != 0) view.findViewById<ImageView>(R.id.notify_img).setImageResource(imgResource)
        // A notice with a null or empty title shows the fragment's title instead.
        view.findViewById<TypeFaceTextView>(R.id.title_text).text = if (info.title.isNullOrEmpty()) title else info.title
        view.findViewById<TypeFaceTextView>(R.id.content_text).text = info.content
        view.findViewById<TypeFaceTextView>(R.id.time_text).text = toSumTime(info.createTime)
    }

    override fun pageRequest(page: Int) = HttpClient.create().notifyList(type, page)

    /**
     * The selected ids are joined with commas, so ids 3 and 7 are sent as "3,7".
     */
    override fun deleteRequest(selected: List<NotifyListInfoBean>) =
            HttpClient.create().deleteNotify(selected.joinToString(",") { it.id.toString() })

    companion object {
        fun newInstance(type: Int, title: String, imgResource: Int): NotifyListFragment {
            val fragment = NotifyListFragment()
            fragment.arguments = Bundle().apply {
                putInt("type", type)
                putString("title", title)
                putInt("imgResource", imgResource)
            }
            return fragment
        }
    }
}
