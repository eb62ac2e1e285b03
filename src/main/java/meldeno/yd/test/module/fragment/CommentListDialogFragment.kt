/*
 * Shows a bottom-sheet dialog that hosts a CommentListFragment for one object id and event type.
 * newInstance packs objectId, eventType and isCancel into the arguments, and onCreate reads them
 * back before any view work. initView applies isCancel to outside touches and the back key, wires
 * the close button and places the comment list into fragment_layout. Each onStart sizes the
 * sheet's parent view to three quarters of the screen height and opens it fully expanded.
 */
package meldeno.yd.test.module.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import cn.beldarix.baseframe.base.App
import cn.beldarix.baseframe.base.BaseSheetDialogFragment
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.viewSetLayoutParamsWh

import org.greenrobot.eventbus.EventBus

import meldeno.yd.test.R

class CommentListDialogFragment : BaseSheetDialogFragment(){

	/**
	 * objectId and eventType are passed unchanged to CommentListFragment.newInstance; their
	 * defaults only hold if no arguments bundle exists.
	 */
	private var objectId=0
	/**
	 * When false, neither a touch outside nor the back key closes the dialog; only the close
	 * button does.
	 */
	private var isCancel = true
	private var eventType=""

	companion object {
		fun newInstance(objectId: Int, eventType: String,isCancel: Boolean = true): CommentListDialogFragment {
			val fragment= CommentListDialogFragment()
			val args = Bundle()
			args.putBoolean("isCancel", isCancel)
			args.putString("eventType", eventType)
			args.putInt("objectId",objectId)
			fragment.setArguments(args)
			return fragment
		}
	}


	override fun getEmptyLayout(): View {
		return (getMView()!!.findViewById(R.id.root_layout) as LinearLayout)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val bundle = getArguments()
		if (bundle != null) {
			isCancel = bundle.getBoolean("isCancel")
			eventType = bundle.getString("eventType")
			objectId=bundle.getInt("objectId")
		}
	}


	override fun getLayoutId(): Int {
		return R.layout.fragment_dialog_comment_list
	}



	/**
	 * Lazy loading builds the root only after the view exists, when the fragment becomes visible
	 * and the root is not built yet, so repeated visibility changes do not rebuild it.
	 */
	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)
		if (isInitView()) {
			if (isVisibleToUser && !isInitRoot()) {
				initRootLayout()
				initData()
			}
		}
		/**
		 * 懒加载
		 */
	}

	override fun onDestroy() {
		super.onDestroy()

	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		initRootLayout()
		initData()

		return getMView()
	}

	override fun initView(mView: View) {
		LogUtil.show("========initview", "height")

		dialog.setCanceledOnTouchOutside(isCancel)

		//设置点击监听事件，去掉回退事件
		dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
			override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
				// Returning true consumes the back key so the default dismiss never runs; other
				// keys, and back while isCancel is true, fall through with false.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (!isCancel) {
						return true; // 不执行默认操作
					}
				}
				return false
			}

		})


		mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View) {
				// A click that FastClickUtil reports as too fast is ignored; otherwise the dialog
				// dismisses.
				if (FastClickUtil.isFastClick()) {

				} else {
					dismiss()
				}
			}
		})
		// replace keeps a single list in fragment_layout, and commitAllowingStateLoss lets the
		// commit go through even after state was saved, at the risk of it not being restored.
		val commentListFragment = CommentListFragment.newInstance(eventType,objectId,true,false)
			  childFragmentManager.beginTransaction().replace(R.id.fragment_layout, commentListFragment)
          .commitAllowingStateLoss()

	}


	private fun initData() {

	}

	override fun onResume() {
		super.onResume()

		when (isInitRoot()) {
			false -> {
			}
			else -> {}
		}
	}

	override fun onStart() {
		super.onStart()

		// This clears every sticky event on the default bus, not only ones tied to this dialog,
		// each time the dialog starts.
		EventBus.getDefault().removeAllStickyEvents()

		setDialogHeight()

		// Integer math: with displayH 1920 this gives 1920 - 480 = 1440 px.
		var h = App.displayH -App.displayH/4
		// The bottom sheet container is the parent of this fragment's root; it is resized only
		// when that parent is a View.
		var bottomSheet = getMView()!!.getParent()
		if (bottomSheet != null && bottomSheet is View) {
			bottomSheet.viewSetLayoutParamsWh(LinearLayout.LayoutParams.MATCH_PARENT, h)
			val behavior = BottomSheetBehavior.from(bottomSheet)
			if (behavior != null) {
				// Skipping the collapsed state means the sheet opens at full height and, when
				// dragged down, hides instead of stopping at a peek height.
				behavior!!.setSkipCollapsed(true)
				behavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)
			}
		}

	}
}
