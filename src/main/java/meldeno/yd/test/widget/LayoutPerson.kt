/*
 * Inflates a person header row (avatar, VIP frame, name, signature, follow button, like counter,
 * view count, time) into this FrameLayout and configures it in two passes. The constructor reads
 * two boolean attributes and uses them to fix the avatar size, the name colour and which child
 * views start visible. setData then binds a DataInfoBean, taking either a promotion branch or a
 * user branch, and wires taps to the hosting BaseActivity for navigation, follow and like
 * requests. setData relies on the view and the flags that init sets, so it can only run after
 * construction. Data that is not a DataInfoBean leaves the row unchanged.
 */
package meldeno.yd.test.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import cn.beldarix.baseframe.base.AppManager
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.basebean.BaseDataBean
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.setCircleImageUrl
import cn.beldarix.baseframe.util.toSumTime
import cn.beldarix.baseframe.util.viewSetLayoutParamsWh
import cn.beldarix.baseframe.widget.CircleImageView
import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.R
import meldeno.yd.test.base.WebViewActivity
import meldeno.yd.test.module.activity.UserInfoActivity

class LayoutPerson : FrameLayout {
    private lateinit var view: View
    /**
     * When true, init builds the compact comment layout: a smaller avatar, a grey name and the
     * like counter as the only extra.
     */
    private var isComment = false//是否是评论
    /**
     * Outside comment mode, true shows the signature and hides the time. False instead shows the
     * follow button, the time row and the time.
     */
    private var isShowSign = false//个人签名与加关注和发表时间•显示一个

    /**
     * When attributeSet is null, obtainStyledAttributes returns no values, so both flags keep
     * their false defaults and the row uses the non-comment layout without a signature.
     */
    constructor(mContext: Context, attributeSet: AttributeSet? = null) : super(mContext, attributeSet) {
        init(mContext, attributeSet)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        //获取属性（索引0：是否评论，索引1：是否显示签名）
        var typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.LayoutPerson)
        isComment = typedArray.getBoolean(0, isComment)
        isShowSign = typedArray.getBoolean(1, isShowSign)
        typedArray.recycle()
        // With a non-null root, inflate attaches the layout to this FrameLayout and returns the
        // root, so view is this LayoutPerson itself. The next line therefore sets this view's own
        // params to match-parent width and wrap-content height.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_person_top, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (isComment) {
            // Comment mode uses a 38dp avatar, hides the signature, time, sex, follow and
            // view-count views, and shows only the like counter.
            val wh = StringUtil.dp2px(38f)
            view.findViewById<FrameLayout>(R.id.header_icon_person_layout).viewSetLayoutParamsWh(wh, wh)
            view.findViewById<TypeFaceTextView>(R.id.name_person).setTextColor(view.resources.getColor(R.color.gray_9))
            view.findViewById<TypeFaceTextView>(R.id.sign_person).visibility = View.GONE
            view.findViewById<TypeFaceTextView>(R.id.time_person).visibility = View.GONE
            view.findViewById<ImageView>(R.id.sex_person).visibility = View.GONE

            view.findViewById<TypeFaceTextView>(R.id.dianzan_text_person).visibility = View.VISIBLE
            view.findViewById<TypeFaceTextView>(R.id.care_text_person).visibility = View.GONE


