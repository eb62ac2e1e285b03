/*
 * Binds each row of the video list. For each position it reads the item from list, then sets up
 * the edit-mode selection, the author header, the forwarded or original content, and the
 * like/comment/share controls. Taps open post details or sharing. Every row passes the hash code
 * of the adapter held in mAdapter to its child views and intents as an event tag, so
 * mAdapter.element must be set before the first bind. Row taps also store the tapped item and that
 * adapter in the fragment's mMainClickData and mMainClickAdapter.
 */
package meldeno.yd.test.module.fragment

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseApplication
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.expandtextview.ExpandTextView

import com.github.florent37.viewanimator.ViewAnimator

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import meldeno.yd.test.R
import meldeno.yd.test.module.activity.PostsDetailActivity
import meldeno.yd.test.module.activity.ShareActivity
import meldeno.yd.test.widget.LayoutContentNineImg
import meldeno.yd.test.widget.LayoutLikeComment
import meldeno.yd.test.widget.LayoutPerson

/**
 * Rows are read from list by position, so list must hold the same items, in the same order, as the
 * dataList given to the base adapter. dp8 is the vertical padding used for forwarded-post text.
 */
class VodListAdapter(val fragment: VodListFragment, private val list:ArrayList<DataInfoBean>,private val mAdapter: Ref.ObjectRef<Any>,private val dp8: Int,val baseActivity: BaseActivity, layoutId:Int, dataList: List<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean>(layoutId, dataList) {

    /**
     * initView binds only MainViewHolder instances, which this method always returns.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder){
            val itemData = list[position]
            val itemView = holder.itemView
                // In edit mode the row content slides right by this sum while select_tip_img is
                // shown.
                val dp=StringUtil.dp2px(22f)+StringUtil.dp2px(12f)
                if (itemData.isShowBianjiBase){
                    // Duration 0 applies the shift at once, so each bind snaps the row into place
                    // instead of animating.
                    ViewAnimator.animate(itemView.findViewById<LinearLayout>(R.id.content_layout)).translationX(0f,dp.toFloat()).interpolator(AccelerateDecelerateInterpolator()).duration(0).start()
                    (itemView.findViewById<ImageButton>(R.id.select_tip_img)).visibility=View.VISIBLE
                }else{
                    // A recycled view may still carry the edit-mode shift, so the content moves
                    // from its current translationX back to 0.
                    ViewAnimator.animate(itemView.findViewById<LinearLayout>(R.id.content_layout)).translationX(itemView.findViewById<LinearLayout>(R.id.content_layout).translationX,0f).interpolator(AccelerateDecelerateInterpolator()).duration(0).start()
                    (itemView.findViewById<ImageButton>(R.id.select_tip_img)).visibility=View.GONE
                }

                // The tick state mirrors isSelectBase, which the select-all listener sets on every
                // item.
                itemView.findViewById<ImageButton>(R.id.select_tip_img).isSelected=itemData.isSelectBase
                // mAdapter is assigned after this adapter is created
                if (mAdapter.element == null) throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")
                // LayoutPerson receives the adapter hash string as its tag, along with
                // fragment.isFromMine.
                itemView.findViewById<LayoutPerson>(R.id.layout_person)
                    .setData(itemData, fragment.mContext, (mAdapter.element as BaseRecyclerAdapter<*>).hashCode().toString(), fragment.isFromMine)
                // A nonzero popularizeId marks a promoted item. It shows the ad tip here, and
                // further down it hides the share text and routes share taps to fragment.share.
                if (itemData.popularizeId != 0) {
                    itemView.findViewById<LayoutPerson>(R.id.layout_person).findViewById<TypeFaceTextView>(R.id.text_ad_tip_person).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<LayoutPerson>(R.id.layout_person).findViewById<TypeFaceTextView>(R.id.text_ad_tip_person).visibility = View.GONE
                }

                // Forwarded posts (nonzero forwardId) show the forwarder's own text on a gray
                // strip padded by dp8. The else branch resets the background and padding so a
                // recycled row keeps nothing from an earlier forwarded item.
                if (itemData.forwardId != 0) {
                    itemView.findViewById<TypeFaceTextView>(R.id.zhuanfa_content_text).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.content_zhuanfa_tip_layout).setPadding(0,dp8,0,dp8)
                    itemView.findViewById<LinearLayout>(R.id.content_zhuanfa_tip_layout).setBackgroundColor(itemView.resources.getColor(R.color.gray_f5))
                    // Falls back to title when content is null or empty, and to an empty string
                    // when title is also null.
                    itemView.findViewById<TypeFaceTextView>(R.id.zhuanfa_content_text).text = if (itemData.content.isNullOrEmpty()) itemData.title
                            ?: "" else itemData.content
                } else {
                    itemView.findViewById<TypeFaceTextView>(R.id.zhuanfa_content_text).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.content_zhuanfa_tip_layout).setBackgroundColor(itemView.resources.getColor(R.color.transparent))
                    itemView.findViewById<LinearLayout>(R.id.content_zhuanfa_tip_layout).setPadding(0,0,0,0)
                }

                // Forwarded posts show forwardInfo in the image block with a prefix text. An empty
                // forwardUserName is treated as a missing source, and the fixed deleted-source
                // message is passed instead of the mention plus content.
                if (itemData.forwardId != 0) {
                    if(itemData.forwardUserName.isNullOrEmpty()){
                        itemView.findViewById<LayoutContentNineImg>(R.id.layout_content_nine)
                                .setData(itemData.forwardInfo, fragment.mContext, false, (mAdapter.element as BaseRecyclerAdapter<*>).hashCode().toString(),false,"源数据已被删除")
                    }else {
                        itemView.findViewById<LayoutContentNineImg>(R.id.layout_content_nine)
                                .setData(itemData.forwardInfo, fragment.mContext, false, (mAdapter.element as BaseRecyclerAdapter<*>).hashCode().toString(),false,"@${itemData.forwardUserName}：${itemData.forwardInfo.content}")
                    }
                } else {
                    itemView.findViewById<LayoutContentNineImg>(R.id.layout_content_nine)
                            .setData(itemData, fragment.mContext, false, (mAdapter.element as BaseRecyclerAdapter<*>).hashCode().toString())
                }
                // Both tap targets store the tapped item and this list's adapter on the fragment,
                // then open PostsDetailActivity with the item as the "data" extra.
                itemView.findViewById<LayoutContentNineImg>(R.id.layout_content_nine).findViewById<ExpandTextView>(R.id.content_text_nine_image).setOnClickListener {
                    AppUtil.openOrCloseSoftInputWindow(it)
                    fragment.mMainClickData = itemData
                    fragment.mMainClickAdapter = mAdapter.element as BaseRecyclerAdapter<DataInfoBean>
                    // 跳转到帖子详情
                    val postsIntent = Intent(fragment.mContext, PostsDetailActivity::class.java)
                    postsIntent.putExtra("data", itemData)
                    fragment.startActivity(postsIntent)
                }

                // Same flow as the image-block text tap above, for the forwarder's own text.
                itemView.findViewById<TypeFaceTextView>(R.id.zhuanfa_content_text).setOnClickListener {
                    AppUtil.openOrCloseSoftInputWindow(it)
                    fragment.mMainClickData = itemData
                    fragment.mMainClickAdapter = mAdapter.element as BaseRecyclerAdapter<DataInfoBean>
                    // 跳转到帖子详情
                    val postsIntent = Intent(fragment.mContext, PostsDetailActivity::class.java)
                    postsIntent.putExtra("data", itemData)
                    fragment.startActivity(postsIntent)
                }

                // Must run after the setData calls above, because it rewrites the text they
                // produced. The prefix (the user mention or the deleted-source message) becomes a
                // keyword in main_color, tied to forwardUserName and the adapter hash.
                if (itemData.forwardId != 0) {
                    if (itemData.forwardUserName.isNullOrEmpty()) {
                        itemView.findViewById<ExpandTextView>(R.id.content_text_nine_image).text = AppUtil.SingleKeyWordClickToUserInfo(itemView.findViewById(R.id.content_text_nine_image), fragment.mContext as Context, "源数据已被删除", itemView.findViewById<ExpandTextView>(R.id.content_text_nine_image).text, R.color.main_color,itemData.forwardUserName?:"",0,(mAdapter.element as BaseRecyclerAdapter<*>).hashCode().toString())
                    } else {
                        itemView.findViewById<ExpandTextView>(R.id.content_text_nine_image).text = AppUtil.SingleKeyWordClickToUserInfo(itemView.findViewById(R.id.content_text_nine_image), fragment.mContext as Context, "@${itemData.forwardUserName}：", itemView.findViewById<ExpandTextView>(R.id.content_text_nine_image).text, R.color.main_color,itemData.forwardUserName?:"",0,(mAdapter.element as BaseRecyclerAdapter<*>).hashCode().toString())

                    }
                }

                // The more button is hidden in the user's own list (isFromMine) and shown
                // elsewhere.
                itemView.findViewById<LayoutLikeComment>(R.id.layout_like_comment).findViewById<FrameLayout>(R.id.more_text_bot_layout).visibility = if (fragment.isFromMine) View.GONE else View.VISIBLE

                itemView.findViewById<LayoutLikeComment>(R.id.layout_like_comment).setData(itemData, fragment.mContext, (mAdapter.element as BaseRecyclerAdapter<*>).hashCode().toString())
                // The share text appears only for non-promoted items.
                if (itemData.popularizeId == 0) {
                    itemView.findViewById<LayoutLikeComment>(R.id.layout_like_comment).findViewById<TypeFaceTextView>(R.id.share_text_bot).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<LayoutLikeComment>(R.id.layout_like_comment).findViewById<TypeFaceTextView>(R.id.share_text_bot).visibility = View.GONE
                }

                itemView.findViewById<LayoutLikeComment>(R.id.layout_like_comment).findViewById<TypeFaceTextView>(R.id.share_text_bot).setOnClickListener {

                    // Sharing requires login, then a non-read-only account. Otherwise the login
                    // prompt or the read-only toast is shown.
                    if (baseActivity.isLogin()) {
                        if (!baseActivity.readOnly) {
                            // Non-promoted items open ShareActivity with the item and the adapter
                            // hash as eventType. Promoted items go to fragment.share by their
                            // popularizeId.
                            if (itemData.popularizeId == 0) {
                                // isFastClick blocks a quick second tap from opening a second
                                // ShareActivity, as the row tap does.
                                if (baseActivity.isFastClick) return@setOnClickListener
                                val intent = Intent(fragment.mContext,
                                    ShareActivity::class.java)
                                intent.putExtra("data", itemData)
                                intent.putExtra("eventType", (mAdapter.element as BaseRecyclerAdapter<*>).hashCode().toString())
                                // The global postActivityNumber is raised once per ShareActivity
                                // launch, before it starts.
                                BaseApplication.postActivityNumber++
                                fragment.startActivity(intent)
                                // Uses slide_up as the enter animation and none for the exit.
                                baseActivity.overridePendingTransition(R.anim.slide_up, 0)
                            } else {
                                fragment.share(itemData.popularizeId)
                            }
                        } else {
                            baseActivity.readOnlyToast()
                        }
                    } else {
                        baseActivity.loginTip(true,null)
                    }
                }
        }
    }
}
