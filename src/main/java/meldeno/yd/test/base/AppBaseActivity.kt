/*
 * Supplies shared activity behavior: turning HTML text into spans whose links open
 * WebViewActivity, checking login, and the follow, like, collect, requestPingbi and third-party
 * login actions. The follow and like actions first pass isNoLoginToLogin, then flip the tapped
 * view's selected state at once and post an AdapterRefreshEvent through pushAdapterRefreshEvent so
 * lists can update. They then send the request through HttpClient, observed on the main thread and
 * added to mContext's addSub(). A server reply overwrites that optimistic state, and an error
 * flips it back. The login methods store the returned LoginInfoBean through LoginUtil and then
 * route to phone binding or to MainActivity.
 */
package meldeno.yd.test.base

import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.AdapterRefreshEvent
import cn.beldarix.baseframe.basebean.LoginInfoBean
import cn.beldarix.baseframe.basebean.ResultBean
import cn.beldarix.baseframe.bean.RuzhuInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.MyImageGetter
import cn.beldarix.baseframe.util.MyTagHandler
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.showToastCenterText

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.MainActivity
import meldeno.yd.test.module.activity.UpdateUserInfoActivity
import meldeno.yd.test.module.guide.BindPhoneActivity
import meldeno.yd.test.module.guide.LoginRegisterActivity
import meldeno.yd.test.module.guide.PhoneCodeActivity
import meldeno.yd.test.util.LoginUtil

/**
 * Abstract base that screens extend; it fills in BaseActivity hooks and relies on BaseActivity's
 * mContext, token and userPhone, with mContext treated as non-null almost everywhere.
 */
