/*
 * Binds each feed entry to a recycled item view: edit-mode offset and selection tip, author
 * header, forwarded or original content, like/comment bar and city label. Everything shown comes
 * from the DataInfoBean at the bound position plus the fragment's isFromMine flag and mContext.
 * Views are reused, so each branch sets both the shown and the hidden state. Child layouts receive
 * the outer adapter's hash code as a string, and click listeners are rebuilt on every bind with
 * the current item and this adapter.
 */
package meldeno.yd.test.module.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.expandtextview.ExpandTextView

import com.github.florent37.viewanimator.ViewAnimator

import kotlin.jvm.internal.Ref

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutContentNineImg
import meldeno.yd.test.widget.LayoutLikeComment
import meldeno.yd.test.widget.LayoutPerson

/**
 * mAdapter is a shared reference whose element must be set before the first bind, or initView
 * throws. dp8 is used as the vertical padding in pixels for forwarded items.
 */
class FaxianListMainAdapter(internal val fragment: FaxianListFragment,
                            private val list: ArrayList<DataInfoBean>,
                            internal val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>>,
                            private val dp8: Int,
                            internal val baseActivity: BaseActivity,
                            layoutId: Int, dataList: List<DataInfoBean>)

    : BaseRecyclerAdapter<DataInfoBean>(layoutId, dataList) {

    override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Only holders built by getViewHolder are bound; any other holder type is left untouched.
        if (viewHolder !is MainViewHolder) return
        // The item is read from list by position, not from the dataList passed to the base class.
        val dataInfoBean = list[position]
        val itemLayout = viewHolder.itemView
        // The content is shifted right by 22dp + 12dp to make room for the selection tip; at
        // density 2 that is 44 + 24 = 68 px. Duration 0 makes the shift happen at once, with no
        // visible animation.
        val dy = StringUtil.dp2px(22f) + StringUtil.dp2px(12f)
        if (dataInfoBean.isShowBianjiBase()) {
            ViewAnimator
                    .animate(itemLayout.findViewById<LinearLayout>(R.id.content_layout))
                    .translationX(0f, dy.toFloat())
                    .interpolator(AccelerateDecelerateInterpolator())
                    .duration(0)
                    .start()
            itemLayout.findViewById<ImageButton>(R.id.select_tip_img).visibility = View.VISIBLE
        } else {
            // Animates from the current offset back to 0, so a recycled view that was shifted in
            // edit mode returns to its normal position.
            ViewAnimator
                    .animate(itemLayout.findViewById<LinearLayout>(R.id.content_layout))
                    .translationX(itemLayout.findViewById<LinearLayout>(R.id.content_layout).translationX, 0f)
                    .interpolator(AccelerateDecelerateInterpolator())
                    .duration(0)
                    .start()
            itemLayout.findViewById<ImageButton>(R.id.select_tip_img).visibility = View.GONE
        }
        itemLayout.findViewById<ImageButton>(R.id.select_tip_img).isSelected = dataInfoBean.isSelectBase()
        // A null element throws UninitializedPropertyAccessException. Otherwise the adapter's
        // hashCode string is passed to every child layout below.
        val mAdapterHashCode = (mAdapter.element
                ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")).hashCode().toString()
        itemLayout.findViewById<LayoutPerson>(R.id.layout_person).setData(dataInfoBean, fragment.mContext, mAdapterHashCode, fragment.isFromMine)
        itemLayout.findViewById<LayoutPerson>(R.id.layout_person).findViewById<TypeFaceTextView>(R.id.view_person).visibility = if (fragment.isFromMine) View.GONE else View.VISIBLE
        // The right-hand header area is shown only when isFromMine is true and popularizeId is 0.
        // From mine with a popularizeId of 5 it is hidden, and outside mine it is always hidden.
        itemLayout.findViewById<LayoutPerson>(R.id.layout_person).findViewById<LinearLayout>(R.id.view_person_right_layout).visibility = if (fragment.isFromMine) (if (dataInfoBean.popularizeId != 0) View.GONE else View.VISIBLE) else View.GONE
        itemLayout.findViewById<LayoutPerson>(R.id.layout_person).findViewById<TypeFaceTextView>(R.id.text_ad_tip_person).visibility = if (dataInfoBean.popularizeId != 0) View.VISIBLE else View.GONE
        // A non-zero forwardId marks a forwarded entry. Its own text goes in a gray padded box
        // above the forwarded content; the else branch clears the padding and background for
        // reused views.
        if (dataInfoBean.forwardId != 0) {
            itemLayout.findViewById<TypeFaceTextView>(R.id.zhuanfa_content_text).visibility = View.VISIBLE
            itemLayout.findViewById<LinearLayout>(R.id.content_zhuanfa_tip_layout).setPadding(0, dp8, 0, dp8)
            itemLayout.findViewById<LinearLayout>(R.id.content_zhuanfa_tip_layout).setBackgroundColor(itemLayout.resources.getColor(R.color.gray_f5))
            // Falls back to title when content is null or empty, and to an empty string when title
            // is also null.
            val content = if (dataInfoBean.content.isNullOrEmpty()) dataInfoBean.title ?: "" else dataInfoBean.content
            itemLayout.findViewById<TypeFaceTextView>(R.id.zhuanfa_content_text).text = content
        } else {
            itemLayout.findViewById<TypeFaceTextView>(R.id.zhuanfa_content_text).visibility = View.GONE
            itemLayout.findViewById<LinearLayout>(R.id.content_zhuanfa_tip_layout).setBackgroundColor(itemLayout.resources.getColor(R.color.transparent))
            itemLayout.findViewById<LinearLayout>(R.id.content_zhuanfa_tip_layout).setPadding(0, 0, 0, 0)
        }
        // Forwarded entries show forwardInfo in the nine-image layout with a prefix. A placeholder
        // text is used when forwardUserName is null or empty, otherwise "@name：" followed by the
        // forwarded content.
        if (dataInfoBean.forwardId != 0) {
            if (dataInfoBean.forwardUserName.isNullOrEmpty()) {
                val forwardContent = "源数据已被删除"
                itemLayout.findViewById<LayoutContentNineImg>(R.id.layout_content_nine).setData(dataInfoBean.forwardInfo, fragment.mContext, false, mAdapterHashCode, false, forwardContent)
            } else {
                val forwardContent = "@${dataInfoBean.forwardUserName}：${dataInfoBean.forwardInfo.content}"
                itemLayout.findViewById<LayoutContentNineImg>(R.id.layout_content_nine).setData(dataInfoBean.forwardInfo, fragment.mContext, false, mAdapterHashCode, false, forwardContent)
            }
        } else {
            itemLayout.findViewById<LayoutContentNineImg>(R.id.layout_content_nine).setData(dataInfoBean, fragment.mContext, false, mAdapterHashCode)
        }
        // Listeners are recreated on every bind so each click refers to the item now bound, not to
        // a previous occupant of the view.
        itemLayout.findViewById<LayoutContentNineImg>(R.id.layout_content_nine).findViewById<ExpandTextView>(R.id.content_text_nine_image).setOnClickListener(FaxianContentClickListener(this, dataInfoBean))
        itemLayout.findViewById<TypeFaceTextView>(R.id.zhuanfa_content_text).setOnClickListener(FaxianForwardTextClickListener(this, dataInfoBean))
        // For forwarded entries, the content text is rebuilt through
        // AppUtil.SingleKeyWordClickToUserInfo. It passes the same prefix as the keyword, the text
        // already set, main_color and forwardUserName (empty when null).
        if (dataInfoBean.forwardId != 0) {
            if (dataInfoBean.forwardUserName.isNullOrEmpty()) {
                itemLayout.findViewById<ExpandTextView>(R.id.content_text_nine_image).setText(AppUtil.SingleKeyWordClickToUserInfo(itemLayout.findViewById<ExpandTextView>(R.id.content_text_nine_image), fragment.mContext, "源数据已被删除", itemLayout.findViewById<ExpandTextView>(R.id.content_text_nine_image).text, R.color.main_color, dataInfoBean.forwardUserName
                        ?: "", 0, mAdapterHashCode))
            } else {
                itemLayout.findViewById<ExpandTextView>(R.id.content_text_nine_image).setText(AppUtil.SingleKeyWordClickToUserInfo(itemLayout.findViewById<ExpandTextView>(R.id.content_text_nine_image), fragment.mContext, "@" + dataInfoBean.forwardUserName + "：", itemLayout.findViewById<ExpandTextView>(R.id.content_text_nine_image).text, R.color.main_color, dataInfoBean.forwardUserName
                        ?: "", 0, mAdapterHashCode))
            }
        }
        itemLayout.findViewById<LayoutLikeComment>(R.id.layout_like_comment).setData(dataInfoBean, fragment.mContext, mAdapterHashCode)
        itemLayout.findViewById<LayoutLikeComment>(R.id.layout_like_comment).findViewById<TypeFaceTextView>(R.id.pinglun_text_bot).setOnClickListener(FaxianCommentClickListener(this, dataInfoBean))
        // The more button is hidden when the list comes from mine.
        itemLayout.findViewById<LayoutLikeComment>(R.id.layout_like_comment).findViewById<FrameLayout>(R.id.more_text_bot_layout).visibility = if (fragment.isFromMine) View.GONE else View.VISIBLE
        // Share is offered only when popularizeId is 0.
        itemLayout.findViewById<LayoutLikeComment>(R.id.layout_like_comment).findViewById<TypeFaceTextView>(R.id.share_text_bot).visibility = if (dataInfoBean.popularizeId == 0) View.VISIBLE else View.GONE
        itemLayout.findViewById<LayoutLikeComment>(R.id.layout_like_comment).findViewById<TypeFaceTextView>(R.id.share_text_bot).setOnClickListener(FaxianShareClickListener(this, dataInfoBean))
        // A null or empty localCity hides the address line, so a reused view never shows a
        // previous item's city.
        if (dataInfoBean.localCity.isNullOrEmpty()) {
            itemLayout.findViewById<TypeFaceTextView>(R.id.address_text).visibility = View.GONE
        } else {
            itemLayout.findViewById<TypeFaceTextView>(R.id.address_text).visibility = View.VISIBLE
            itemLayout.findViewById<TypeFaceTextView>(R.id.address_text).text = dataInfoBean.localCity
        }

    }


    /**
     * Every item view is wrapped in a MainViewHolder, which is the only holder type initView
     * binds.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)

    }
}
