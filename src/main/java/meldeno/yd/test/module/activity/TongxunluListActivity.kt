/*
 * Lists the phone's contacts as name and number pairs and lets the user send each one an SMS
 * invitation. initView builds the adapter, then loads the contacts at once if READ_CONTACTS is
 * granted, or asks for it, with onRequestPermissionsResult finishing that path. Pull-to-refresh
 * reloads the same query. The invitation opens an SMS composer addressed to the number, with the
 * text and a share link built from the user's token and id filled in.
 */
package meldeno.yd.test.module.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity

/**
 * 通讯录: the phone's contacts; 邀请 sends one an SMS inviting them to the app with one's share link.
 */
class TongxunluListActivity : AppBaseActivity() {
    /**
     * One row per phone number: first is the display name, second is the number. A contact with
     * several numbers appears once per number.
     */
    private val mList = ArrayList<Pair<String, String>>()
    private lateinit var mAdapter: BaseRecyclerAdapter<Pair<String, String>>

    override fun getLayoutId(): Int = R.layout.activity_recycler_srl

    override fun getEmptyLayout(): View {
        return findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById<RelativeLayout>(R.id.header_layout))
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "通讯录"
        mAdapter = object : BaseRecyclerAdapter<Pair<String, String>>(R.layout.item_person_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                val view = holder.itemView
                view.findViewById<TypeFaceTextView>(R.id.name_person).text = info.first
                view.findViewById<TypeFaceTextView>(R.id.sign_person).text = info.second
                val invite = view.findViewById<TypeFaceTextView>(R.id.care_text_person)
                invite.text = "邀请"
                invite.setOnClickListener { if (!isFastClick()) invite(info.second) }
            }
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
        val srl = findViewById<SmartRefreshLayout>(R.id.srl)
        // All contacts are read in one query, so there is no next page.
        srl.isEnableLoadmore = false
        srl.setOnRefreshListener {
            loadContacts()
            // The query runs synchronously on the UI thread, so the refresh is finished right
            // after it returns.
            srl.finishRefresh()
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), REQUEST_CONTACTS)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are left to the base class only.
        if (requestCode != REQUEST_CONTACTS) return
        // An empty grantResults happens when the request is cancelled, and it is treated as a
        // denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts()
        } else {
            setNoDataView("请允许读取通讯录")
        }
    }

    private fun loadContacts() {
        mList.clear()
        // Sorted by display name. A null cursor leaves the list empty, and use closes the cursor
        // when done.
        contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)?.use { cursor ->
            while (cursor.moveToNext()) {
                // Columns 0 and 1 follow the projection order above, name then number; nulls
                // become empty strings.
                mList.add(Pair(cursor.getString(0) ?: "", cursor.getString(1) ?: ""))
            }
        }
        showContentView()
        mAdapter.notifyDataSetChanged()
        if (mList.isEmpty()) setNoDataView("通讯录暂无联系人")
    }

    private fun invite(phone: String) {
        // The link is url_base_format filled with the share page, the user's token and the user
        // id.
        val link = getString(R.string.url_base_format, "ywy_share.html", mContext.token, mContext.userID.toString())
        // smsto: addresses the message to that number, and sms_body fills in the text.
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone"))
                .putExtra("sms_body", "邀请您一起来下载" + getString(R.string.app_name) + "，现在下载注册即可获得100积分 " + link))
    }

    companion object {
        /**
         * Request code matched in onRequestPermissionsResult.
         */
        private const val REQUEST_CONTACTS = 11
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, TongxunluListActivity::class.java))
        }
    }
}
