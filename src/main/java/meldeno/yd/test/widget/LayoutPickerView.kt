/*
 * A fixed-height picker that inflates layout_pick_view, fills its RecyclerView with the names of
 * KindInfoBean items and lets a PickerLayoutManager report which row is selected. setData must be
 * called before the list appears, because it builds the adapter on first use. After that, the
 * layout manager's selection listener keeps position and name in step with the chosen row, and
 * callers read them back through getPosition and getName. A separate tip text view shows a string
 * the caller passes in.
 */
package meldeno.yd.test.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.widget.TypeFaceTextView
import cn.beldarix.baseframe.widget.layoutmanage.PickerLayoutManager

import java.util.ArrayList

import meldeno.yd.test.R

class LayoutPickerView constructor(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
    private lateinit var view: View
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Index of the selected row in the list given to the first setData call; it stays 0 until the
     * layout manager reports a selection.
     */
    @get:JvmName("positionValue")
    var position = 0
    /**
     * Name of the selected row, empty until the first selection is reported.
     */
    @get:JvmName("nameValue")
    var name = ""

    fun getPosition(): Int = position

    fun getName(): String = name
    init {
        init(mContext, attributeSet)
    }

    private fun init(mContext: Context, attrs: AttributeSet?) {
        // Inflating with this as root returns this view, so view is the picker itself and the
        // params below size the whole picker: full width and the height StringUtil.dp2px(240f)
        // returns.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_pick_view, this);
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StringUtil.dp2px(240f))
    }

    fun getTipNumText() : TextView {
        return view.findViewById<TypeFaceTextView>(R.id.tip_num_text)
    }

    /**
     * The first call builds the adapter around list and binds it to the RecyclerView; later calls
     * keep that adapter and only ask it to redraw. Every call then asks the RecyclerView to scroll
     * to position, so 3 brings the fourth row into view, and sets the tip text.
     */
    fun setData(baseActivity: BaseActivity,list: ArrayList<KindInfoBean>, position: Int, tipNumText : String) {
        if (mAdapter == null) {
            mAdapter = initMainRecyclerAdapter(baseActivity,view.findViewById(R.id.recycler_view_pick),list)
        } else {
            mAdapter?.notifyDataSetChanged()
        }
        view.findViewById<RecyclerView>(R.id.recycler_view_pick).scrollToPosition(position)
        getTipNumText().text = tipNumText
    }
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        val  mAdapter =object : BaseRecyclerAdapter<KindInfoBean>(R.layout.item_pick_view, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val info = list[position]
                    val view = holder.itemView

                    val nameText = view.findViewById<TypeFaceTextView>(R.id.pick_text_item)
                    nameText.text = info.name
                }
            }

        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Tapping a row other than the stored selection scrolls to it; tapping the row
                // already selected does nothing.
                if (this@LayoutPickerView.position != position) {
                    findViewById<RecyclerView>(R.id.recycler_view_pick).scrollToPosition(position)
                }
            }

        })
        // orientation 1 = vertical
        val pickerLayoutManager = PickerLayoutManager(baseActivity, recyclerView, 1,
                false, 5,0f, false, false)
        // Stores the reported index and reads the name from the same list the adapter binds, so
        // position and name always describe one row.
        pickerLayoutManager.setOnSelectedViewListener { view, position ->
            this.position = position
            name = list[position].name
            LogUtil.show("=position:$position===view.pick_text_item?.text:${view.findViewById<TypeFaceTextView>(R.id.pick_text_item)?.text}====list[position].name:${list[position].name}","pick")
        }
        val defaultItemAnimator = recyclerView.itemAnimator
        // Change animations run in zero time, so a changed row redraws at once without a
        // cross-fade.
        defaultItemAnimator.changeDuration = 0
        recyclerView.layoutManager = pickerLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
}
