/*
 * Shows one screen used either to send feedback or to report an object, picking its title, labels
 * and hints from the launch extras. newInstance puts the extras, onCreate reads them into fields,
 * and initView builds the form on those fields. Submitting checks the text, then asks
 * LayoutPhotoSelect to upload the chosen photos. When a matching PhotoSelectEvent comes back,
 * requestFabu either sends a report through HttpClient or, for feedback, shows a success toast and
 * closes.
 */
package meldeno.yd.test.module.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.PhotoSelectEvent
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.showToastCenterText
import cn.beldarix.baseframe.widget.TypeFaceEditText
import cn.beldarix.baseframe.widget.TypeFaceTextView
import com.lzy.imagepicker.bean.ImageItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.widget.LayoutPhotoSelect

/**
 * 意见反馈页面/举报页面通用
 */
class YijianFankuiActivity : AppBaseActivity() {

    companion object {

        /**
         * These values are passed unchanged as the first argument of jubao, alongside objectId.
         */
        val TYPE_PERSON = 0
        val TYPE_ZIXUN = 1
        val TYPE_COMMENT = 2

        /**
         * Also passed to LayoutPhotoSelect.initData as its selection maximum.
         */
        val SELECT_LIMIT_NUM = 4//图片选择数量限制
        /**
         * With the defaults this opens a feedback screen with objectId 0 and TYPE_PERSON. The
         * extra keys must match the ones read in onCreate.
         */
        fun newInstance(mContext: BaseActivity, isjubao: Boolean = false, objectId: Int = 0, type: Int = TYPE_PERSON) {
            mContext.startActivity(Intent(mContext, YijianFankuiActivity::class.java)
                    .putExtra("isjubao", isjubao)
                    .putExtra("objectId", objectId)
                    .putExtra("type", type))
        }
    }


    private var isjubao = false//是否是举报
    private var objectId = 0//举报对象id
    private var type = TYPE_PERSON


    override fun getLayoutId() = R.layout.activity_yijianfankui

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current field values act as defaults, so missing extras leave false, 0 and
        // TYPE_PERSON. This must run before initView, which branches on isjubao.
        isjubao = intent.getBooleanExtra("isjubao",isjubao)
        objectId = intent.getIntExtra("objectId",objectId)
        type = intent.getIntExtra("type",type)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 弹出输入框，确认后把内容填入textView
     */
    private fun openInputContentDialog(textView: TextView, maxLength: Int = 200, isInputNumber: Boolean = false) {
        // Stops a quick double tap from opening two dialogs.
        if(mContext.isFastClick())return
        // The view's hint and current text seed the dialog, and a confirmed entry replaces the
        // view's text.
        val fragment = InputContentDialogFragment.newInstance(textView.hint.toString(), textView.text.toString(), maxLength, isInputNumber)
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                textView.text = content
            }
        }
        fragment.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
    }

    override fun initView() {
        findViewById<TypeFaceTextView>(R.id.fabiao_text).text = "提交"
        findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.VISIBLE
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById<RelativeLayout>(R.id.header_layout))
        if(isjubao){
            findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "举报"
            findViewById<TypeFaceTextView>(R.id.jubao_content_tip_text).text = "举报原因"
            findViewById<TypeFaceEditText>(R.id.yijian_edit).hint = "必填，请简单描述你的举报理由"
            findViewById<TypeFaceTextView>(R.id.jubao_photo_tip_text).text = "图片（选填，提供举报截图）"
        }else{
            findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "意见反馈"
            findViewById<TypeFaceTextView>(R.id.jubao_content_tip_text).text = "您的建议是我们前进的动力"
            findViewById<TypeFaceEditText>(R.id.yijian_edit).hint = "必填，请简单描述你的建议与反馈"
            findViewById<TypeFaceTextView>(R.id.jubao_photo_tip_text).text = "图片（选填，提供问题截图）"
        }

        // Request code 1001 must match the value checked in onActivityResult and eventInfo, or
        // picked photos and upload results are dropped.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(mContext, SELECT_LIMIT_NUM, 1001, findViewById(R.id.photo_num_tip_text), App.displayW, 4, R.drawable.fb_jsl_sctp)
        // Caps the description at 200 characters, the same as the default maxLength of the input
        // dialog.
        AppUtil.setInputFilterEmoji(findViewById(R.id.yijian_edit),  200)

        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener {
            if(!isFastClick()){
                val content = findViewById<TypeFaceEditText>(R.id.yijian_edit).text.toString()
                // Only a completely empty string is rejected; text made of spaces still passes.
                if(content.isEmpty()){
                    showToast(if(isjubao)"请简单描述你的举报理由" else "请简单描述你的建议与反馈")
                    return@setOnClickListener
                }
                // This call does not post anything itself. Once the upload finishes, the result
                // arrives as a PhotoSelectEvent handled in eventInfo.
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext)
            }
        }
        initData()

    }

    /**
     * showLoading is followed at once by requestData, which only switches to the content view, so
     * nothing is fetched.
     */
    private fun initData() {
        showLoading()
        requestData()

    }

    /**
     * Retrying redoes the same switch to the content view.
     */
    override fun retry() {
        super.retry()
        requestData()
    }

    private fun requestData() {
        showContentView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The photo picker answers with result code 1004 and puts the selected items under
        // extra_result_items. Any other result, such as a cancel, is ignored.
        if(resultCode == 1004&&data!=null&&requestCode==1001){
            val imageitems = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, imageitems, findViewById(R.id.photo_num_tip_text))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Events reach every subscriber, so only the one whose eventType equals this activity's
        // hashCode string is handled. Another open instance ignores it.
        if (mContext.hashCode().toString() == event.eventType) {
            if(event.requestCode==1001){
                // The text is read again at upload time, so edits made during the upload are
                // included.
                val content = findViewById<TypeFaceEditText>(R.id.yijian_edit).text.toString()
                val photo = event.photo
                requestFabu(content,photo)
            }

        }
    }

    /**
     * Only reports reach the server. Feedback ends with a toast and finish.
     */
    private fun requestFabu(content: String, photo: String) {
        if(isjubao){
            requestJubao(content,photo)
        }else{
            showToastCenterText("反馈成功")
            finish()
        }
    }

    private fun requestJubao(content: String, photo: String) {
        // The subscription is added to mContext.addSub() and observed on the main thread. On
        // success it clears the loading state, shows the server message or the default text, and
        // closes the screen.
        mContext.addSub().add(HttpClient.create().jubao(type,objectId,content,photo)
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(object : HttpObserver<String>(mContext,this) {
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        showToastCenterText(t.msg ?: "举报成功")
                        finish()
                    }
                }))
    }


}
