/*
 * Holds mutable location state: coordinates, address and city strings, and optional TextViews that
 * display the address.
 */
package hzy.app.networklibrary.util

import android.widget.TextView

class RefreshLocation{
    var latitude = 0.0
    var longitude = 0.0
    var address = ""
    var addressDesc = ""
    var addressCity = ""
    var addressTipText: TextView? = null
    var addressTipTextCity: TextView? = null
    var city = ""
    var area = ""
}
