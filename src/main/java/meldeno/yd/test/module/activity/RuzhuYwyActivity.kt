/*
 * Acts as a hub screen that sends the user to one of five separate sign-up screens through
 * tappable rows. Callers enter through the companion's newInstance, which reads a stored
 * verification status and either shows a tip dialog leading to ShimingxxActivity or starts this
 * activity. On creation, onCreate calls initView, which styles the header, wires the rows and then
 * calls initData. initData shows the loading state, and requestData switches straight to the
 * content view, so the screen never waits on a request. retry reruns requestData.
 */
package meldeno.yd.test.module.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.basebean.PersonInfoBean
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.getShimingStatus
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.widget.TypeFaceTextView
import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.widget.LayoutTextWithEdit

class RuzhuYwyActivity : AppBaseActivity() {

    companion object {

        /**
         * Callers should use this instead of building their own Intent, so the verification check
         * cannot be skipped; mContext supplies both the shared preferences and the fragment
         * manager.
         */
        fun newInstance(mContext: BaseActivity) {
            // Users without real-name verification are asked to verify first
            if (!getShimingStatus(mContext.sharedPreferences())) {
                val dialogTip = AppTipDialogFragment.newInstance("\u60a8\u597d\uff01\u60a8\u8fd8\u6682\u672a\u5b9e\u540d\uff0c\u6839\u636e\u5de5\u4fe1\u90e8\u6709\u5173\u8981\u6c42\u8bf7\u60a8\u5148\u53bb\u5b9e\u540d\u540e\u624d\u80fd\u53d1\u5e03\u4fe1\u606f\uff0c\u611f\u8c22\u60a8\u7684\u914d\u5408\uff0c\u8c22\u8c22\uff01", true,
                        false, "\u53bb\u5b9e\u540d", "\u53d6\u6d88", R.color.main_color, R.color.black)
                // Only the confirm button leads anywhere; any other dismissal does nothing and
                // leaves the user on the calling screen.
                dialogTip.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        ShimingxxActivity.newInstance(mContext)
                    }

                    override fun onDismiss(contentComment: CharSequence) {
                    }
                }
                // The dialog's class name is used as the fragment tag.
                dialogTip.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            } else {
                mContext.startActivity(Intent(mContext, RuzhuYwyActivity::class.java))
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_ruzhu_ywy

    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        // Runs before the rows are wired so the header layout is adjusted for full-screen display.
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById(R.id.header_layout))
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "\u5165\u9a7b\u5f71\u6587\u827a"
        findViewById<LayoutTextWithEdit>(R.id.daoyan).setOnClickListener {
            // Each row ignores taps that isFastClick flags, so a quick double tap does not open
            // the same sign-up screen twice.
            if (isFastClick) return@setOnClickListener
            DaoyanRuzhuActivity.newInstance(mContext)
        }
        findViewById<LayoutTextWithEdit>(R.id.juben).setOnClickListener {
            if (isFastClick) return@setOnClickListener
            JubenRuzhuActivity.newInstance(mContext)
        }
        findViewById<LayoutTextWithEdit>(R.id.yanyuan).setOnClickListener {
            if (isFastClick) return@setOnClickListener
            YanyuanRuzhuActivity.newInstance(mContext)
        }
        findViewById<LayoutTextWithEdit>(R.id.muhourenyuan).setOnClickListener {
            if (isFastClick) return@setOnClickListener
            MuhouryRuzhuActivity.newInstance(mContext)
        }
        findViewById<LayoutTextWithEdit>(R.id.yingshizulin).setOnClickListener {
            if (isFastClick) return@setOnClickListener
            ZulinRuzhuActivity.newInstance(mContext)
        }

        // Called last, after every row listener is set.
        initData()
    }

    private fun initData() {
        // requestData calls showContentView right away, so the loading state is only momentary.
        showLoading()
        requestData()
    }

    override fun retry() {
        super.retry()
        // After the base class handles retry, requestData switches back to the content view.
        requestData()
    }

    private fun initViewData(info: PersonInfoBean) {
    }

    private fun requestData() {
        showContentView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