            view.findViewById<TypeFaceTextView>(R.id.view_person).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.view_person_right_layout).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.view_time_layout).visibility = View.GONE

        } else {
            // The normal row uses a 52dp avatar and a black name. The like counter, view counts
            // and sex icon start hidden.
            val wh = StringUtil.dp2px(52f)
            view.findViewById<FrameLayout>(R.id.header_icon_person_layout).viewSetLayoutParamsWh(wh, wh)

            view.findViewById<TypeFaceTextView>(R.id.name_person).setTextColor(view.resources.getColor(R.color.black))
            //隐藏关注和浏览数
            view.findViewById<TypeFaceTextView>(R.id.care_text_person).visibility = View.GONE
            view.findViewById<TypeFaceTextView>(R.id.view_person).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.view_person_right_layout).visibility = View.GONE

            view.findViewById<LinearLayout>(R.id.view_time_layout).visibility = View.GONE
            view.findViewById<ImageView>(R.id.sex_person).visibility = View.GONE
            view.findViewById<TypeFaceTextView>(R.id.dianzan_text_person).visibility = View.GONE
            // The signature and the follow-plus-time group are mutually exclusive here.
            if (isShowSign) {
                view.findViewById<TypeFaceTextView>(R.id.sign_person).visibility = View.VISIBLE
                view.findViewById<TypeFaceTextView>(R.id.time_person).visibility = View.GONE
            } else {
                view.findViewById<TypeFaceTextView>(R.id.care_text_person).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.view_time_layout).visibility = View.VISIBLE
                view.findViewById<TypeFaceTextView>(R.id.sign_person).visibility = View.GONE
                view.findViewById<TypeFaceTextView>(R.id.time_person).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 赋值
     * @param isFromMine 是来自个人信息
     */
    fun setData(data: BaseDataBean, mContext: BaseActivity, eventType: String, isFromMine: Boolean = false) {
        if (data is DataInfoBean) {
            val info = data.userInfo
            // Any non-zero popularizeId, e.g. 5, selects promotion mode: the avatar shows
            // popularizeLogo and a tap opens a web page instead of a profile.
            val isTuiguang = data.popularizeId != 0
            if (isTuiguang) {//推广链接
                view.findViewById<FrameLayout>(R.id.header_icon_person_layout).setOnClickListener {
                    // isFastClick drops repeated taps, so rapid double taps do not launch twice.
                    if (!mContext.isFastClick()) {
                        // The web page opens only when both popularizeUrl and popularizeName are
                        // non-empty. Otherwise the tap does nothing.
                        data.popularizeUrl?.let { url ->
                            if (url.isNotEmpty()) {
                                data.popularizeName?.let { name ->
                                    if (name.isNotEmpty()) {
                                        WebViewActivity.newInstance(mContext, url, name)
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                view.findViewById<FrameLayout>(R.id.header_icon_person_layout).setOnClickListener {
                    if (!mContext.isFastClick()) {
                        // The profile launch is skipped when AppManager.isForeground reports
                        // UserInfoActivity as foreground for this context.
                        if (!AppManager.isForeground(mContext, UserInfoActivity::class.java.name))
                            UserInfoActivity.newInstance(mContext, info.userId)
                    }
                }
            }
            if (isTuiguang) {//推广链接
                view.findViewById<CircleImageView>(R.id.header_icon_person).setCircleImageUrl(data.popularizeLogo)
                view.findViewById<CircleImageView>(R.id.header_icon_person_vip).visibility = View.GONE
                view.findViewById<ImageView>(R.id.vip_tip_person).visibility = View.GONE
                view.findViewById<TypeFaceTextView>(R.id.care_text_person).visibility = View.GONE
                // An empty or null promotion name falls back to the app name followed by "用户".
                val name = if (data.popularizeName.isNullOrEmpty()) {
                    mContext.getString(R.string.app_name) + "用户"
                } else {
                    data.popularizeName
                }
                view.findViewById<TypeFaceTextView>(R.id.name_person).text = name
                view.findViewById<TypeFaceTextView>(R.id.sign_person).visibility = View.GONE
                view.findViewById<ImageView>(R.id.sex_person).visibility = View.GONE
            } else {
                // An empty head icon shows the bundled default avatar drawable.
                if (info.getHeadIcon().isNullOrEmpty()) {
                    view.findViewById<CircleImageView>(R.id.header_icon_person).setCircleImageUrl(R.drawable.morentouxiang)
                } else {
                    view.findViewById<CircleImageView>(R.id.header_icon_person).setCircleImageUrl(info.getHeadIcon())
                }

                // Only isAuthentication == 2 shows the verification badge. Any other value hides
                // it.
                view.findViewById<ImageView>(R.id.vip_tip_person).visibility = if (info.isAuthentication == 2) View.VISIBLE else View.GONE
                //头像框
                view.findViewById<CircleImageView>(R.id.header_icon_person_vip).visibility = if (info.vipStatus == 0 || info.vipUrl.isNullOrEmpty()) View.GONE else
                    View.VISIBLE
                // The frame image is loaded even when the frame is hidden because vipStatus is 0
                // or vipUrl is empty. The oval placeholder stands in while it loads.
                view.findViewById<ImageView>(R.id.header_icon_person_vip).setCircleImageUrl(info.vipUrl, R.drawable.default_placeholder_oval)
                //我的当前登录用户隐藏关注按钮
                if (isFromMine) {
                    // Hiding the follow button is checked in order: isFromMine, then comment mode,
                    // then the viewer's own profile.
                    view.findViewById<TypeFaceTextView>(R.id.care_text_person).visibility = View.GONE
                } else if (isComment) {
                    view.findViewById<TypeFaceTextView>(R.id.care_text_person).visibility = View.GONE
                } else {
                    // For example, when info.userId equals mContext.userID, the user is viewing
                    // themselves, so the button is hidden.
                    view.findViewById<TypeFaceTextView>(R.id.care_text_person).visibility = if (info.userId == mContext.userID) View.GONE else View.VISIBLE
                }
                // isCare 0 gives "+关注" in the unselected state. Any other value gives "已关注" in the
                // selected state.
                view.findViewById<TypeFaceTextView>(R.id.care_text_person).text = if (info.isCare == 0) "+关注" else "已关注"
                view.findViewById<TypeFaceTextView>(R.id.care_text_person).isSelected = info.isCare != 0
                view.findViewById<TypeFaceTextView>(R.id.care_text_person).setOnClickListener {
                    if (!mContext.isFastClick()) {
                        // The button view itself is passed to requestCare together with eventType,
                        // so the request has the view it was tapped from.
                        mContext.requestCare(info.userId, view.findViewById<TypeFaceTextView>(R.id.care_text_person), eventType)
                    }
                }
                val nickName = if (info.nickname.isNullOrEmpty()) {
                    mContext.getString(R.string.app_name) + "用户"
                } else {
                    info.nickname
                }
                view.findViewById<TypeFaceTextView>(R.id.name_person).text = nickName
                view.findViewById<TypeFaceTextView>(R.id.sign_person).text = info.sign
                // Without isShowSign, the signature keeps the GONE state from init, although its
                // text is still set.
                if (isShowSign) {
                    view.findViewById<TypeFaceTextView>(R.id.sign_person).visibility = if (info.sign.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                // The selected state marks a non-zero sex value, but init has already hidden this
                // icon and nothing here shows it again.
                view.findViewById<ImageView>(R.id.sex_person).isSelected = info.sex != 0
                if (isComment) {
                    // The like state and count are bound only in comment mode, the only mode where
                    // init shows this counter.
                    view.findViewById<TypeFaceTextView>(R.id.dianzan_text_person).isSelected = data.isPraise != 0
                    view.findViewById<TypeFaceTextView>(R.id.dianzan_text_person).text = data.praiseNum
                    view.findViewById<TypeFaceTextView>(R.id.dianzan_text_person).setOnClickListener {
                        // requestLike receives the constant 1, the item's id, the counter view and
                        // eventType.
                        mContext.requestLike(1, data.id,
                                view.findViewById<TypeFaceTextView>(R.id.dianzan_text_person), eventType)
                    }

                }
            }
            // View count and time are filled in both branches, even when their views are hidden.
            // For example, viewNum "12" becomes "浏览12次".
            view.findViewById<TypeFaceTextView>(R.id.view_person).text = "浏览${data.viewNum}次"
            view.findViewById<TypeFaceTextView>(R.id.view_person_right).text = data.viewNum
            // toSumTime formats createTime for display.
            view.findViewById<TypeFaceTextView>(R.id.time_person).text = toSumTime(data.createTime)
        }
    }

}
