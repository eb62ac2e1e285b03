/*
 * Shows one category's entries as pages fetched through ruzhuList, each row showing the first
 * photo and the name. newInstance packs type, title and isSearch into the arguments, and onCreate
 * reads them back before any request uses them. The overrides supply the hooks the
 * ManageListFragment base calls to load pages, test selection, delete and open a row.
 */
package meldeno.yd.test.module.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.bean.RuzhuInfoBean
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.setImageURLRound
import cn.beldarix.baseframe.widget.TypeFaceTextView

import rx.Observable

import meldeno.yd.test.R
import meldeno.yd.test.module.activity.KindDetailActivity

/**
 * Members registered in one category (46 director … 50 rental): user/settledInList, searchable by
 * keyword; a row opens KindDetailActivity; in 管理 mode one's own entries can be deleted.
 */
class KindListFragment : ManageListFragment<RuzhuInfoBean>() {
    private var type = 0
    private var title = ""
    private var isSearch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("type")
            title = it.getString("title") ?: ""
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun itemLayout(): Int = R.layout.item_ruzhu_list

    override fun bindItem(view: View, info: RuzhuInfoBean) {
        val photo = StringUtil.getPhotoRealList(info.photo)
        // An entry with no photos passes an empty URL, so the rounded image call still runs with a
        // 6dp corner.
        view.findViewById<ImageView>(R.id.photo_img).setImageURLRound(if (photo.isEmpty()) "" else photo[0], StringUtil.dp2px(6f))
        view.findViewById<TypeFaceTextView>(R.id.name_text).text = info.name
    }

    override fun pageRequest(page: Int) =
            if (isSearch && keyWord.isEmpty()) null else HttpClient.create().ruzhuList(type, page, keyWord)

    /**
     * Only entries whose userId equals the signed-in user's id can be selected for deletion.
     */
    override fun isSelectable(info: RuzhuInfoBean) = info.userId == mContext.userID

    /**
     * concat subscribes to one delete per selected entry in turn, each starting after the previous
     * completes.
     */
    override fun deleteRequest(selected: List<RuzhuInfoBean>): Observable<*> =
            Observable.concat(selected.map { HttpClient.create().deleteRuzhu(it.id) })

    override fun onItemClick(info: RuzhuInfoBean) {
        // A null name falls back to the category title passed in the arguments.
        KindDetailActivity.newInstance(mContext, type, info.id, info.userId, info.name ?: title, info)
    }

    companion object {
        fun newInstance(type: Int, title: String, isSearch: Boolean = false): KindListFragment {
            val fragment = KindListFragment()
            fragment.arguments = Bundle().apply {
                putInt("type", type)
                putString("title", title)
                putBoolean("isSearch", isSearch)
            }
            return fragment
        }
    }
}
