/*
 * Loads the bundled region JSON once into three parallel lists that a cascading picker indexes by
 * province and then by city.
 */
package hyz.app.gaodemaplibrary

import android.content.Context
import com.google.gson.Gson

/**
 * 省市区三级数据，城市选择器使用
 */
object OptionData {
    /**
     * areaList2[i] holds the cities of areaList1[i], and areaList3[i][j] holds the districts of
     * areaList2[i][j].
     */
    val areaList1 = ArrayList<Area>()
    val areaList2 = ArrayList<ArrayList<Area>>()
    val areaList3 = ArrayList<ArrayList<ArrayList<Area>>>()

    /**
     * 读取省市区数据，只读一次，可在子线程调用
     */
    @Synchronized
    fun getAreaList(context: Context) {
        // A non-empty province list means an earlier call already loaded the data, so later calls
        // return at once.
        if (areaList1.isNotEmpty()) return
        // The relative name resolves against this class's package, and a missing file throws at
        // the !!.
        val json = OptionData::class.java.getResourceAsStream("area.json")!!.reader().use { it.readText() }
        Gson().fromJson(json, Array<Area>::class.java).forEach { province ->
            areaList1.add(province)
            areaList2.add(ArrayList(province.child))
            areaList3.add(province.child.mapTo(ArrayList()) { ArrayList(it.child) })
        }
    }
}
