/*
 * Keeps a per-user list of shipping address strings in shared preferences as a Gson JSON array and
 * shows it in a RecyclerView. initView loads the saved list into mList, which the adapter reads
 * directly. Adding through an input dialog and deleting after a confirm dialog both change mList;
 * save then writes the whole list back and show refreshes the screen. Pull-to-refresh and
 * load-more are turned off, so the stored list is the only source.
 */
package meldeno.yd.test.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.widget.TypeFaceTextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity
import meldeno.yd.test.module.dialog.AppTipDialogFragment
import meldeno.yd.test.module.dialog.InputContentDialogFragment

/**
 * 我的收货地址: the user's shipping addresses, kept on the device (the backend has no address book);
 * 添加 adds one, a long press deletes one.
 */
class AddressListActivity : AppBaseActivity() {
    /**
     * The adapter is built on this same list, so changes here show after notifyDataSetChanged.
     */
    private val mList = ArrayList<String>()
    private lateinit var mAdapter: BaseRecyclerAdapter<String>

    override fun getLayoutId(): Int = R.layout.activity_recycler_srl

    override fun getEmptyLayout(): View {
        return findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * The user id is part of the key, so each user on the device has a separate list.
     */
    private fun key() = "addressList" + mContext.userID

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById<RelativeLayout>(R.id.header_layout))
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "我的收货地址"
        val add = findViewById<TypeFaceTextView>(R.id.fabiao_text)
        add.text = "添加"
        add.visibility = View.VISIBLE
        add.setOnClickListener {
            // Fast repeat taps are ignored so only one dialog opens.
            if (isFastClick()) return@setOnClickListener
            val dialog = InputContentDialogFragment.newInstance("收货人 手机号 详细地址", "", 100)
            dialog.setMOnDismissListener { address ->
                if (address.isNotEmpty()) {
                    mList.add(address)
                    save()
                }
            }
            dialog.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
        }
        mAdapter = object : BaseRecyclerAdapter<String>(R.layout.item_address_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TypeFaceTextView>(R.id.address_text).text = mList[position]
                holder.itemView.setOnLongClickListener {
                    // Returning true consumes the long press.
                    deleteTip(position)
                    true
                }
            }
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
        val srl = findViewById<SmartRefreshLayout>(R.id.srl)
        srl.isEnableRefresh = false
        srl.isEnableLoadmore = false
        val json = mContext.sharedPreferences().getString(key(), "")
        // The TypeToken gives Gson the List<String> element type; a missing or empty value leaves
        // the list empty.
        if (!json.isNullOrEmpty()) mList.addAll(Gson().fromJson<List<String>>(json, object : TypeToken<List<String>>() {}.type))
        show()
    }

    private fun deleteTip(position: Int) {
        val dialog = AppTipDialogFragment.newInstance("确定删除该地址吗？")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Removes the entry and saves and refreshes only once the user confirms.
                mList.removeAt(position)
                save()
            }
        }
        dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun save() {
        // The whole list is rewritten on each change; apply() writes in the background.
        mContext.sharedPreferences().edit().putString(key(), Gson().toJson(mList)).apply()
        show()
    }

    private fun show() {
        showContentView()
        mAdapter.notifyDataSetChanged()
        // An empty list swaps in the no-data view after the content view was shown.
        if (mList.isEmpty()) setNoDataView("暂无收货地址")
    }

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, AddressListActivity::class.java))
        }
    }
}
