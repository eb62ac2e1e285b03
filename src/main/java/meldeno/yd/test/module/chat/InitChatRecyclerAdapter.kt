/*
 * Binds chat messages from list to rows of a RecyclerView and picks each row's layout from the
 * message's content. getItemViewType sorts a MessageBean by sender and by which payload fields are
 * filled. initView first fills the parts every row may share: the avatar, the timestamp and the
 * delivery-status icon. It then branches on the same view type to fill the location, money, tip,
 * photo, voice, text or video content. Click handling goes to listener objects built from this
 * adapter, the message and its position, while long-press, status and timer work goes to
 * ChatActivity. mAdapter.element must be set before any row is bound, because initView reads it
 * and throws if it is null.
 */
package meldeno.yd.test.module.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.basebean.SearchAddressEvent
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.setCircleImageUrl
import cn.beldarix.baseframe.util.setImageURLRound
import cn.beldarix.baseframe.util.toSumTime2
import cn.beldarix.baseframe.util.viewSetLayoutParamsWh
import cn.beldarix.baseframe.widget.CircleImageView
import cn.beldarix.baseframe.widget.TypeFaceTextView
import com.google.gson.Gson
import com.hyphenate.chat.EMMessage
import kotlin.jvm.internal.Ref
import meldeno.yd.test.R
import meldeno.yd.test.util.LoginUtil

/**
 * The thirteen resId values and t go straight to ChatRecyclerAdapter. The overriding list is what
 * both initView and getItemViewType index by adapter position. mAdapter is a Ref holder, so its
 * element is read at bind time rather than at construction.
 */
class InitChatRecyclerAdapter(private val activity: ChatActivity, override val list: ArrayList<MessageBean>, private val mContext: BaseActivity, private val mAdapter: Ref.ObjectRef<ChatRecyclerAdapter>, resId: Int, resId2: Int, resId3: Int, resId4: Int, resId5: Int, resId6: Int, resId7: Int, resId8: Int, resId9: Int, resId10: Int, resId11: Int, resId12: Int, resId13: Int, t: MutableList<MessageBean>) : ChatRecyclerAdapter(resId, resId2, resId3, resId4, resId5, resId6, resId7, resId8, resId9, resId10, resId11, resId12, resId13, t) {



