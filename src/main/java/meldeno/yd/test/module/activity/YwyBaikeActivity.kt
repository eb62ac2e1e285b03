/*
 * Collects an entry name and a two-level category, then passes both, with the chosen child
 * category id, to CreateBaikeActivity3. On creation the screen shows a loading state and fetches
 * the category tree once. The tree is flattened into index-aligned lists of parent names and
 * per-parent child names, which feed a two-column picker. A pick stores the chosen indices and ids
 * in fields that the confirm button later reads. A delivered FinishEvent closes the screen.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.HttpClient
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.basebean.PersonInfoBean
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.widget.wheelview.OptionsPickerView

import kotlinx.android.synthetic.main.activity_ywy_baike.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.InputContentDialogFragment

class YwyBaikeActivity: AppBaseActivity() {

    companion object {
        /**
         * requestKindList and changeKind only act when given this value; any other type makes them
         * do nothing.
         */
        val TYPE_CITIAOLEIXING = 1
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, YwyBaikeActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ywy_baike
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    /**
     * Fetched category beans; mListKindStrCtlx[i] is the name of entry i, and
     * mListKindStrCtlxItem[i] lists the names of its categoryList in the same order, so picker
     * indices map straight back to these beans.
     */
    private var mListKindCtlx = ArrayList<KindInfoBean>()
    private var mListKindStrCtlx = ArrayList<String>()
    private var mListKindStrCtlxItem = ArrayList<ArrayList<String>>()
    /**
     * Last picked parent and child indices, reused as the picker's initial selection; the id
     * fields stay "0" until a pick is made.
     */
    private var optionKindCtlx = 0
    private var optionKindCtlxItem = 0
    private var categoryIdCtlx = "0"
    private var categoryIdCtlxItem = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Prefills the dialog from the view's hint and current text and writes confirmed content back
     * into the same view; the fast-click check keeps a double tap from stacking two dialogs.
     */
    private fun openInputContentDialog(textView: TextView, maxLength: Int = 200, isInputNumber: Boolean = false) {
        if (!mContext.isFastClick()) {
            val mInputContentDialogFragment = InputContentDialogFragment
                    .newInstance(textView.hint.toString(),
                            textView.text.toString(),
                            maxLength,
                            isInputNumber)
            mInputContentDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    textView.text = content
                }
            })
            mInputContentDialogFragment.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
        }
    }

    /**
     * Delivered on the main thread, so finish() is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FinishEvent) {
        finish()
    }

    class FinishEvent

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, header_layout)
        biaoti_text.text = "影文艺百科"
        citiaoming.setOnClickListener {
            // Uses the defaults: at most 200 characters, non-numeric input.
            openInputContentDialog(citiaoming.contentText)
        }

        citiaofenlei.setOnClickListener {
            // Passing the view makes the picker open after the list arrives if it is not cached
            // yet, or straight away if it is.
            requestKindList(TYPE_CITIAOLEIXING, citiaofenlei.contentText)
        }

        confirm_text.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            // The category text is only written by the picker callback, which sets
            // categoryIdCtlxItem at the same time, so a non-empty category carries the matching
            // child id.
            if (citiaoming.getContentIsEmpty(mContext)
                    || citiaofenlei.getContentIsEmpty(mContext)) {
                return@setOnClickListener
            }
            CreateBaikeActivity3
                    .newInstance(mContext,
                            citiaoming.contentText.text.toString(),
                            citiaofenlei.contentText.text.toString(),
                            categoryIdCtlxItem,
                            null,
                            0)
        }
        // Runs after the listeners are attached, so loading starts with the rows already wired.
        initData()
    }

    private fun initData() {
        showLoading ()
        requestData()
    }

    override fun retry() {
        super.retry()
        // A failed load leaves mListKindStrCtlx empty, so this call sends the request again
        // instead of using the cache.
        requestData()
    }

    private fun initViewData(info: PersonInfoBean) {
    }

    private fun requestData() {
        // Prefetch with no view, so the list is cached but no picker opens.
        requestKindList(TYPE_CITIAOLEIXING)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     *
     * 品类选择
     * */
    private fun requestKindList(type: Int, textView: TextView? = null) {
        AppUtil.hideInput(mContext)
        if (type == TYPE_CITIAOLEIXING) {
            // The list acts as a cache: a request goes out only while it is empty.
            if (mListKindStrCtlx.isEmpty()) {
                mContext.addSub().add(HttpClient.create()
                        .kindListHyPerson(9)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<List<KindInfoBean>>(mContext,this) {
                            override fun next(t: BaseResponse<List<KindInfoBean>>) {
                                // Switches from the loading layout to the content even when data
                                // is null.
                                showContentView()
                                val data = t.data
                                if (data!=null) {
                                    // All three lists are cleared and refilled together to keep
                                    // them index-aligned; e.g. data [A{a1,a2}, B{}] gives names
                                    // [A, B] and items [[a1, a2], []].
                                    mListKindCtlx.clear()
                                    mListKindStrCtlx.clear()
                                    mListKindStrCtlxItem.clear()
                                    mListKindCtlx.addAll(data)
                                    mListKindCtlx.forEach {kind ->
                                        mListKindStrCtlx.add(kind.name)
                                        val strList = ArrayList<String>()
                                        kind.categoryList.forEach {
                                            strList.add(it.name)
                                        }
                                        mListKindStrCtlxItem.add(strList)
                                    }
                                    if (textView!=null) {
                                        changeKindHylx(textView, type)
                                    }
                                }
                            }

                            // Failure is left to HttpObserver; the lists stay empty, so the next
                            // tap on the row fetches again.
                            override fun error(errorInfo: String?) {
                                super.error(errorInfo)
                            }
                        }))
            } else {
                if (textView!=null) {
                    changeKindHylx(textView, type)
                }
            }
        }
    }


    /**
     * 单品类联动选择
     * */
    private fun changeKind(textView: TextView, type: Int) {
        // Single-column variant: sets only the parent index and id and leaves the child fields
        // unchanged.
        if (mContext.isFastClick()) return
        AppUtil.hideInput(mContext)
        if (type == TYPE_CITIAOLEIXING) {
            if (mListKindStrCtlx.isEmpty()) {
                showToast(mContext,"暂无词条类型可选")
            } else {
                val pickerView = AppUtil.initStringPickerView(mContext, optionKindCtlx, mListKindStrCtlx, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
                    textView.text = mListKindStrCtlx[options1]
                    optionKindCtlx = options1
                    categoryIdCtlx = mListKindCtlx[options1].id
                })
                pickerView.show()
            }
        }
    }

    /**
     * 品类联动选择
     * */
    fun changeKindHylx(textView: TextView, type: Int) {
        // Shows a toast instead of a picker when no categories are loaded.
        if (mContext.isFastClick()) return
        AppUtil.hideInput(mContext)
        if (mListKindStrCtlx.isEmpty()) {
            showToast(mContext,"暂无词条类型可选")
        } else {
            val pickerView = AppUtil.initStringPickerView(mContext, optionKindCtlx, optionKindCtlxItem, mListKindStrCtlx, mListKindStrCtlxItem, OptionsPickerView.OnOptionsSelectListener { options1, options2, _, _, _ ->
                val itemName = mListKindStrCtlxItem[options1].getOrNull(options2) ?: return@OnOptionsSelectListener
                textView.text = itemName
                optionKindCtlx = options1
                optionKindCtlxItem = options2
                categoryIdCtlx = mListKindCtlx[options1].id
                // categoryList keeps the order used to build the child names, so options2 selects
                // the same child whose name was shown.
                categoryIdCtlxItem = mListKindCtlx[options1].categoryList[options2].id
            })
            pickerView.show()
        }
    }

}
