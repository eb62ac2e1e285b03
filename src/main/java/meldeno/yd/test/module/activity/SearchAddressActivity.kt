/*
 * Lets the user pick a place. The list starts with the saved current location. A search runs the
 * platform Geocoder on a worker thread for the city prefix plus the keyword, then rebuilds mList
 * on the UI thread. Both paths end in showList. Tapping a row posts that SearchAddressEvent on the
 * event bus and closes the screen. mList is the single shared list, so each search or reset
 * replaces its contents wholesale.
 */
package meldeno.yd.test.module.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.basebean.SearchAddressEvent
import cn.beldarix.baseframe.util.AppUtil
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.getCity
import cn.beldarix.baseframe.util.getDistrict
import cn.beldarix.baseframe.util.getLatitude
import cn.beldarix.baseframe.util.getLongitude
import cn.beldarix.baseframe.util.getProvince
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.widget.TypeFaceEditText
import cn.beldarix.baseframe.widget.TypeFaceTextView

import java.util.Locale

import meldeno.yd.test.R
import meldeno.yd.test.base.AppBaseActivity

/**
 * Picks a place: the current location, or a place found by name (within the given city) with the
 * platform geocoder; the choice is posted as SearchAddressEvent.
 */
class SearchAddressActivity : AppBaseActivity() {
    /**
     * City name from the intent, prepended to every search keyword; empty when none was passed.
     */
    private var city = ""
    private val mList = ArrayList<SearchAddressEvent>()
    private lateinit var mAdapter: BaseRecyclerAdapter<SearchAddressEvent>

    override fun getLayoutId(): Int = R.layout.activity_search_address

    override fun getEmptyLayout(): View {
        return findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        city = intent.getStringExtra("city") ?: ""
        initView()
    }

    override fun initView() {
        StringUtil.setFullScreenAndMargin(immersionBar, mContext, findViewById<RelativeLayout>(R.id.header_layout))
        mAdapter = object : BaseRecyclerAdapter<SearchAddressEvent>(R.layout.item_search_address, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                holder.itemView.findViewById<TypeFaceTextView>(R.id.address_name).text = info.addressName
                holder.itemView.findViewById<TypeFaceTextView>(R.id.address_detail).text = info.address
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // The posted object is the row's own SearchAddressEvent, so the receiver gets the
                // fields filled in by showCurrent or search.
                EventBusUtil.post(mList[position])
                finish()
            }
        })
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
        val edit = findViewById<TypeFaceEditText>(R.id.search_edit)
        edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(edit.text.toString().trim())
            false
        }
        findViewById<View>(R.id.search_text).setOnClickListener {
            if (!isFastClick()) search(edit.text.toString().trim())
        }
        showCurrent()
    }

    private fun showCurrent() {
        val sp = mContext.sharedPreferences()
        mList.clear()
        // A stored position of exactly 0 on both axes counts as no known location, and the list
        // then starts empty.
        if (sp.getLatitude() != 0.0 || sp.getLongitude() != 0.0) {
            mList.add(SearchAddressEvent().apply {
                addressName = "当前位置"
                // The display line is province, city and district joined with no separator.
                address = sp.getProvince() + sp.getCity() + sp.getDistrict()
                addressProvince = sp.getProvince()
                addressCity = sp.getCity()
                addressArea = sp.getDistrict()
                latitude = sp.getLatitude()
                longitude = sp.getLongitude()
            })
        }
        showList()
    }

    private fun search(keyword: String) {
        AppUtil.hideInput(mContext as Activity)
        // An empty keyword (after trim) restores the current-location row instead of searching.
        if (keyword.isEmpty()) {
            showCurrent()
            return
        }
        showLoading()
        // Geocoder lookups are synchronous and can block, so they run on a worker from
        // ExecutorObj, and only the list update returns to the UI thread through runOnUiThread.
        ExecutorObj.newExecutorService().execute {
            val found = try {
                // Example: city 杭州 and keyword 西湖 queries 杭州西湖 for at most MAX_RESULT (20)
                // matches. A null result or any exception becomes an empty list, which shows the
                // no-data view.
                Geocoder(mContext, Locale.CHINA).getFromLocationName(city + keyword, MAX_RESULT) ?: emptyList<Address>()
            } catch (e: Exception) {
                emptyList<Address>()
            }
            runOnUiThread {
                mList.clear()
                for (address in found) {
                    mList.add(SearchAddressEvent().apply {
                        // Missing geocoder fields fall back: the name to the keyword, the city to
                        // the requested city, and the rest to empty strings.
                        addressName = address.featureName ?: keyword
                        this.address = address.getAddressLine(0) ?: ""
                        addressProvince = address.adminArea ?: ""
                        addressCity = address.locality ?: city
                        addressArea = address.subLocality ?: ""
                        latitude = address.latitude
                        longitude = address.longitude
                    })
                }
                showList()
            }
        }
    }

    private fun showList() {
        showContentView()
        mAdapter.notifyDataSetChanged()
        // The no-data view is shown for an empty current-location list as well as for an empty
        // search.
        if (mList.isEmpty()) setNoDataView("未找到相关地点")
    }

    companion object {
        /**
         * Upper bound on matches passed to the geocoder per search.
         */
        private const val MAX_RESULT = 20
        fun newInstance(mContext: Context, city: String) {
            mContext.startActivity(Intent(mContext, SearchAddressActivity::class.java).putExtra("city", city))
        }
    }
}
