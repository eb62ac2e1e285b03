/*
 * Fills a like, comment, share and more-options bar from a data bean and sends its clicks back to
 * the passed activity. setData does nothing unless the bean is a DataInfoBean. The activity
 * handles the like and block requests and supplies the fragment manager for the options dialog.
 */
package meldeno.yd.test.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.basebean.BaseDataBean
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.R
import meldeno.yd.test.module.activity.YijianFankuiActivity
import meldeno.yd.test.module.chat.UserMoreTipDialogFragment

class LayoutLikeComment(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
	private lateinit var view: View
	init {
		init(mContext)
	}

	private fun init(mContext: Context) {
		view = LayoutInflater.from(mContext).inflate(R.layout.item_dianzan_comment_layout, this)
		view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
	}

	/**
	 * Each count that is null or empty shows as "0".
	 */
	fun setData(info: BaseDataBean,mContext: BaseActivity,eventType:String,isFromActivity:Boolean = false) {
		if(info is DataInfoBean){

			// The like view is selected for any nonzero isPraise, for example 1. It is unselected
			// for 0.
			view.findViewById<TypeFaceTextView>(R.id.dianzan_text_bot).isSelected = (info.isPraise != 0)
			view.findViewById<TypeFaceTextView>(R.id.dianzan_text_bot).text = if(info.praiseNum.isNullOrEmpty()) "0" else info.praiseNum!!
			view.findViewById<TypeFaceTextView>(R.id.dianzan_text_bot).setOnClickListener {
				if (!mContext.isFastClick()) {
					// isFastClick drops rapid repeated taps. The like view itself is passed to
					// requestLike along with eventType.
					mContext.requestLike(0,info.id,view.findViewById<TypeFaceTextView>(R.id.dianzan_text_bot),eventType)
				}
			}
			view.findViewById<TypeFaceTextView>(R.id.pinglun_text_bot).text = if(info.commentNum.isNullOrEmpty()) "0" else info.commentNum!!
			view.findViewById<TypeFaceTextView>(R.id.share_text_bot).text = if(info.forwardNum.isNullOrEmpty()) "0" else info.forwardNum!!
			view.findViewById<ImageView>(R.id.more_text_bot).setOnClickListener {
				if (!mContext.isFastClick()) {
					val tipDialog = UserMoreTipDialogFragment.newInstance()
					tipDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
						override fun onDismissClick(type: Int) {
							// Dialog result 1 opens the feedback screen for this item. Result 2
							// sends the block request with a flag of 1 when isFromActivity is true
							// and 0 otherwise. Any other result does nothing.
							when (type) {
								1 -> {
									YijianFankuiActivity.newInstance(mContext, true,info.id, YijianFankuiActivity.TYPE_ZIXUN)
								}
								2 -> {
									mContext.requestPingbi(info.id,info.userInfo.userId,eventType,if(isFromActivity) 1 else 0)
								}
							}

						}
					})
					tipDialog.show(mContext.supportFragmentManager, UserMoreTipDialogFragment::class.java.name)
				}
			}

		}
	}

}
