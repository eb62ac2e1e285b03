/*
 * A RecyclerView adapter with a single row layout. onCreateViewHolder inflates layoutRes and wraps
 * it through getViewHolder. onBindViewHolder wires the click listeners and then passes the row to
 * initView, which subclasses override. The row count is the size of list, read on every call.
 */
package cn.beldarix.baseframe.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** A list adapter over [list], every row inflated from [layoutRes] and bound by initView. */
abstract class BaseRecyclerAdapter<T>(private val layoutRes: Int, private val list: List<T>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null
        /**
         * The setter is renamed for the JVM because its default name would clash with
         * setOnItemClickListener below, which sets the same field.
         */
        @JvmName("onItemClickListenerProperty") set

    open fun getViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view)

    open fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Subclasses may override either overload; a holder of another type, from an overridden
        // getViewHolder, reaches only this one.
        if (holder is ViewHolder) initView(holder, position)
    }

    open fun initView(holder: ViewHolder, position: Int) {}

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            getViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Listeners are attached at bind time, so rows bound before a listener is set get no click
        // handler until they are bound again.
        onItemClickListener?.let { listener ->
            holder.itemView.setOnClickListener { listener.onItemClickListener(holder.adapterPosition, holder) }
            // Clicks report adapterPosition read when the click happens, not the position bound
            // here, so it follows later moves.
            holder.itemView.setOnLongClickListener {
                listener.onItemLongClickListener(holder.adapterPosition, holder)
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }
        }
        initView(holder, position)
    }

    override fun getItemCount(): Int = list.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)
        /**
         * The default does nothing, but the adapter still consumes the long press.
         */
        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
    }
}
