/*
 * Shows an about screen with three rows, a website, an email address and a report phone number,
 * whose values come from the server. initView wires each row's click handler and then calls
 * initData, which shows the loading state and starts requestData. On a successful response
 * initViewData reveals the content and fills the rows. Each click reads the row's current text, so
 * it acts on whatever the row shows at that moment. retry repeats the same loading-then-request
 * path.
 */
package meldeno.yd.test.module.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.bean.AboutInfoBean
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.base.WebViewActivity
import meldeno.yd.test.widget.LayoutTextWithEdit

/**

 *  关于影文艺
 */
class AboutUsActivity : AppBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }
    companion object {
        /**
         * Starts the screen from any context with no extras, because all of its content is fetched
         * after launch.
         */
        fun newInstance(mContext:Context){
            mContext.startActivity(Intent(mContext,AboutUsActivity::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar,mContext,findViewById<RelativeLayout>(R.id.header_layout))
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "关于影文艺"

        findViewById<LayoutTextWithEdit>(R.id.meldeno_guanwang).setOnClickListener {
            // All three rows check isFastClick, so a rapid double tap does not act twice.
            if(!isFastClick()){
                WebViewActivity.newInstance(mContext,findViewById<LayoutTextWithEdit>(R.id.meldeno_guanwang).getContentTextStr(),"影文艺官网")
            }
        }

        findViewById<LayoutTextWithEdit>(R.id.meldeno_email).setOnClickListener {
            if(!isFastClick()){
                //复制邮件
                val cmb = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The copied text is whatever the row shows at click time, which initViewData sets
                // from extra2.
                cmb.text = findViewById<LayoutTextWithEdit>(R.id.meldeno_email).getContentTextStr()
                mContext.showToast("邮件已复制")
            }
        }

        findViewById<LayoutTextWithEdit>(R.id.jubaodianhua).setOnClickListener {
            if(!isFastClick()){
                StringUtil.callPhoneToActivity(mContext,findViewById<LayoutTextWithEdit>(R.id.jubaodianhua).getContentTextStr())
            }
        }

        // Runs last, so the click handlers are in place before the request starts.
        initData()
    }

    private fun initViewData(data: AboutInfoBean){
        // This is reached only from a successful response, and it is the one place that leaves the
        // loading state.
        showContentView()
        // Null extras become empty strings, so a missing field clears its row instead of keeping
        // the old text.
        findViewById<LayoutTextWithEdit>(R.id.meldeno_guanwang).getContentText().text = data.extra1?:""
        findViewById<LayoutTextWithEdit>(R.id.meldeno_email).getContentText().text = data.extra2?:""
        findViewById<LayoutTextWithEdit>(R.id.jubaodianhua).getContentText().text = data.extra3?:""
    }

    private fun initData() {
        showLoading()
        requestData()
    }



    override fun retry() {
        showLoading()
        requestData()
    }

    private fun requestData(){
         // The subscription is added to the context's addSub collection, and results are delivered
         // on the main thread because next updates views.
         mContext.addSub().add(HttpClient.create().aboutInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: HttpObserver<AboutInfoBean>(mContext,this) {
                override fun next(t: BaseResponse<AboutInfoBean>) {
                    // A response with null data skips initViewData, so the screen stays in the
                    // loading state that showLoading set.
                    t.data?.let { initViewData(it) }
                }
            }))
    }
}
