/*
 * Recycler adapter that fills each category cell with an icon resource and a name. The base class
 * receives layoutId and data, while initView reads its rows from the separate list argument.
 */
package meldeno.yd.test.module.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.widget.TypeFaceTextView

import java.util.ArrayList

import meldeno.yd.test.R

/**
 * 类别引用的adapter
 */
internal class KindRecyclerAdapter(private val list: ArrayList<KindInfoBean>, layoutId: Int,
                          data: List<KindInfoBean>) : BaseRecyclerAdapter<KindInfoBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // getViewHolder always builds MainViewHolder, so this check passes for holders made here.
        // Any other holder is left unfilled.
        if(holder is MainViewHolder){
           val view = holder.itemView
            // Reads from list, not from the data given to the base class, so position must be a
            // valid index in list.
            val info = list[position]
            val imageView = view.findViewById<ImageView>(R.id.kind_img)
            imageView.setImageResource(info.imgResources)
            val textView = view.findViewById<TypeFaceTextView>(R.id.kind_text)
            textView.text = info.name
        }
    }

}
