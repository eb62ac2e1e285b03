/*
 * Binds each ZhaopinListInfoBean row into a recycled item view. The row is read from list by
 * position, not from the data handed to the base adapter. Each bind first places the content
 * layout for the edit state, then fills the image, five label and value pairs from listBase, the
 * time and the end tip. Every view state is set on each bind, in both branches, so a reused view
 * keeps nothing from the row it showed before. Taps on the jubao button go to
 * MainListJubaoClickListener, which reaches the fragment through this adapter's fragment field.
 */
package meldeno.yd.test.module.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.bean.ZhaopinListInfoBean
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.setImageURLRound
import cn.beldarix.baseframe.util.toSumTime
import cn.beldarix.baseframe.widget.CircleImageView
import cn.beldarix.baseframe.widget.TypeFaceTextView
import com.github.florent37.viewanimator.ViewAnimator
import meldeno.yd.test.R

/**
 * list is indexed by the bound position, so it must be at least as long as the range of positions
 * bound; dp6 is the corner radius used for the first photo.
 */
class MainListAdapter(val fragment: MainListFragment,private val list:ArrayList<ZhaopinListInfoBean>, private val dp6: Int, layoutRes:Int, data: MutableList<ZhaopinListInfoBean>) : BaseRecyclerAdapter<ZhaopinListInfoBean>(layoutRes,data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder){
            val data = list[position]
            val itemView = holder.itemView
            // Offset of the content layout in edit mode. Each dp value is converted separately and
            // the results are summed, so if dp2px gives 66 and 36 the shift is 102.
            val contentLeft:Float = (StringUtil.dp2px(22.0f) + StringUtil.dp2px(12.0f)).toFloat()
            // Duration 0 makes both moves immediate. The else branch starts from the view's
            // current translationX, so a reused view that was shifted moves back to 0.
            if (data.isShowBianjiBase){
                ViewAnimator.animate(itemView.findViewById<FrameLayout>(R.id.content_layout))
                        .translationX(0.0f,contentLeft).interpolator(AccelerateDecelerateInterpolator())
                        .duration(0).start()
                itemView.findViewById<ImageButton>(R.id.select_tip_img).visibility = View.VISIBLE
            }else{
                ViewAnimator.animate(itemView.findViewById<FrameLayout>(R.id.content_layout))
                        .translationX(itemView.findViewById<FrameLayout>(R.id.content_layout).translationX,0.0f).interpolator(AccelerateDecelerateInterpolator())
                        .duration(0).start()
                itemView.findViewById<ImageButton>(R.id.select_tip_img).visibility = View.GONE
            }
            // Selection is applied again on each bind because a recycled button keeps its old
            // selected state.
            itemView.findViewById<ImageButton>(R.id.select_tip_img).isSelected = data.isSelectBase
            // Shown only when the fragment has neither isFromYingpin nor isFromZhaopin set.
            itemView.findViewById<ImageButton>(R.id.jubao_img).visibility = if (!fragment.isFromYingpin && !fragment.isFromZhaopin) View.VISIBLE else View.GONE
            // A new listener is made on each bind and holds this row's bean, so a reused button
            // acts on the row now shown.
            itemView.findViewById<ImageButton>(R.id.jubao_img).setOnClickListener(MainListJubaoClickListener(this,data))
            // Runs on every bind, before any of the listBase reads below.
            fragment.initListData(data)
            itemView.findViewById<TypeFaceTextView>(R.id.juming_text_tip_photo).visibility = View.GONE
            // With photos, the first one is loaded with radius dp6. With none, the placeholder is
            // shown, with dramaName over it, or an empty string when dramaName is null or empty.
            val photoList = StringUtil.getPhotoRealList(data.photo)
            if (photoList.isNotEmpty()){
                itemView.findViewById<ImageView>(R.id.content_img).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.content_img).setImageURLRound(photoList[0],dp6)
            }else{
                itemView.findViewById<ImageView>(R.id.content_img).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.content_img).setImageURLRound(R.drawable.default_placeholder)
                itemView.findViewById<TypeFaceTextView>(R.id.juming_text_tip_photo).visibility = View.VISIBLE
                itemView.findViewById<TypeFaceTextView>(R.id.juming_text_tip_photo).text = if (!data.dramaName.isNullOrEmpty()) data.dramaName else ""
            }
            //剧名
            itemView.findViewById<TypeFaceTextView>(R.id.juming_text_tip).setTextColor(data.listBase[0].titleColorBase)
            // listBase is read at indexes 0 to 4, one index per label group, so a bean with fewer
            // than five entries throws IndexOutOfBoundsException.
            itemView.findViewById<TypeFaceTextView>(R.id.juming_text_tip).text = data.listBase[0].titleBase
            itemView.findViewById<TypeFaceTextView>(R.id.juming_text).text = data.listBase[0].contentBase
            itemView.findViewById<TypeFaceTextView>(R.id.juming_text).setTextColor(data.listBase[0].contentColorBase)
            //职位
            itemView.findViewById<TypeFaceTextView>(R.id.zhiwei_text_tip).setTextColor(data.listBase[1].titleColorBase)
            itemView.findViewById<TypeFaceTextView>(R.id.zhiwei_text_tip).text = data.listBase[1].titleBase
            itemView.findViewById<TypeFaceTextView>(R.id.zhiwei_text).text = data.listBase[1].contentBase
            itemView.findViewById<TypeFaceTextView>(R.id.zhiwei_text).setTextColor(data.listBase[1].contentColorBase)
            //人数
            itemView.findViewById<TypeFaceTextView>(R.id.renshu_text_tip).setTextColor(data.listBase[2].titleColorBase)
            itemView.findViewById<TypeFaceTextView>(R.id.renshu_text_tip).text = data.listBase[2].titleBase
            itemView.findViewById<TypeFaceTextView>(R.id.renshu_text).text = data.listBase[2].contentBase
            itemView.findViewById<TypeFaceTextView>(R.id.renshu_text).setTextColor(data.listBase[2].contentColorBase)
            //进组时间
            itemView.findViewById<TypeFaceTextView>(R.id.jinzushijian_text_tip).setTextColor(data.listBase[3].titleColorBase)
            itemView.findViewById<TypeFaceTextView>(R.id.jinzushijian_text_tip).text = data.listBase[3].titleBase
            itemView.findViewById<TypeFaceTextView>(R.id.jinzushijian_text).text = data.listBase[3].contentBase
            // The whole jinzu_layout row is hidden when slot 3's content is null or empty, though
            // its texts are still set.
            itemView.findViewById<LinearLayout>(R.id.jinzu_layout).visibility = if (!data.listBase[3].contentBase.isNullOrEmpty()) View.VISIBLE else View.GONE
            itemView.findViewById<TypeFaceTextView>(R.id.jinzushijian_text).setTextColor(data.listBase[3].contentColorBase)
            //薪资
            itemView.findViewById<TypeFaceTextView>(R.id.xinzi_text_tip).setTextColor(data.listBase[4].titleColorBase)
            itemView.findViewById<TypeFaceTextView>(R.id.xinzi_text_tip).text = data.listBase[4].titleBase
            itemView.findViewById<TypeFaceTextView>(R.id.xinzi_text).text = data.listBase[4].contentBase
            itemView.findViewById<TypeFaceTextView>(R.id.xinzi_text).setTextColor(data.listBase[4].contentColorBase)
            itemView.findViewById<TypeFaceTextView>(R.id.time_text).text = toSumTime(data.createTime)
            // The header icon is hidden on every bind.
            itemView.findViewById<CircleImageView>(R.id.header_icon_img).visibility = View.GONE
            // Any nonzero isEnd, such as 1 or -1, shows the jieshu tip; only 0 hides it.
            if (data.isEnd != 0){
                itemView.findViewById<TypeFaceTextView>(R.id.jieshu_tip_text).visibility = View.VISIBLE
            }else{
                itemView.findViewById<TypeFaceTextView>(R.id.jieshu_tip_text).visibility = View.GONE
            }
        }
    }

}
