/*
 * Shows an invite-friends screen for the signed-in user. On creation it shows a loading state and
 * requests the user's info. When a response arrives it shows the content, and if the response has
 * data it binds the invite code and the share and copy buttons. Every click handler skips taps
 * that isFastClick flags. The screen is opened through newInstance, which launches it only after a
 * login check.
 */
package meldeno.yd.test.module.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.PersonInfoBean
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.showToast

import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.activity_yaoqing_hy.*

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity

class YaoqinghyActivity : AppBaseActivity() {
    /**
     * 获取资源文件id
     */
    override fun getLayoutId(): Int = R.layout.activity_yaoqing_hy

    /**
     *  整个页面布局
     */
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView ends by calling initData, so the user-info request starts during onCreate.
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar,mContext,header_layout)
        biaoti_text.text = "邀请好友"

        initData()
    }

    private fun initViewData(info: PersonInfoBean) {
        yaoqingma_text.text = "邀请码：${info.code}"

        // The click copies info.code as plain text to the clipboard and then shows a toast.
        yaoqingma_layout.setOnClickListener {
            //获取剪贴板管理器：

            if (!mContext.isFastClick()) {
                val myClipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                myClipboard.text = info.code
                mContext.showToast("邀请码已复制")
            }
        }

        // All four share and copy handlers below use this one URL, built from the format resource
        // with the page name, token and user ID.
        val htmlUrl = getString(R.string.url_base_format, "ywy_share.html", mContext.getToken(), mContext.getUserID().toString())
        val titleText = getString(R.string.app_name)
        val contentText = "邀请您一起来下载影文艺，现在下载注册即可获得100积分"
        val photo = ""

        weixin.setOnClickListener {
            if (!mContext.isFastClick()) {
                mContext.shareContent(SHARE_MEDIA.WEIXIN, htmlUrl, titleText, contentText, photo)
            }
        }

        pengyouquan.setOnClickListener {
            if (!mContext.isFastClick()) {
                // Here contentText is passed before titleText, while the WEIXIN and SINA calls
                // pass titleText first.
                mContext.shareContent(SHARE_MEDIA.WEIXIN_CIRCLE, htmlUrl, contentText, titleText, photo)
            }
        }

        weibo.setOnClickListener {
            if (!mContext.isFastClick()) {
                mContext.shareContent(SHARE_MEDIA.SINA, htmlUrl, titleText, contentText, photo)
            }
        }

        fuzhilianjie.setOnClickListener {
            //获取剪贴板管理器：

            if (!mContext.isFastClick()) {
                val myClipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                myClipboard.text = htmlUrl
                mContext.showToast("链接已复制")
            }
        }

    }

    private fun initData() {
        showLoading()
        requestData()
    }

    /**
     * retry repeats the same two steps as initData, so a retry reloads the whole page state.
     */
    override fun retry() {
        showLoading()
        requestData()
    }

    private fun requestData() {
        // The result is observed on the main thread because next() updates views.
        mContext.addSub().add(HttpClient.create().userInfo(mContext.getUserID()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<PersonInfoBean>(mContext, this) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                showContentView()
                // If data is null, the content still shows, but no text or click handlers are
                // bound.
                t.data?.let { initViewData(it) }
            }
        }))
    }

    companion object {
        fun newInstance(mContext: BaseActivity) {
            // The screen is started only when isNoLoginToLogin returns false.
            if(mContext.isNoLoginToLogin()) {
                val intent = Intent(mContext, YaoqinghyActivity::class.java)
                mContext.startActivity(intent)
            }
        }
    }
}
