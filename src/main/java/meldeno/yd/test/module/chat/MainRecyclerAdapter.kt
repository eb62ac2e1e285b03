/*
 * Binds one DataInfoBean to a feed page. Playback fields, the URL and thumbnail, come from the
 * forwarded item when the post is a forward. Counts, like and follow state, author and text always
 * come from the post itself. Each control gets its own listener object built from this adapter,
 * the item and the fragment's eventType, so listeners reach the fragment and activity through the
 * adapter's public properties.
 */
package meldeno.yd.test.module.chat

import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.getIsGifWH
import cn.beldarix.baseframe.util.getOssVodThumb
import cn.beldarix.baseframe.util.setCircleImageUrl
import cn.beldarix.baseframe.util.setImageURL
import cn.beldarix.baseframe.widget.CircleImageView
import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.R
import meldeno.yd.test.widget.CustomMedia.Jzvd
import meldeno.yd.test.widget.CustomMedia.MyVodPlayer

/**
 * One full-screen page of the short-video feed (item_video_play): the player, the author, the text and
 * the like / comment / follow / share buttons, each wired to its listener file.
 */
class MainRecyclerAdapter(val fragment: VideoPlayFragment, private val list: ArrayList<DataInfoBean>, val baseActivity: BaseActivity,
                          layoutId: Int, data: List<DataInfoBean>) : BaseRecyclerAdapter<DataInfoBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        val info = list[position]
        val view = holder.itemView
        val eventType = fragment.eventType
        // A post counts as a forward only when forwardId is non-zero and forwardInfo is present;
        // otherwise it plays itself.
        val vod = if (info.forwardId != 0 && info.forwardInfo != null) info.forwardInfo else info
        // Without a cover photo, the suffix from getOssVodThumb is appended to the video URL to
        // use a video frame as thumbnail.
        val thumb = if (vod.photo.isNullOrEmpty()) vod.url + getOssVodThumb() else vod.photo

        val player = view.findViewById<MyVodPlayer>(R.id.vod_player)
        player.setUrlReal(vod.url)
        player.setUp(vod.url, "", Jzvd.SCREEN_WINDOW_LIST)
        player.thumbImageView.setImageURL(thumb)
        // Checks the thumbnail's image format and size, handing the item and thumbnail view to the
        // callback.
        getIsGifWH(baseActivity, thumb, ImgInfoGifCallback(info, player.thumbImageView))
        player.vodStateListener = MainAdapterVodStateListener(view, this, info)
        player.progressBar.setOnTouchListener(MainAdapterTouchListener(this, info))

        val rootView = view.findViewById<RelativeLayout>(R.id.root_view)
        val dianzan = view.findViewById<TypeFaceTextView>(R.id.dianzan_text_part)
        dianzan.text = info.praiseNum
        // Any non-zero isPraise shows the like as selected.
        dianzan.isSelected = info.isPraise != 0
        dianzan.setOnClickListener(LikeClickListener(dianzan, eventType, this, info))
        // Touches on the video surface go through a gesture detector that receives the root view,
        // the fragment, the item and the like view.
        player.textureViewContainer.setOnTouchListener(GestureTouchListener(
                GestureDetector(baseActivity, VideoPlayFragment.GestureListener(rootView, fragment, info, dianzan))))
        rootView.setOnLongClickListener(MainAdapterLongClickListener(eventType, this, info))

        val pinglun = view.findViewById<TypeFaceTextView>(R.id.pinglun_text_part)
        pinglun.text = info.commentNum.toString()
        pinglun.setOnClickListener(CommentClickListener(eventType, this, info))

        val guanzhu = view.findViewById<ImageButton>(R.id.guanzhu_img_person)
        // The follow button is hidden on the user's own posts and whenever the fragment plays
        // local videos.
        guanzhu.visibility = if (info.userId == baseActivity.userID || fragment.isLocalVod) View.GONE else View.VISIBLE
        guanzhu.isSelected = info.isCare != 0
        guanzhu.setOnClickListener(MainAdapterCareClickListener(view, eventType, this, info))

        val header = view.findViewById<CircleImageView>(R.id.header_icon_part)
        header.setCircleImageUrl(info.userInfo?.headIcon)
        header.setOnClickListener(UserInfoClickListener(eventType, this, info))
        val name = view.findViewById<TypeFaceTextView>(R.id.name_text_part)
        // With no user info the name shows as "@" alone.
        name.text = "@" + (info.userInfo?.nickname ?: "")
        name.setOnClickListener(UserInfoClickListener(eventType, this, info))
        view.findViewById<TypeFaceTextView>(R.id.content_text_part).text = info.content

        val share = view.findViewById<TypeFaceTextView>(R.id.share_text_part)
        share.text = info.forwardNum.toString()
        share.setOnClickListener(ShareClickListener(this, info))

        val popularize = view.findViewById<TypeFaceTextView>(R.id.popularize_text_part)
        // The promotion link shows only when both a non-zero id and a non-empty name are present.
        popularize.visibility = if (info.popularizeId != 0 && !info.popularizeName.isNullOrEmpty()) View.VISIBLE else View.GONE
        popularize.text = info.popularizeName
        popularize.setOnClickListener(PopularizeLinkClickListener(this, info))
    }
}
