/*
 * Shows a dialog where the user types a number and picks a unit, in fee mode or period mode
 * depending on isFeiyong. newInstance packs the arguments into a Bundle, and onCreate reads them
 * back. initView fills mList for the mode and then hands it to the LayoutPickerView with the
 * starting position and tip text. Tapping the number field opens a child
 * InputContentDialogFragment that writes its result back into that field. On submit, the number
 * and unit are joined into one string and passed, with the raw number, picker position and mode,
 * to the dismiss listener before the dialog closes.
 */
package meldeno.yd.test.module.chat

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.showToast

import org.greenrobot.eventbus.EventBus

import meldeno.yd.test.R
import meldeno.yd.test.module.dialog.InputContentDialogFragment
import meldeno.yd.test.widget.LayoutPickerView

class SelectInputDialogFragment : BaseDialogFragment() {

    /**
     * Index of the unit the picker starts on; 0 selects the first entry of mList.
     */
    private var position = 0 // 选择那项时间,弹出默认第一项（元）
    private var isCancel = true // 默认能点击外面空白处关闭弹窗

    private var isFeiyong = true // 默认是费用
    private var tipContent = ""// 提示什么内容

    /**
     * Rebuilt by one of the two init functions in initView and then given to the picker; submit
     * compares the picker position against its size.
     */
    val mList = ArrayList<KindInfoBean>()

    private var isFirstVisible = true

    /**
     * Period units: four entries and no in-person option, so every period choice needs a typed
     * number.
     */
    private fun initListDataZhouqi() {
        mList.clear()
        val zhouqiArray = arrayOf("年","月","天","时")
        zhouqiArray.forEachIndexed { index, s ->
            var typeInfoBean = KindInfoBean()
            typeInfoBean.name = s
            mList.add(typeInfoBean)
        }
    }

    private fun initListDataFeiyong() {
        mList.clear()
        // 面谈 must stay last, because submit treats position mList.size-1 (index 4 here) as the
        // in-person choice that needs no number.
        val feiyongArray = arrayOf("年","月","天","时","面谈")
        feiyongArray.forEachIndexed { index, s ->
            var typeInfoBean = KindInfoBean()
            typeInfoBean.name = s
            mList.add(typeInfoBean)
        }
    }

    companion object {

        /**
         * @param isFeiyong true:为费用选择    false:为周期选择
         */
        fun newInstance(
                tipContent : String,
                position: Int,
                isFeiyong : Boolean,
                isCancel: Boolean = true ): SelectInputDialogFragment {
            val fragment = SelectInputDialogFragment()
            val bundle = Bundle()
            bundle.putString("tipContent", tipContent)
            bundle.putInt("position", position)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isFeiyong", isFeiyong)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return root_layoutOf()
    }

    private fun root_layoutOf(): LinearLayout {
        // Needs mView already inflated with a root_layout LinearLayout; the non-null cast throws
        // if the lookup yields null.
        return mView?.findViewById<LinearLayout>(R.id.root_layout) as LinearLayout
    }

    //region 生命周期
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the field defaults stay: fee mode, cancelable, position 0 and an empty
        // tip.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            isFeiyong = it.getBoolean("isFeiyong")
            tipContent = it.getString("tipContent")
            this.position = it.getInt("position")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_select_input
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView() && isVisibleToUser && isFirstVisible) {
            isFirstVisible = false

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //输入法弹出时不调整弹窗布局
        dialog!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }
    //endregion

    //region 初始化View
    override fun initView(mView: View) {
        val layout_pick_view = mView.findViewById<LayoutPickerView>(R.id.layout_pick_view)

        this.dialog!!.setCanceledOnTouchOutside(isCancel)
        // Returning true for BACK when the dialog is not cancelable consumes the key so the dialog
        // stays open; otherwise the key is passed on.
        this.dialog!!.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        // Touching view_temp dismisses on ACTION_DOWN only when isCancel is true. Returning false
        // leaves the touch unconsumed.
        mView.findViewById<View>(R.id.view_temp).setOnTouchListener { _, event ->
            if (isCancel && event.action == MotionEvent.ACTION_DOWN) dismiss()
            false
        }

        mView.findViewById<ImageButton>(R.id.imgBtnCancel).setOnClickListener {
            if (!FastClickUtil.isFastClick()){
                dismiss()
            }
        }

        // Hint and unit list follow the mode; this must run before setData below, which receives
        // mList.
        if (isFeiyong) {
            //费用
            layout_pick_view.getTipNumText().hint = "请输入(元)"
            initListDataFeiyong()
        } else {
            layout_pick_view.getTipNumText().hint = "请输入"
            initListDataZhouqi()
        }

        mView.findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            if (!FastClickUtil.isFastClick()){
                var str = layout_pick_view.getTipNumText().text.toString()
                // Fee mode: choosing the last unit sends 面谈 whatever was typed, so an empty field
                // is allowed. Otherwise an empty field shows a toast and keeps the dialog open,
                // and 500 with unit 月 becomes 500元/月.
                if (isFeiyong){
                    //费用
                    if (layout_pick_view.getPosition() == mList.size-1){
                        //面谈
                        str = "面谈"
                    }else{
                        if (str.isEmpty()){
                            mContext!!.showToast("请输入拍摄费用")
                            return@setOnClickListener
                        }else{
                            str += "元/"+layout_pick_view.getName()
                        }
                    }
                }else{
                    //周期
                    if (str.isEmpty()){
                        mContext!!.showToast("请输入拍摄时间")
                        return@setOnClickListener
                    }else{
                        // Period mode appends the unit with no separator, so 3 with 天 gives 3天.
                        str += layout_pick_view.getName()
                    }

                }
                // Reached only after validation passes; if no listener is set, the value is
                // dropped but the dialog still closes.
                val mOnDismissListener = getMOnDismissListener()
                mOnDismissListener?.onConfirmClick(str,
                    layout_pick_view.getTipNumText().text.toString(),//不带类型
                    layout_pick_view.getPosition(),
                    isFeiyong)

                dismiss()
            }
        }

        // The picker is filled last, after mList has been built for the current mode.
        layout_pick_view.setData(mContext!!,mList,position,tipContent)

        layout_pick_view.getTipNumText().setOnClickListener {
            // Opens number-only input capped at 11 characters; the confirmed text replaces this
            // field's contents.
            openInputContentDialog( layout_pick_view.getTipNumText(), 11,true)
        }
    }

    fun openInputContentDialog(textView: TextView, maxLength: Int = 200,isInputNumber : Boolean = false) {
        // A null mContext counts as not a fast click, so the child dialog still opens.
        if (!(mContext?.isFastClick() ?: false) ){
            // The field's hint and current text are passed as the first two arguments, so editing
            // starts from the existing value.
            InputContentDialogFragment.newInstance(textView.hint.toString(), textView.text.toString(),maxLength,isInputNumber).run {
                setClearAlpha(false)
                setMOnDismissListener(object : OnDismissListener{
                    override fun onConfirmClick(content: String) {
                        textView.text = content
                    }
                })
                show(childFragmentManager,InputContentDialogFragment::class.java.getName())
            }
        }
    }

    override fun onStart() {
        // Clears every sticky event on the default EventBus each time the dialog starts, before
        // the base onStart runs.
        EventBus.getDefault().removeAllStickyEvents()
        super.onStart()
        setDefaultHeight()
    }

    //region 请求接口
    private fun initData() {
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()){

        }
    }

    override fun retry() {
        super.retry()

    }
    //endregion
}
