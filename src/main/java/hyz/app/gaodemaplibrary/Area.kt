/*
 * A region tree node for wheel pickers, where each entry shows only its name.
 */
package hyz.app.gaodemaplibrary

import hzy.app.pickerview.wheelview.IPickerViewData

/**
 * 省市区，id为行政区划代码，child为下一级
 */
class Area(var id: String = "", var name: String = "", var child: ArrayList<Area> = ArrayList()) : IPickerViewData {
    override fun getPickerViewText(): String = name
}
