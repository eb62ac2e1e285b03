package cn.beldarix.baseframe.util

import android.content.Context
import cn.beldarix.baseframe.basebean.Area
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.InputStreamReader

/** The choices of the pickers: sexes, and the provinces / cities / districts of area.json. */
class OptionData {
    val mListSex = arrayListOf("男", "女")
    val areaList1 = ArrayList<Area>()
    val areaList2 = ArrayList<ArrayList<Area>>()
    val areaList3 = ArrayList<ArrayList<ArrayList<Area>>>()

    /** (Re)loads the three levels: areaList2[p] are province p's cities, areaList3[p][c] city c's districts. */
    fun getAreaList(context: Context) {
        val provinces: List<Area> = OptionData::class.java.getResourceAsStream("/area.json").use {
            Gson().fromJson(InputStreamReader(it, "UTF-8"), object : TypeToken<List<Area>>() {}.type)
        }
        areaList1.clear()
        areaList2.clear()
        areaList3.clear()
        for (province in provinces) {
            areaList1.add(province)
            val cities = ArrayList(province.child)
            areaList2.add(cities)
            areaList3.add(ArrayList(cities.map { ArrayList(it.child) }))
        }
    }
}
