/*
 * A bottom input sheet built from its arguments: newInstance stores hint, content, maxLength and
 * isInputNumber in a Bundle, onCreate reads them back, and initView applies them to content_edit.
 * A TextWatcher keeps the counter at length/maxLength. The cancel button only dismisses. Submit
 * passes the trimmed text to mOnDismissListener.onConfirmClick and then dismisses. The soft
 * keyboard is requested as soon as the view is created.
 */
package meldeno.yd.test.module.dialog

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.widget.TypeFaceEditText
import cn.beldarix.baseframe.widget.TypeFaceTextView

import meldeno.yd.test.R

/**
 * Edits one text field: shows the field's hint and current text, limits it to maxLength (digits only
 * when isInputNumber) and hands the result to onConfirmClick(content).
 */
class InputContentDialogFragment : BaseDialogFragment() {
    private var hint = ""
    private var content = ""
    /**
     * The value 200 applies both when no arguments were set and when the Bundle lacks maxLength.
     */
    private var maxLength = 200
    private var isInputNumber = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_input_content
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getString returns null for a missing key; the elvis operator keeps the field
            // non-null.
            hint = it.getString("hint") ?: ""
            content = it.getString("content") ?: ""
            maxLength = it.getInt("maxLength", 200)
            isInputNumber = it.getBoolean("isInputNumber")
        }
    }

    /** Takes the confirmed text only. */
    fun setMOnDismissListener(listener: (String) -> Unit) {
        // This replaces any listener set earlier. Only onConfirmClick is overridden, so the other
        // callbacks keep the interface's defaults.
        mOnDismissListener = object : OnDismissListener {
            override fun onConfirmClick(content: String) {
                listener(content)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // SOFT_INPUT_STATE_VISIBLE asks the window to show the keyboard when it gains focus, so
        // typing can start at once.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val edit = mView.findViewById<TypeFaceEditText>(R.id.content_edit)
        val numText = mView.findViewById<TypeFaceTextView>(R.id.text_num_tip_text)
        edit.hint = hint
        // The LengthFilter replaces any existing filters and also cuts text set by setText, so a
        // 250-character content with maxLength 200 shows only its first 200 characters.
        edit.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        if (isInputNumber) edit.inputType = InputType.TYPE_CLASS_NUMBER
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The watcher is registered before setText, so the counter also reflects the
                // prefilled text: content abc with maxLength 200 shows 3/200.
                numText.text = "${s?.length ?: 0}/$maxLength"
            }
        })
        edit.setText(content)
        // This puts the cursor after the prefilled text; edit.text is already filtered, so the
        // index stays within range.
        edit.setSelection(edit.text.length)
        mView.findViewById<View>(R.id.imgBtnCancel).setOnClickListener {
            if (!FastClickUtil.isFastClick()) dismiss()
        }
        mView.findViewById<View>(R.id.btnSubmit).setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                // Trimming can leave an empty string; the listener decides what to do with it, as
                // CommentListFragment does with its toast.
                mOnDismissListener?.onConfirmClick(edit.text.toString().trim())
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        mView.findViewById<View>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<View>(R.id.root_layout).measuredHeight, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_InputMethod)
    }

    companion object {
        fun newInstance(hint: String, content: String, maxLength: Int = 200, isInputNumber: Boolean = false): InputContentDialogFragment {
            val fragment = InputContentDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("hint", hint)
                putString("content", content)
                putInt("maxLength", maxLength)
                putBoolean("isInputNumber", isInputNumber)
            }
            return fragment
        }
    }
}
