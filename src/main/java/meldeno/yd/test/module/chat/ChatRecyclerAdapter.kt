/*
 * Turns a list of MessageBean into chat rows, inflating one of thirteen layouts chosen by view
 * type and leaving holder creation and row content to subclasses through getViewHolder and
 * initView. onCreateViewHolder maps a type constant to its layout, then onBindViewHolder attaches
 * a click handler, an optional long-click handler, and passes the header-adjusted index to
 * initView. isLongClick must be set before rows are bound, because the long-click handler is
 * attached only during binding.
 */
package meldeno.yd.test.module.chat

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.baseframe.widget.headerrecycler.BaseRecyclerViewAdapter

/**
 * 聊天消息适配器，按消息类型加载不同布局
 */
abstract class ChatRecyclerAdapter(
        private val layoutResourceTip: Int,
        private val layoutResourceLeftText: Int,
        private val layoutResourceRightText: Int,
        private val layoutResourceLeftPhoto: Int,
        private val layoutResourceRightPhoto: Int,
        private val layoutResourceLeftVoice: Int,
        private val layoutResourceRightVoice: Int,
        private val layoutResourceLeftVod: Int,
        private val layoutResourceRightVod: Int,
        private val layoutResourceLeftLocation: Int,
        private val layoutResourceRightLocation: Int,
        private val layoutResourceLeftMoney: Int,
        private val layoutResourceRightMoney: Int,
        open val list: List<MessageBean>) : BaseRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    /**
     * Java callers see the setter as setIsLongClick; setting this back to false does not remove
     * long-click handlers already attached to bound rows.
     */
    @set:JvmName("setIsLongClick")
    var isLongClick: Boolean = false
    private var mListener: OnItemClickListener? = null

    var keyWord = ""
    /**
     * Only calls the base class, so the type values that reach onCreateViewHolder come from there.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View?
        when (viewType) {
            ITEM_TYPE_TIP -> view = LayoutInflater.from(parent.context).inflate(layoutResourceTip, parent, false)
            ITEM_TYPE_LEFT_TEXT -> view = LayoutInflater.from(parent.context).inflate(layoutResourceLeftText, parent, false)

            ITEM_TYPE_RIGHT_TEXT -> view = LayoutInflater.from(parent.context).inflate(layoutResourceRightText, parent, false)
            ITEM_TYPE_LEFT_PHOTO -> view = LayoutInflater.from(parent.context).inflate(layoutResourceLeftPhoto, parent, false)
            ITEM_TYPE_RIGHT_PHOTO -> view = LayoutInflater.from(parent.context).inflate(layoutResourceRightPhoto, parent, false)
            ITEM_TYPE_LEFT_VOICE -> view = LayoutInflater.from(parent.context).inflate(layoutResourceLeftVoice, parent, false)
            ITEM_TYPE_RIGHT_VOICE -> view = LayoutInflater.from(parent.context).inflate(layoutResourceRightVoice, parent, false)
            ITEM_TYPE_LEFT_VOD -> view = LayoutInflater.from(parent.context).inflate(layoutResourceLeftVod, parent, false)

            ITEM_TYPE_LEFT_LOCATION -> view = LayoutInflater.from(parent.context).inflate(layoutResourceLeftLocation, parent, false)
            ITEM_TYPE_RIGHT_LOCATION -> view = LayoutInflater.from(parent.context).inflate(layoutResourceRightLocation, parent, false)
            ITEM_TYPE_LEFT_MONEY -> view = LayoutInflater.from(parent.context).inflate(layoutResourceLeftMoney, parent, false)
            ITEM_TYPE_RIGHT_MONEY -> view = LayoutInflater.from(parent.context).inflate(layoutResourceRightMoney, parent, false)
            // This branch and the fallback below both inflate the right video layout, so any
            // unlisted type, such as 0, shows as a right video row.
            ITEM_TYPE_RIGHT_VOD -> view = LayoutInflater.from(parent.context).inflate(layoutResourceRightVod, parent, false)
            else -> view = LayoutInflater.from(parent.context).inflate(layoutResourceRightVod, parent, false)
        }
        // Whatever subclass holder is returned here is the one later passed to initView.
        return getViewHolder(view)
    }

    abstract fun getViewHolder(view: View): RecyclerView.ViewHolder

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The index is looked up when the click happens, not when the row is bound, so it still
        // matches the list after rows above it move.
        holder.itemView.setOnClickListener {
            if (mListener != null) {
                mListener?.onItemClickListener(getRealPosition(holder), holder)
            }
        }
        if (isLongClick) {
            holder.itemView.setOnLongClickListener {
                if (mListener != null) {
                    mListener?.onItemLongClickListener(getRealPosition(holder), holder)
                }
                // Returning true consumes the long press, so a normal click is not also fired.
                true
            }
        }
        // Uses the header-adjusted index instead of the raw position parameter, so subclasses can
        // index list directly.
        initView(holder, getRealPosition(holder))
    }

    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)

    /**
     * With a header, adapter position 5 becomes list index 4 and the header row itself becomes -1;
     * a holder with no position (-1) becomes -2.
     */
    fun getRealPosition(holder: RecyclerView.ViewHolder): Int {
        return if (isAddHeader())
            holder.adapterPosition - 1
        else
            holder.adapterPosition
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * The long-click method has an empty default body, so implementers only have to handle plain
     * clicks.
     */
    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)

        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    /**
     * Counts list entries only; no extra row for a header is added here.
     */
    override fun getItemCount(): Int {

        return list.size
    }

    /**
     * Type values run from 1 to 13, with 0xA to 0xD being 10 to 13.
     */
    companion object {
        const val ITEM_TYPE_TIP = 0x1
        const val ITEM_TYPE_LEFT_TEXT = 0x2
        const val ITEM_TYPE_RIGHT_TEXT = 0x3
        const val ITEM_TYPE_LEFT_PHOTO = 0x4
        const val ITEM_TYPE_RIGHT_PHOTO = 0x5
        const val ITEM_TYPE_LEFT_VOICE = 0x6
        const val ITEM_TYPE_RIGHT_VOICE = 0x7
        const val ITEM_TYPE_LEFT_VOD = 0x8
        const val ITEM_TYPE_RIGHT_VOD = 0x9

        const val ITEM_TYPE_LEFT_LOCATION: Int = 0xA
        const val ITEM_TYPE_RIGHT_LOCATION: Int = 0xB
        const val ITEM_TYPE_LEFT_MONEY: Int = 0xC
        const val ITEM_TYPE_RIGHT_MONEY: Int = 0xD
    }
}
