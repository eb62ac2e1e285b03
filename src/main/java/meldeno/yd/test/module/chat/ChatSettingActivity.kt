/*
 * Shows the settings screen for one chat conversation. It keeps a pin flag and a remark alias as
 * JSON in the conversation's extField, and offers report, block, profile and delete actions.
 * newInstance passes the conversation id, onCreate reads it, and initView loads the conversation
 * from the EMClient chat manager. initView also decodes extField into the pin label and the alias
 * field and wires every click handler. Pin taps write extField at once and post a MessageEvent.
 * onPause writes both values back and posts the alias, so receivers see changes when the screen
 * leaves the foreground.
 */
package meldeno.yd.test.module.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.setCircleImageUrl
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.widget.CircleImageView
import cn.beldarix.baseframe.widget.TypeFaceEditText
import cn.beldarix.baseframe.widget.TypeFaceTextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation

import org.greenrobot.eventbus.EventBus

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.activity.UserInfoActivity
import meldeno.yd.test.module.activity.YijianFankuiActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment

class ChatSettingActivity : AppBaseActivity() {

    companion object {
        /**
         * Starting the screen through here is what puts the "conversationId" extra in the intent,
         * which onCreate reads without a fallback.
         */
        fun newInstance(mContext: Context, conversationId: String) {
            mContext.startActivity(Intent(mContext, ChatSettingActivity::class.java)
                .putExtra("conversationId",conversationId))
        }
    }
    /**
     * Stays null when the SDK returns no conversation for the id, and is set to null after
     * deletion. onPause and the pin toggle act only while it is non-null.
     */
    private var conversation: EMConversation? = null
    /**
     * Must hold a decimal integer string, because the report, block and profile actions parse it
     * with toInt and would throw otherwise.
     */
    var conversationId="";
    override fun getLayoutId(): Int {
        return R.layout.activity_chat_setting
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before initView, since the conversation lookup and every click handler use
        // this id.
        conversationId = intent.getStringExtra("conversationId")
        initView()
    }

