/*
 * Builds a settings screen whose rows each open another screen or, for clearing the cache and
 * logging out, ask for confirmation in a tip dialog before acting. Every handler except the empty
 * one first checks a fast-click guard, so rapid repeat taps are ignored. The logout row is shown
 * only while logged in, decided both when the view is built and on every resume. Setup ends by
 * showing loading and then, at once, the content view.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.basebean.PersonInfoBean
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.GlideCacheUtil
import cn.beldarix.baseframe.util.StringUtil

import kotlinx.android.synthetic.main.activity_setting.*

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.guide.PhoneCodeActivity
import meldeno.yd.test.module.guide.XieyiActivity
import meldeno.yd.test.module.guide.ZhuxiaoActivity
import meldeno.yd.test.util.LoginUtil

class SettingActivity : AppBaseActivity() {

	override fun getLayoutId(): Int {
		return R.layout.activity_setting
	}

	override fun getEmptyLayout(): View {
		return root_layout
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		initView()
	}

	override fun onResume() {
		super.onResume()
		// Checked again on each resume so the logout row matches any login change made while
		// another screen was in front.
		if (mContext.isLoginOnly) {
			logo_out.visibility = View.VISIBLE
		} else {
			logo_out.visibility = View.GONE
		}
	}

	override fun initView() {
		StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)
		biaoti_text.text = "设置"

		// The cache size is read once here; afterwards the label changes only when clearing sets
		// it to "0KB" without measuring again.
		val cache = GlideCacheUtil.getInstance().getCacheSize(mContext)
		qingchuhuancun.contentText.text = cache
		qingchuhuancun.setOnClickListener {
			if (!FastClickUtil.isFastClick()) {
				val fragment = AppTipDialogFragment.newInstance("确定清除数据缓存？")
				fragment.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
					override fun onConfirmClick() {
						super.onConfirmClick()
						GlideCacheUtil.getInstance().clearImageAllCache(mContext)
						qingchuhuancun.contentText.text = "0KB"
					}
				})
				fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
			}
		}
		zhanghao_safe_text.setOnClickListener {
			if (!isFastClick) {
				AccountSafeActivity.newInstance(mContext)
			}
		}
		genghuanpifu.setOnClickListener {
			if (isFastClick) {

			}
		}
		yonghuxieyi.setOnClickListener {
			if (!isFastClick) {
				// Both agreement rows open the same activity and differ only in the index and
				// title they pass.
				XieyiActivity.newInstance(mContext, 0, "用户协议")
			}
		}
		yinsitiaokuan.setOnClickListener {
			if (!isFastClick) {
				XieyiActivity.newInstance(mContext, 1, "隐私权条款")
			}
		}
		about_us.setOnClickListener {
			if (!isFastClick) {
				AboutUsActivity.newInstance(mContext)
			}
		}
		zhuxiao.setOnClickListener {
			if (!isFastClick) {
				ZhuxiaoActivity.newInstance(mContext)
			}
		}

		if (mContext.isLoginOnly) {
			logo_out.visibility = View.VISIBLE
		} else {
			logo_out.visibility = View.GONE
		}
		logo_out.setOnClickListener {
			if (!mContext.isFastClick) {
				val fragment = AppTipDialogFragment.newInstance("确定退出当前账号？")
				fragment.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
					override fun onConfirmClick() {
						super.onConfirmClick()
						LoginUtil.clearLoginInfo(mContext)
						// The login screen is started before finish() so that, once stored login
						// data is cleared, a screen replaces this one.
						PhoneCodeActivity.newInstance(mContext, 3, "登录", true, true, false, false, true)
						finish()
					}
				})
				fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
			}
		}
        initData()
	}

	private fun initData() {
		// requestData switches straight to the content view, so the loading state lasts no longer
		// than this call.
		showLoading()
		requestData()
	}

   /**
    * Retry goes back through requestData without showing loading first.
    */
   override fun retry() {
       super.retry()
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

	companion object {
		/**
		 * Starts the activity with no extras, so initView needs nothing from the intent.
		 */
		fun newInstance(mContext: Context) {
			mContext.startActivity(Intent(mContext, SettingActivity::class.java))
		}
	}

}
