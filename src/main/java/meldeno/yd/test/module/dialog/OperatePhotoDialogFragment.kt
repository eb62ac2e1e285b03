/*
 * A centered two-row choice dialog on the photo-select layout. delete_text always offers the
 * large-picture view as TYPE_VIEW, and jubao_text offers replacing the background as TYPE_REPLACE.
 * Each row reports its type through mOnDismissListener.onDismissClick and dismisses. The replace
 * row is hidden unless newInstance was given isMine true.
 */
package meldeno.yd.test.module.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.R

/**
 * Choices for a profile photo: view it (0) or, on one's own profile, replace it (1).
 */
class OperatePhotoDialogFragment : BaseDialogFragment() {
    private var isMine = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_photo_select
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments count as not mine, which hides the replace row.
        isMine = arguments?.getBoolean("isMine") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        choice(mView.findViewById(R.id.delete_text), "查看大图", TYPE_VIEW)
        choice(mView.findViewById(R.id.jubao_text), "更换背景", TYPE_REPLACE)
        // GONE rather than INVISIBLE, so the row takes no space and the height measured in onStart
        // covers only the view row.
        if (!isMine) mView.findViewById<View>(R.id.jubao_text).visibility = View.GONE
    }

    private fun choice(textView: TypeFaceTextView, text: String, type: Int) {
        textView.text = text
        textView.setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                // No type field is kept, so the listener is the only place where the choice
                // appears.
                mOnDismissListener?.onDismissClick(type)
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        mView.findViewById<View>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<View>(R.id.root_layout).measuredHeight, Gravity.CENTER,
                ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    companion object {
        const val TYPE_VIEW = 0
        const val TYPE_REPLACE = 1
        fun newInstance(isMine: Boolean): OperatePhotoDialogFragment {
            val fragment = OperatePhotoDialogFragment()
            fragment.arguments = Bundle().apply { putBoolean("isMine", isMine) }
            return fragment
        }
    }
}