    /**
     * Saves the pin state from the label's isSelected flag and the current alias text, overwriting
     * extField as a whole. It then posts the alias so listeners can rename the conversation.
     * Nothing happens after deletion because the reference was cleared.
     */
    override fun onPause() {
        super.onPause()
        conversation?.apply {
            ConversationExtBean().apply {
                isTop=findViewById<TypeFaceTextView>(R.id.zhiding_tip_text).isSelected
                nameAlias=findViewById<TypeFaceEditText>(R.id.beizhu).text.toString()
                conversation?.extField =Gson().toJson(this)
                this
            }?.run {
                MessageEvent().apply {
                    nameAlias=this@run.nameAlias
                    EventBus.getDefault().post(this)
                }
            }
        }
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById<RelativeLayout>(R.id.header_layout))
        //标题
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "聊天设置"
//      右侧文字
        findViewById<TypeFaceTextView>(R.id.fabiao_text).text = "举报"
        findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.VISIBLE

        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener {
            if (!isFastClick()) {
                YijianFankuiActivity.newInstance(mContext,true,conversationId.toInt())
            }
        }
        //备注过滤表情并限制长度
        findViewById<TypeFaceEditText>(R.id.beizhu).filters =
            arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(12))
        // Returns null when no conversation exists for this id. In that case the pin label keeps
        // its layout defaults and gets no click listener.
        conversation = EMClient.getInstance().chatManager().getConversation(conversationId.toString())
        conversation?.let {
            // An empty extField means no settings were ever saved, so the screen shows unpinned
            // with the hint left in the alias field.
            if (TextUtils.isEmpty(it.extField)){
                findViewById<TypeFaceTextView>(R.id.zhiding_tip_text).text="置顶"
                findViewById<TypeFaceTextView>(R.id.zhiding_tip_text).isSelected=false
            }else{
                // Deserialises the same ConversationExtBean shape that onPause and the pin toggle
                // serialise. isTop drives the pin label and nameAlias fills the remark field.
                val fromJson = Gson().fromJson<ConversationExtBean>(it.extField, object : TypeToken<ConversationExtBean>() {}.type)
                if (fromJson.isTop){
                    findViewById<TypeFaceTextView>(R.id.zhiding_tip_text).text="取消"
                    findViewById<TypeFaceTextView>(R.id.zhiding_tip_text).isSelected=true
                }else{
                    findViewById<TypeFaceTextView>(R.id.zhiding_tip_text).text="置顶"
                    findViewById<TypeFaceTextView>(R.id.zhiding_tip_text).isSelected=false
                }
                if (TextUtils.isEmpty(fromJson.nameAlias)){
                    findViewById<TypeFaceEditText>(R.id.beizhu).hint="设置备注"
                }else{
                    findViewById<TypeFaceEditText>(R.id.beizhu).setText(fromJson.nameAlias)
                    // Moves the cursor to the end of the restored alias, for example to position 4
                    // for a four-character alias.
                    findViewById<TypeFaceEditText>(R.id.beizhu).setSelection(fromJson.nameAlias.length)
                }
            }
            // The label's isSelected flag is the pin state. The text only mirrors it, so both are
            // always set together.
            findViewById<TypeFaceTextView>(R.id.zhiding_tip_text).setOnClickListener { _ ->
                if ( findViewById<TypeFaceTextView>(R.id.zhiding_tip_text).isSelected){//已置顶
                    val appTipDialogFragment = AppTipDialogFragment.newInstance("确定取消置顶吗")
                    appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            super.onConfirmClick()
                            // Unpinning empties extField completely. A reload before onPause runs
                            // therefore sees an empty extField and shows unpinned with no alias.
                            it.extField =""
                            findViewById<TypeFaceTextView>(R.id.zhiding_tip_text).text="置顶"
                            findViewById<TypeFaceTextView>(R.id.zhiding_tip_text).isSelected=false
                            EventBus.getDefault().post(MessageEvent().apply {  })
                        }
                    }
                    appTipDialogFragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                }else{//未置顶
                    findViewById<TypeFaceTextView>(R.id.zhiding_tip_text).text="取消"
                    findViewById<TypeFaceTextView>(R.id.zhiding_tip_text).isSelected=true
                    // Pinning stores a fresh bean with only isTop set. The alias in the edit field
                    // is added back when onPause serialises both values.
                    ConversationExtBean().apply {
                        isTop=true
                        this
                    }?.run {
                        it.extField =Gson().toJson(this)
                        showToastCenterText("置顶成功")
                        EventBus.getDefault().post(MessageEvent().apply {  })
                    }
                }
            }
        }
        //举报
        findViewById<TypeFaceTextView>(R.id.jubao).setOnClickListener {
            if (!isFastClick()) {
                YijianFankuiActivity.newInstance(mContext,true,conversationId.toInt())
            }
        }

        //拉黑
        findViewById<TypeFaceTextView>(R.id.lahei).setOnClickListener {
            // Drops repeated taps so only one confirmation dialog opens.
            if (FastClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            val appTipDialogFragment = AppTipDialogFragment.newInstance("确定拉黑对方吗")
            appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    super.onConfirmClick()
                    requestLahei()
                }
            }
            appTipDialogFragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }

        //个人头像进入个人主页
        findViewById<LinearLayout>(R.id.person_info_layout).setOnClickListener {
            if (FastClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            UserInfoActivity.newInstance(mContext,conversationId.toInt())
        }

        //进入个人详细资料
        findViewById<TypeFaceTextView>(R.id.xiangxiziliao).setOnClickListener {
            if (!isFastClick()) {
                UserInfoActivity.newInstance(mContext,conversationId.toInt())
            }
        }

        //发送消息
        findViewById<LinearLayout>(R.id.send_message_layout).setOnClickListener {
            if (FastClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Simply closes this screen and returns to the previous one in the task.
            finish()
        }

        //删除聊天 删除消息
        findViewById<TypeFaceTextView>(R.id.delete_conversation).setOnClickListener {
            if (FastClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            val appTipDialogFragment = AppTipDialogFragment.newInstance("确定删除对话和聊天记录吗")
            appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    super.onConfirmClick()
                    EMClient.getInstance().chatManager().deleteConversation(conversationId, true)
                    // delete=true lets receivers drop the conversation. The screen then closes, so
                    // its onPause runs after the deletion and finds the conversation reference
                    // cleared.
                    EventBus.getDefault().post(MessageEvent().apply {
                        delete=true
                    })
                    conversation = null
                    finish()
                }
            }
            appTipDialogFragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        initData()
    }

    /**
     * Blocks the peer by passing its numeric id to requestPingbi along with the fixed 0 and
     * empty-string arguments.
     */
    fun requestLahei() {
        requestPingbi(0, conversationId.toInt(), "")
    }

    private fun initData() {
        // The loading view is shown and then replaced immediately, because requestDongtai switches
        // to the content view synchronously.
        showLoading()
        requestDongtai(true)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun retry() {
        super.retry()
        requestDongtai(true)
    }

    /**
     * Resets paging only on a first load. It then fills the profile header with the default avatar
     * and placeholder name and signature. retry reaches the same path.
     */
    private fun requestDongtai(isFirst: Boolean){
        if (isFirst){
            pageNum=1
        }
        showContentView()
        findViewById<CircleImageView>(R.id.header_icon_person).setCircleImageUrl(R.drawable.morentouxiang)
        findViewById<TypeFaceTextView>(R.id.name_person).text="用户昵称"
        findViewById<TypeFaceTextView>(R.id.sign_person).text="简介介绍"
    }
}