    /**
     * Does nothing unless the holder is a MainViewHolder; getViewHolder always creates one.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

        if(holder is MainViewHolder){

            var info = list[position]

            // Each row layout holds only some of these containers, and findViewById returns null
            // for the absent ids, so the safe call skips them. Every container that is present is
            // made visible at the start of each bind.
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_tip_final)?.visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_vod_right_final)?.visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_vod_left_final)?.visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_photo_left_final)?.visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_photo_right_final)?.visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_voice_left_final)?.visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_voice_right_final)?.visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_left_final)?.visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_right_final)?.visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_location_left_final)?.visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_location_right_final)?.visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_money_left_final)?.visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.root_layout_money_right_final)?.visibility = View.VISIBLE

            // The avatar is optional per layout; its click listener is rebuilt with the current
            // message and position on every bind.
            if(holder.itemView.findViewById<CircleImageView>(R.id.url_image_head_chat)!=null) {
                holder.itemView.findViewById<CircleImageView>(R.id.url_image_head_chat).setCircleImageUrl(info.fromHeadIcon)
                holder.itemView.findViewById<CircleImageView>(R.id.url_image_head_chat).setOnClickListener(HeadClick(this, info, position, holder))
            }

            if(holder.itemView.findViewById<TypeFaceTextView>(R.id.time_text_chat)!=null) {
                holder.itemView.findViewById<TypeFaceTextView>(R.id.time_text_chat).text = info.lastTime.toSumTime2()
                // The timestamp shows on the first row, or when this message is more than 180000
                // ms (3 minutes) from the previous one in either direction. For example, messages
                // at 10:00:00 and 10:02:30 are 150000 ms apart, so the label is GONE; 10:00:00 and
                // 10:04:00 are 240000 ms apart, so it is VISIBLE.
                if (position == 0) {
                    holder.itemView.findViewById<TypeFaceTextView>(R.id.time_text_chat).visibility = View.VISIBLE
                } else {
                    val bean = list[position - 1]
                    if (Math.abs(info.lastTime - bean.lastTime) > 3 * 60 * 1000) {
                        holder.itemView.findViewById<TypeFaceTextView>(R.id.time_text_chat).visibility = View.VISIBLE
                    } else {
                        holder.itemView.findViewById<TypeFaceTextView>(R.id.time_text_chat).visibility = View.GONE
                    }
                }
            }

            // The label is hidden here, but its text is still chosen from isAcked.
            if(holder.itemView.findViewById<TypeFaceTextView>(R.id.isread_tip_chat_left)!=null) {
                holder.itemView.findViewById<TypeFaceTextView>(R.id.isread_tip_chat_left).visibility = View.GONE
                holder.itemView.findViewById<TypeFaceTextView>(R.id.isread_tip_chat_left).text = if (info.isAcked) "已读" else "未读"
            }

            // Status icon: 0 when there is no emMessage or its status is SUCCESS, the fail
            // drawable for FAIL, and the loading animation for any other status. It is stored on
            // info before info is handed to dealMessageStatus.
            info.imgResources = if(info?.emMessage!=null){
                if(info?.emMessage?.status()==EMMessage.Status.FAIL)R.drawable.ic_chat_fail else if(info?.emMessage?.status()==EMMessage.Status.SUCCESS){
                    0
                }else{
                    R.drawable.anim_chat_loading
                }
            }else 0

            // The button lookup returns null on layouts that have no right-side fail button.
            activity.dealMessageStatus(holder.itemView.findViewById<ImageButton>(R.id.fail_tip_imgbtn_chat_right),info,position)

            // The view type is taken from the adapter in mAdapter, not from this instance
            // directly; a null element throws here and ends the bind.
            val adapter = mAdapter.element ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")
            when(adapter.getItemViewType(position)){
                // Location rows. The address is parsed as JSON only when it contains "{" and no
                // SearchAddressEvent is cached yet. A successful parse is stored in addressEvent,
                // so later binds skip Gson. A parse failure is printed and leaves addressEvent
                // null, which selects the fallback text below.
                11,10->{

                    if(info.addressEvent==null) {
                        try {
                            if (info.address.contains("{")) {
                                val bean = Gson().fromJson<SearchAddressEvent>(info.address, SearchAddressEvent::class.java)
                                info.addressEvent = bean
                            }
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                    if(info.addressEvent!=null){
                        holder.itemView.findViewById<TypeFaceTextView>(R.id.location_chat_name).text = info.addressEvent?.addressName?:""
                        holder.itemView.findViewById<TypeFaceTextView>(R.id.location_chat_address).text = (info.addressEvent?.address?:"")
                    }else{
                        holder.itemView.findViewById<TypeFaceTextView>(R.id.location_chat_name).text = "未知位置"
                        holder.itemView.findViewById<TypeFaceTextView>(R.id.location_chat_address).text = "未知位置"
                    }
                    // A new LocationClick is attached on each bind, so the listener always carries
                    // the message and position of the current row.
                    holder.itemView.findViewById<LinearLayout>(R.id.location_chat_root_layout).setOnClickListener(LocationClick(this, info, position, holder))

                }
                13,12->{

                    // Money rows: a moneyStatus of 1 shows the claimed label. Any other status
                    // counts down from lastTime + moneyTotalSeconds * 1000.
                    if (info.moneyStatus == 1) {
                        holder.itemView.findViewById<TypeFaceTextView>(R.id.time_text_chat_money).text = "已领取"
                        LogUtil.show("====已领取执行======info.moneyStatus:${info.moneyStatus}===time_text_chat_money.text:${holder.itemView.findViewById<TypeFaceTextView>(R.id.time_text_chat_money).text}", "task")
                    } else {
                        // Example: lastTime 1000000 and moneyTotalSeconds 60 give endTime 1060000.
                        // At a current time of 1030000, chao is 30000, which is shown formatted
                        // and triggers dealMoneyTime. At 1070000, chao is -10000 and the expired
                        // text is shown.
                        val endTime = info.lastTime+info.moneyTotalSeconds*1000
                        val chao = endTime-System.currentTimeMillis()
                        LogUtil.show("====执行====time==$chao====info.moneyStatus:${info.moneyStatus}===time_text_chat_money.text:${holder.itemView.findViewById<TypeFaceTextView>(R.id.time_text_chat_money).text}", "task")
                        // Holds the remaining milliseconds, which are negative once the end time
                        // has passed.
                        info.moneyExtraSeconds = chao
                        if (chao > 0) {
                            holder.itemView.findViewById<TypeFaceTextView>(R.id.time_text_chat_money).text = AppUtil.formatTime(chao)
                            activity.dealMoneyTime()
                        } else {
                            holder.itemView.findViewById<TypeFaceTextView>(R.id.time_text_chat_money).text = "红包已过期"
                        }
                    }
                    // The listener and the fixed notice text are set whichever branch ran above.
                    holder.itemView.findViewById<LinearLayout>(R.id.money_chat_root_layout).setOnClickListener(MoneyClick(this, info, position, holder))
                    holder.itemView.findViewById<TypeFaceTextView>(R.id.chao_money_tip_text).text = "红包领取仅可在有效时间内领取，逾期不可领取"

                }
                // Tip rows show only lastMessage; avatar, time and status handling above still run
                // when those views exist.
                1->{
                    holder.itemView.findViewById<TypeFaceTextView>(R.id.tip_text_chat).text = info.lastMessage
                }
                5,4->{

                    // The last argument is true when the message did not come from the current
                    // user.
                    activity.dealLongClickListener(holder.itemView.findViewById<ImageView>(R.id.photo_chat), info, list, holder, info.fromId != activity.mContext.userID.toString())

                    // Sizing: the width is widthImg when it is non-zero, else the smaller of half
                    // the display width and 120dp. The height is heightImg when non-zero, else a
                    // third of the display width. For example, if displayW is 1080 and dp2px(120F)
                    // returns 360, a photo with no stored size becomes 360 × 360. A stored
                    // widthImg is used as is, without the half-width cap.
                    var maxHeight = App.displayW / 3
                    val maxWidth = App.displayW / 2
                    val defaultWidth = StringUtil.dp2px(120F)
                    val dp6 = StringUtil.dp2px(6F)

                    val itemWidth = if (info.widthImg == 0) Math.min(maxWidth, defaultWidth) else info.widthImg
                    if (info.heightImg != 0) maxHeight = info.heightImg

                    holder.itemView.findViewById<ImageView>(R.id.photo_chat).viewSetLayoutParamsWh(itemWidth, maxHeight)
                    holder.itemView.findViewById<ImageView>(R.id.photo_chat).setImageURLRound(info.imagePath, dp6, true, itemWidth, maxHeight, R.drawable.default_placeholder_gray)
                    // PhotoClick also receives the row's itemView along with the message and
                    // position.
                    holder.itemView.findViewById<ImageView>(R.id.photo_chat).setOnClickListener(PhotoClick(holder.itemView, this, info, position, holder))


                }
                // Received voice rows. measure(0, 0) uses unspecified specs to get the layout's
                // natural width, which getRecorderViewWidth combines with voiceSeconds. The height
                // of -2 is wrap-content.
                6->{
                    holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left).measure(0, 0)
                    holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left).viewSetLayoutParamsWh( StringUtil.getRecorderViewWidth(mContext,holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left).measuredWidth, info.voiceSeconds), -2)

                    holder.itemView.findViewById<View>(R.id.voice_view_chat_left).setBackgroundResource(R.drawable.v_anim3_left)
                    holder.itemView.findViewById<TypeFaceTextView>(R.id.voice_time_text_chat_left).text = "${info.voiceSeconds}″"
                    // The unread dot shows only while isReadedVoice is 0; INVISIBLE keeps its
                    // space so the row does not shift.
                    holder.itemView.findViewById<View>(R.id.voice_unread_tip_chat_left).visibility = if (info.isReadedVoice == 0) View.VISIBLE else View.INVISIBLE


                    // The argument is fixed at true because this type only comes from messages by
                    // other users.
                    activity.dealLongClickListener(holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left), info, list, holder, true)
                    holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left).setOnClickListener(VoiceLeftClick(holder.itemView, this, info, position, holder))

                }
                // Sent voice rows use the same sizing with the right-side views and have no unread
                // dot.
                7->{
                    holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right).measure(0, 0)
                    holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right).viewSetLayoutParamsWh( StringUtil.getRecorderViewWidth(mContext,holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right).measuredWidth, info.voiceSeconds), -2)
                    holder.itemView.findViewById<View>(R.id.voice_view_chat_right).setBackgroundResource(R.drawable.v_anim3)
                    holder.itemView.findViewById<TypeFaceTextView>(R.id.voice_time_text_chat_right).text = "${info.voiceSeconds}″"


                    // The argument is fixed at false because this type only comes from the current
                    // user's messages.
                    activity.dealLongClickListener(holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right), info, list, holder, false)
                    holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right).setOnClickListener(VoiceRightClick(holder.itemView, this, info, position, holder))


                }
                // Sent text. The movement method is reset on every bind before putUrlClick
                // receives the view. The message text passes through StringUtil.decode before link
                // handling.
                3->{
                    holder.itemView.findViewById<TypeFaceTextView>(R.id.name_text_chat_right).text = info.fromName
                    holder.itemView.findViewById<TypeFaceTextView>(R.id.content_text_chat_right).movementMethod = null
                    holder.itemView.findViewById<TypeFaceTextView>(R.id.content_text_chat_right).text = LoginUtil.putUrlClick(holder.itemView.findViewById<TypeFaceTextView>(R.id.content_text_chat_right), mContext, StringUtil.decode(info.lastMessage), R.color.main_color_progress_gradient)


                    // False marks the message as sent by the current user.
                    activity.dealLongClickListener(holder.itemView.findViewById<TypeFaceTextView>(R.id.content_text_chat_right), info, list, holder, false)
                }
                // Received text, the mirror of type 3, with true passed for messages from other
                // users.
                2->{
                    holder.itemView.findViewById<TypeFaceTextView>(R.id.name_text_chat_left).text = info.fromName
                    holder.itemView.findViewById<TypeFaceTextView>(R.id.content_text_chat_left).movementMethod = null
                    holder.itemView.findViewById<TypeFaceTextView>(R.id.content_text_chat_left).text = LoginUtil.putUrlClick(holder.itemView.findViewById<TypeFaceTextView>(R.id.content_text_chat_left), mContext, StringUtil.decode(info.lastMessage), R.color.main_color_progress_gradient)
                    activity.dealLongClickListener(holder.itemView.findViewById<TypeFaceTextView>(R.id.content_text_chat_left), info, list, holder, true)
                }
                else->{

                    // Catches the remaining view types, which getItemViewType yields as 8 and 9
                    // for video messages.
                    LogUtil.show("=======vodthumb==========" + info.vodThumbPath + "=======" + info.vodSeconds + "=======" + info.vodPath, "chat")

                    holder.itemView.findViewById<TypeFaceTextView>(R.id.vod_time_chat_text).text = AppUtil.formatTimeSecond(info.vodSeconds)
                    // The duration label is hidden when vodSeconds is 0 or less.
                    holder.itemView.findViewById<TypeFaceTextView>(R.id.vod_time_chat_text).visibility = if (info.vodSeconds > 0) View.VISIBLE else View.GONE

                    // Uses the same sizing rule as photos, applied to both the frame and the
                    // thumbnail so the two match.
                    var maxHeight = App.displayW / 3
                    val maxWidth = App.displayW / 2
                    val defaultWidth = StringUtil.dp2px(120F)
                    val dp6 = StringUtil.dp2px(6F)

                    val itemWidth = if (info.widthImg == 0) Math.min(maxWidth, defaultWidth) else info.widthImg
                    if (info.heightImg != 0) maxHeight = info.heightImg

                    holder.itemView.findViewById<FrameLayout>(R.id.vod_layout_chat).viewSetLayoutParamsWh(itemWidth, maxHeight)
                    holder.itemView.findViewById<ImageView>(R.id.vod_chat_img).viewSetLayoutParamsWh(itemWidth, maxHeight)
                    holder.itemView.findViewById<ImageView>(R.id.vod_chat_img).setImageURLRound(info.vodThumbPath, dp6, true, itemWidth, maxHeight, R.drawable.default_placeholder_gray)


                    activity.dealLongClickListener(holder.itemView.findViewById<FrameLayout>(R.id.vod_layout_chat), info, list, holder, info.fromId != activity.mContext.userID.toString())
                    // The click listener is rebuilt with the current message and position on each
                    // bind.
                    holder.itemView.findViewById<FrameLayout>(R.id.vod_layout_chat).setOnClickListener(VodClick(this, info, position, holder))
                }
            }
        }
    }



    // Received messages use even view types, messages sent by the current user odd ones; 1 is a tip line.
    override fun getItemViewType(position: Int): Int {
        // A fromId of "-1" makes the row a tip (type 1) whatever its content holds.
        val info = list[position]
        return if(info.fromId=="-1"){
            1
        }else if(info.fromId==activity.mContext.userID.toString()){
            // Checks run in a fixed order: voice, then video, then image, then location, then
            // money, and plain text last. A message that has both voicePath and imagePath is
            // therefore a voice row. Voice or video counts as present when either its path is
            // non-empty or its seconds are above 0.
            if(info.voicePath.isNullOrEmpty()&&info.voiceSeconds<=0){
                if(info.vodPath.isNullOrEmpty()&&info.vodSeconds<=0){
                    if(info.imagePath.isNullOrEmpty()) {
                        // Location needs a non-zero latitude, a non-zero longitude and a non-empty
                        // address all at once; otherwise the money and text checks follow.
                        if (info.latitude != 0 && info.longitude != 0 && !info.address.isNullOrEmpty()) {
                            11
                        }else if(info.moneyTotalSeconds>0){
                            // a money message that already carries a moneyMsgId is shown as a tip
                            if(info.moneyMsgId.isNullOrEmpty()) 13 else 1
                        } else {
                            3
                        }
                    }else{
                        5
                    }
                }else
                    9
            }else
                7
        }else{
            // Messages from anyone other than the current user go through the same order of checks
            // and get the even-numbered types.
            if(info.voicePath.isNullOrEmpty()&&info.voiceSeconds<=0){
                if(info.vodPath.isNullOrEmpty()&&info.vodSeconds<=0){
                    if(info.imagePath.isNullOrEmpty()) {
                        if (info.latitude != 0 && info.longitude != 0 && !info.address.isNullOrEmpty()) {
                            10
                        }else if(info.moneyTotalSeconds>0){
                            // As in the sent branch, a non-empty moneyMsgId turns the money
                            // message into a tip row.
                            if(info.moneyMsgId.isNullOrEmpty()) 12 else 1
                        }else {
                            2
                        }
                    }else{
                        4
                    }
                }else
                    8
            }else
                6
        }
    }

    /**
     * Each row is wrapped in a MainViewHolder, the only holder type that initView binds.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }


}
