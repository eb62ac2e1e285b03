/*
 * Stores a logged-in user's details in the app's shared preferences and removes them again, and
 * turns web addresses inside a text into tappable links. setLoginInfo and clearLoginInfo work on
 * the same keys: each field written through an sp setter is removed again by its key constant, and
 * the clear also removes SP_SHIMING_STATUS, which setLoginInfo never writes. putUrlClick does not
 * touch that state; it only needs the Context to resolve the link colour and to open
 * WebViewActivity.
 */
package meldeno.yd.test.util

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.View
import android.widget.TextView

import cn.beldarix.baseframe.basebean.LoginInfoBean
import cn.beldarix.baseframe.util.SP_HEAD_ICON
import cn.beldarix.baseframe.util.SP_ID
import cn.beldarix.baseframe.util.SP_NAME_USER
import cn.beldarix.baseframe.util.SP_PHONE
import cn.beldarix.baseframe.util.SP_SHIMING_STATUS
import cn.beldarix.baseframe.util.SP_TOKEN
import cn.beldarix.baseframe.util.SP_VIP_STATUS
import cn.beldarix.baseframe.util.setHeadIcon
import cn.beldarix.baseframe.util.setId
import cn.beldarix.baseframe.util.setPhone
import cn.beldarix.baseframe.util.setToken
import cn.beldarix.baseframe.util.setUserName
import cn.beldarix.baseframe.util.setVipStatus
import cn.beldarix.baseframe.util.sharedPreferences

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient

import meldeno.yd.test.base.WebViewActivity

/**
 * Writes and clears the login state that BaseActivity reads back (token, id, phone, name, avatar);
 * clearing it also ends the IM session of that user.
 */
object LoginUtil {

    /**
     * Writes six fields. SP_SHIMING_STATUS is left untouched, so a value stored earlier stays
     * until clearLoginInfo runs.
     */
    fun setLoginInfo(context: Context, info: LoginInfoBean) {
        val sp = context.sharedPreferences()
        sp.setToken(info.token)
        sp.setId(info.userId)
        sp.setPhone(info.phone)
        sp.setUserName(info.nickname)
        sp.setHeadIcon(info.headIcon)
        sp.setVipStatus(info.vipStatus)
    }

    fun clearLoginInfo(context: Context) {
        // All seven keys are removed in one editor and saved with apply(), which updates the
        // in-memory preferences at once and writes to disk in the background.
        context.sharedPreferences().edit()
                .remove(SP_TOKEN).remove(SP_ID).remove(SP_PHONE).remove(SP_NAME_USER).remove(SP_HEAD_ICON)
                .remove(SP_VIP_STATUS).remove(SP_SHIMING_STATUS)
                .apply()
        // The IM logout starts only after the local clear, and its callbacks are empty, so the
        // preferences are cleared whatever the logout outcome.
        EMClient.getInstance().logout(true, object : EMCallBack {
            override fun onSuccess() {
            }

            override fun onError(code: Int, error: String?) {
            }

            override fun onProgress(progress: Int, status: String?) {
            }
        })
    }

    /**
     * Returns text whose web addresses open in WebViewActivity, drawn in colorRes.
     */
    fun putUrlClick(textView: TextView, context: Context, text: String, colorRes: Int): CharSequence {
        val builder = SpannableStringBuilder(text)
        // Patterns.WEB_URL also matches addresses without a scheme, such as a bare host name.
        val matcher = Patterns.WEB_URL.matcher(text)
        val color = ContextCompat.getColor(context, colorRes)
        var found = false
        while (matcher.find()) {
            found = true
            val url = matcher.group()
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.newInstance(context, if (url.startsWith("http")) url else "http://$url")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    ds.isUnderlineText = true
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // LinkMovementMethod is what lets the ClickableSpans receive taps. It is set only when at
        // least one address matched, so a plain text keeps the view's current movement method. The
        // caller must still put the returned text on the TextView.
        if (found) textView.movementMethod = LinkMovementMethod.getInstance()
        return builder
    }
}
