package hzy.app.pickerview

import android.content.Context
import hzy.app.pickerview.wheelview.OptionsPickerView

/**
 * Builds the option pickers: one string column, or linked province / city (/ district) columns.
 */
object PickerDialogUtil {

    /**
     * Passes null second and third lists, so only the first column shows and the listener always
     * gets 0 for option2 and option3.
     */
    fun initStringPickerView(
        context: Context, select: Int, list: List<String>,
        listener: OptionsPickerView.OnOptionsSelectListener, title: String, colorRes: Int
    ): OptionsPickerView<String> =
        initCityPickView(context, select, 0, 0, list, null, null, listener, title, colorRes)

    /**
     * Only builds and fills the picker; the caller still has to call show(). colorRes is a color
     * resource id, not a color value.
     */
    fun <T> initCityPickView(
        context: Context, option1: Int, option2: Int, option3: Int,
        list1: List<T>, list2: List<List<T>>?, list3: List<List<List<T>>>?,
        listener: OptionsPickerView.OnOptionsSelectListener, title: String, colorRes: Int
    ): OptionsPickerView<T> {
        val pickerView = OptionsPickerView<T>(context, listener)
        pickerView.setTitleText(title)
        pickerView.setTitleColor(context.resources.getColor(colorRes))
        pickerView.setPicker(list1, list2, list3)
        // This must come after setPicker: the indices are clamped against the lists just set, so 7
        // on a 3-item column selects index 2.
        pickerView.setSelectOptions(option1, option2, option3)
        return pickerView
    }
}
