package meldeno.yd.test.module.fragment

import android.support.v7.widget.GridLayoutManager

import cn.beldarix.baseframe.basebean.BaseDataBean

/** Each cell spans the columns its bean asks for (spanSizeBase). */
class GridSpanSizeLookup(private val list: List<BaseDataBean>) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return list[position].spanSizeBase
    }
}