abstract class AppBaseActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Parses answerString as HTML, swaps every URLSpan for a ClickableSpan that opens the link in
     * WebViewActivity, and returns the builder; the caller still has to set it on content_text.
     */
    fun setTextLinkOpenByWebView(
        context: BaseActivity,
        answerString: String,
        content_text: TextView
    ): SpannableStringBuilder {
        // Empty or null-like input returns an empty builder early, so content_text's movement
        // method is left unchanged in that case.
        if (TextUtils.isEmpty(answerString)) {
            return SpannableStringBuilder(answerString)
        }
        content_text.movementMethod = LinkMovementMethod.getInstance() // 必须设置 链接才可点击
        // Images and custom tags are resolved by MyImageGetter and MyTagHandler, both bound to the
        // same context and TextView.
        val htmlString1: Spanned = Html.fromHtml(
            answerString,
            object : MyImageGetter(context, content_text) {},
            MyTagHandler(context, content_text)
        )
        // Link rewriting only happens when the parsed result is a SpannableStringBuilder;
        // otherwise the fallback at the end returns the raw string with its markup unparsed and no
        // clickable links.
        if (htmlString1 is SpannableStringBuilder) {
            val htmlSpanned = htmlString1 as SpannableStringBuilder?
            val objs: Array<URLSpan>? = htmlSpanned!!.getSpans(
                0, htmlSpanned.length,
                URLSpan::class.java
            )
            if (objs != null && objs.size != 0) {
                for (obj in objs) {
                    // Start and end are read before removeSpan, because a removed span no longer
                    // has a position and its offsets could not be recovered afterwards.
                    val start: Int = htmlSpanned.getSpanStart(obj)
                    val end: Int = htmlSpanned.getSpanEnd(obj)
                    if (obj is URLSpan) {
                        // The URL is copied into a local so the click handler still has it after
                        // the original URLSpan is removed.
                        val url: String = obj.url
                        htmlSpanned.removeSpan(obj)
                        htmlSpanned
                            .setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    LogUtil.show(url, "url")
                                    WebViewActivity.newInstance(context, url)
                                }
                            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            return htmlSpanned
        }
        return SpannableStringBuilder(answerString)
    }

    /**
     * Clears stored login info and opens the login form (with the tip); after logging in the user
     * lands on MainActivity.
     */
    override fun startLoginFragment(isFinishAll: Boolean, isToken: Boolean, tipMessage: String) {
        LoginUtil.clearLoginInfo(mContext!!)
        PhoneCodeActivity.newInstance(mContext!!, isToMain = true, isFinishAll = isFinishAll, isToken = isToken, tipMessage = tipMessage)
    }


    /**
     * 关注用户
     */
    override fun requestCare(
        objectId: Int, textView: TextView, eventType: String,
        fromType: Int
    ) {
        // When not logged in, isNoLoginToLogin opens the login screen and nothing below runs.
        if (mContext!!.isNoLoginToLogin()) {
                // The view stays disabled until the reply or error handler re-enables it, which
                // blocks repeated taps while a request is in flight.
                textView.isEnabled = false
                textView.isSelected = !textView.isSelected
                if (textView.isSelected) {
                    // A selected view shows "已关注" when fromType is 0 and "发消息" for any other
                    // fromType. An unselected view shows "+关注".
                    textView.text = if (fromType == 0) "已关注" else "发消息"
                } else {
                    textView.text = "+关注"
                }
                // Optimistic event with operateType 2. For example, tapping an unselected view
                // with fromType 0 posts no "已关注" and result 1 before the server answers.
                pushAdapterRefreshEvent(
                    eventType, 2,
                    objectId, textView.text.toString(), if (textView.isSelected) 1 else 0
                )
                mContext!!.addSub().add(
                    HttpClient.create().careUser(objectId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            object : HttpObserver<ResultBean>(mContext!!, this@AppBaseActivity) {
                                val one = 1
                                override fun next(t: BaseResponse<ResultBean>) {
                                    textView.isEnabled = true
                                    val data = t.data
                                    if (data != null) {
                                        // The server's result decides the final state. Nonzero
                                        // means followed, and 0 resets the view to "+关注" even if
                                        // the tap had selected it.
                                        if (data.result != 0) {
                                            textView.isSelected = true
                                            textView.text =
                                                if (fromType == 0) "已关注" else "发消息"
                                        } else {
                                            textView.isSelected = false
                                            textView.text = "+关注"
                                        }
                                        pushAdapterRefreshEvent(
                                            eventType,
                                            2,
                                            objectId,
                                            textView.text.toString(),
                                            if (!textView.isSelected) 0 else one
                                        )
                                    }
                                }

                                // On failure, the selection is flipped again to undo the
                                // optimistic toggle. For example, a view that became selected
                                // returns to "+关注", and an event with result 0 is posted.
                                override fun error(errorInfo: String?) {
                                    super.error(errorInfo)
                                    textView.isEnabled = true
                                    textView.isSelected =
                                        !textView.isSelected
                                    if (textView.isSelected) {
                                        textView.text = if (fromType == 0) "已关注" else "发消息"
                                    } else {
                                        textView.text = "+关注"
                                    }
                                    pushAdapterRefreshEvent(
                                        eventType,
                                        2,
                                        objectId,
                                        textView.text.toString(),
                                        if (!textView.isSelected) 0 else one
                                    )
                                }
                            })
                )
            }

    }


    override fun shareResult() {

    }

    override fun requestPingbi(
        objectId: Int,
        userId: Int,
        eventType: String,
        fromType: Int
    ) {
        // Nothing changes in the UI before the reply. The request uses userId, while the posted
        // event carries objectId.
        if (mContext!!.isNoLoginToLogin()) {
                mContext!!.addSub().add(
                    HttpClient.create().pingbi(userId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            object : HttpObserver<String>(mContext!!, this@AppBaseActivity) {
                                override fun next(t: BaseResponse<String>) {
                                    val data = t.data
                                    val msg = t.msg ?: ""
                                    // The server message is shown centered, with an empty string
                                    // when msg is null.
                                    mContext!!.showToastCenterText(msg)
                                    // operateType 9. The result is read from the message text: a
                                    // message containing "取消" gives 0, and anything else gives 1.
                                    pushAdapterRefreshEvent(
                                        eventType,
                                        9,
                                        objectId,
                                        "",
                                        if (msg.contains("取消")) 0 else 1
                                    )
                                    // With fromType 0 the screen stays open; any other fromType
                                    // closes this activity after a successful reply.
                                    if (fromType != 0) {
                                        this@AppBaseActivity.finish()
                                    }
                                }

                                // Failure gets only the base HttpObserver handling, and no refresh
                                // event is posted.
                                override fun error(errorInfo: String?) {
                                    super.error(errorInfo)
                                }
                            })
                )
            }
    }

    /**
     * 关注用户
     */
    override fun requestCare(objectId: Int, view: View, eventType: String) {
        // Same flow as the TextView overload, but only the selected state is toggled, and every
        // event carries an empty no.
        if (mContext!!.isNoLoginToLogin()) {
                view.isEnabled = false
                view.isSelected = !view.isSelected
                pushAdapterRefreshEvent(
                    eventType, 2,
                    objectId, "", if (view.isSelected) 1 else 0
                )
                mContext!!.addSub().add(
                    HttpClient.create().careUser(objectId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            object : HttpObserver<ResultBean>(mContext!!, this@AppBaseActivity) {
                                val one = 1
                                override fun next(t: BaseResponse<ResultBean>) {
                                    view.isEnabled = true
                                    val data = t.data
                                    if (data != null) {
                                        // Selection is taken straight from the server: result 0
                                        // means unselected, and any other value means selected.
                                        view.isSelected = data.result != 0
                                        pushAdapterRefreshEvent(
                                            eventType,
                                            2,
                                            objectId,
                                            "",
                                            if (!view.isSelected) 0 else one
                                        )
                                    }
                                }

                                override fun error(errorInfo: String?) {
                                    super.error(errorInfo)
                                    view.isEnabled = true
                                    // Flips selection back to undo the optimistic toggle, then
                                    // reports the restored state.
                                    view.isSelected = !view.isSelected
                                    pushAdapterRefreshEvent(
                                        eventType,
                                        2,
                                        objectId,
                                        "",
                                        if (!view.isSelected) 0 else 1
                                    )
                                }
                            })
                )
            }
    }


    /*
    仅在本地切换收藏状态并通知列表刷新
     */
    override fun requestCollect(
        objectType: Int, objectId: Int,
        textView: View, eventType: String
    ) {
        if (mContext!!.isNoLoginToLogin()) {
                textView.isEnabled = false
                textView.isSelected = !textView.isSelected
                // operateType 5 with result 1 when the view is now selected and 0 otherwise.
                pushAdapterRefreshEvent(
                    eventType,
                    5,
                    objectId,
                    "",
                    if (textView.isSelected) 1 else 0
                )
                // Re-enabled straight away, because nothing is awaited here.
                textView.isEnabled = true
            }
    }

    /** The user's own member registration of [type] (46 to 50), handed to [show] once the server sends it. */
    fun requestRuzhuInfo(type: Int, show: (RuzhuInfoBean) -> Unit) {
        // show runs only when the reply carries non-null data. There is no error override, so
        // failures go to HttpObserver's own handling.
        mContext.addSub().add(HttpClient.create().ruzhuInfo(type).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<RuzhuInfoBean>(mContext, this) {
                override fun next(t: BaseResponse<RuzhuInfoBean>) { t.data?.let(show) }
            }))
    }

    /**
     * Packs one list-update message. In this class, operateType is 1 for like, 2 for follow, 5 for
     * collect and 9 for requestPingbi; no carries display text and result is 1 or 0.
     */
    fun pushAdapterRefreshEvent(
        eventType: String,
        operateType: Int,
        objectId: Int,
        no: String,
        result: Int
    ) {
        val event = AdapterRefreshEvent()
        event.eventType = eventType
        event.operateType = operateType
        event.operateId = objectId
        event.resultBean.no = no
        event.resultBean.result = result
        // Posted on the default EventBus, so any registered AdapterRefreshEvent subscriber
        // receives it.
        EventBus.getDefault().post(event)
    }

    override fun requestLike(
        objectType: Int,
        objectId: Int,
        textView: TextView,
        eventType: String,
        textViewTip: TextView?,
        textViewTipLayout: View?
    ) {
        // Like toggle with an optimistic count change. On a negative check, only the login screen
        // opens.
        if (mContext!!.isNoLoginToLogin()) {
                textView.isEnabled = false
                textView.isSelected = !textView.isSelected
                // The shown count is saved before editing so the error handler can restore it
                // exactly.
                val likeNum: String = textView.text.toString()
                try {
                    if (textView.isSelected) {
                        // The count moves by one with the new state. For example, "12" becomes
                        // "13" when the view turns selected and "11" when it turns unselected.
                        val likeInt: Int = likeNum.toInt()
                        textView.text = (likeInt + 1).toString() + ""
                    } else {
                        val likeInt: Int = likeNum.toInt()
                        textView.text = (likeInt - 1).toString() + ""
                    }
                    pushAdapterRefreshEvent(
                        eventType,
                        1,
                        objectId,
                        textView.text.toString(),
                        if (textView.isSelected) 1 else 0
                    )
                } catch (e: Exception) {
                    // Text that is not a plain integer makes toInt throw. The text is then left
                    // unchanged and no event is posted, yet the selection stays flipped and the
                    // request below is still sent.
                    e.printStackTrace()
                }
                mContext!!.addSub().add(
                    HttpClient.create().likeContent(objectId, objectType)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<ResultBean>(mContext!!, this) {
                            val zero = 0
                            override fun next(t: BaseResponse<ResultBean>) {
                                textView.isEnabled = true
                                val data = t.data
                                if (data != null) {
                                    if (data.result != 0) {
                                        textView.isSelected = true
                                        // Both branches show the server's no as the count; only
                                        // the selected state differs with result.
                                        textView.text = data.no
                                    } else {
                                        textView.isSelected = false
                                        textView.text = data.no
                                    }
                                    pushAdapterRefreshEvent(
                                        eventType,
                                        1,
                                        objectId,
                                        textView.text.toString(),
                                        if (textView.isSelected) 1 else zero
                                    )
                                }
                            }

                            // Restores the saved count and flips selection back, then posts the
                            // restored state with operateType 1.
                            override fun error(errorInfo: String?) {
                                super.error(errorInfo)
                                textView.isEnabled = true
                                textView.isSelected = !textView.isSelected
                                textView.text = likeNum
                                pushAdapterRefreshEvent(
                                    eventType,
                                    1,
                                    objectId,
                                    textView.text.toString(),
                                    if (textView.isSelected) 1 else 0
                                )
                            }
                        })
                )
            }
    }

    /**
     * Logs in with a QQ account through qqLogin. On success it stores the login and routes the
     * user onward.
     */
    override fun requestQQLogin(
        platformAccount: String,
        name: String,
        url: String
    ) {
        // Hides the soft keyboard before the request starts.
        AppUtil.hideInput(this)
        mContext!!.addSub().add(
            HttpClient.create().qqLogin(platformAccount, name, url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<LoginInfoBean>(mContext!!, this) {
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        // Loading is cleared only in the success path here; errors rely on
                        // HttpObserver's handling.
                        setLoading(false)
                        val data = t.data
                        if (data != null) {
                            // Login info is stored before either screen opens. A missing or empty
                            // phone sends the user to BindPhoneActivity; otherwise UpdateEvent is
                            // posted first and then MainActivity opens.
                            LoginUtil.setLoginInfo(mContext!!, data)
                            if (data.phone.isNullOrEmpty()) {
                                BindPhoneActivity.newInstance(mContext!!)
                            } else {
                                EventBus.getDefault()
                                    .post(UpdateUserInfoActivity.UpdateEvent())
                                MainActivity.newInstance(mContext!!)
                            }
                        }
                    }
                })
        )
    }

    /**
     * 验证用户是否登录
     */
    override fun isNoLoginToLogin(): Boolean {
        // Returns true only when both token and userPhone are non-empty. Otherwise it opens
        // LoginRegisterActivity and returns false, so callers go ahead only on true.
        var result = false
        // The log shows "***" in place of a present token and an empty string for a missing one,
        // while the phone is written as it is.
        LogUtil.show(
            "==" + "token===" + (if (TextUtils.isEmpty(token)) "" else "***") + "=====phone==" + userPhone + "=======",
            "login"
        )
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userPhone)) {
            LoginRegisterActivity.newInstance(mContext!!)
        } else {
            result = true
        }
        return result

    }

    /**
     * Third-party login through weixinLogin, with the same success routing as requestQQLogin.
     */
    override fun requestThirdLogin(
        platformAccount: String,
        name: String,
        url: String
    ) {
        AppUtil.hideInput(this)
        LogUtil.show(
            "======" + platformAccount + "===========" + name + "===" + url + "======",
            "weixin"
        )
        // The header URL goes through StringUtil.getWxHeaderUrl before it is sent. The raw and the
        // converted values are both logged.
        val wxHeaderUrl = StringUtil.getWxHeaderUrl(url)
        LogUtil.show(
            "======" + platformAccount + "===========" + name + "===" + wxHeaderUrl + "======",
            "weixin"
        )
        mContext!!
            .addSub().add(
                HttpClient.create().weixinLogin(platformAccount, name, wxHeaderUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<LoginInfoBean>(mContext!!, this) {
                        override fun next(t: BaseResponse<LoginInfoBean>) {
                            // Stops the loading state first, then stores the login. After that the
                            // user goes to BindPhoneActivity when the phone is empty, or gets an
                            // UpdateEvent followed by MainActivity otherwise.
                            setLoading(false)
                            val data = t.data
                            if (data != null) {
                                LoginUtil.setLoginInfo(mContext!!, data)
                                if (data.phone.isNullOrEmpty()) {
                                    BindPhoneActivity.newInstance(mContext!!)
                                } else {
                                    EventBus.getDefault()
                                        .post(UpdateUserInfoActivity.UpdateEvent())
                                    MainActivity.newInstance(mContext!!)
                                }
                            }
                        }
                    })
            )
    }


    /**
     * 验证用户是否登录
     */
    override fun isLogin(): Boolean {
        // Uses the same token and phone check as isNoLoginToLogin, but a failed check only toasts
        // "请先登录" instead of opening the login screen.
        var result = false
        LogUtil.show(
            "==" + "token===" + (if (TextUtils.isEmpty(token)) "" else "***")
                    + "=====phone==" + userPhone + "=======", "login"
        )
        if (TextUtils.isEmpty(token)
            || TextUtils.isEmpty(userPhone)
        ) {
            mContext!!.showToast("请先登录")
        } else {
            result = true
        }

        return result

    }
}
