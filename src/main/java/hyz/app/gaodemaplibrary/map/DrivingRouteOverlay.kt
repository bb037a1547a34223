/*
 * Draws a route search result on the map: start and end markers, one polyline per step, and
 * optional markers where steps join. Set the node and colour options before calling addToMap,
 * which first clears whatever it drew before, so repeated calls do not stack. zoomToSpan fits the
 * camera to all route points, and removeFromMap deletes everything that addToMap recorded.
 */
package hyz.app.gaodemaplibrary.map

import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DrivePath
import hyz.app.gaodemaplibrary.R

/**
 * 驾车路线图层：起点、终点标记和各路段的连线
 */
class DrivingRouteOverlay(private val context: Context, private val aMap: AMap?, private val drivePath: DrivePath,
                          private val start: LatLonPoint, private val end: LatLonPoint,
                          private val throughPointList: List<LatLonPoint>?) {
    /**
     * Read only when addToMap runs, so changing it later has no effect until the next addToMap.
     */
    private var nodeIconVisible = true
    private var isColorfulline = false
    /**
     * Every marker and polyline this overlay added, kept so that removeFromMap can take them off
     * again.
     */
    private val markers = ArrayList<Marker>()
    private val polylines = ArrayList<Polyline>()

    fun setNodeIconVisibility(visible: Boolean) {
        nodeIconVisible = visible
    }

    //是否用颜色展示交通拥堵情况，没有路况信息时全程按畅通显示
    fun setIsColorfulline(colorful: Boolean) {
        isColorfulline = colorful
    }

    fun addToMap() {
        val map = aMap ?: return
        // The earlier drawing is cleared, so a second call replaces the route rather than doubling
        // it.
        removeFromMap()
        markers.add(map.addMarker(MarkerOptions().position(start.toLatLng())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_start))))
        markers.add(map.addMarker(MarkerOptions().position(end.toLatLng())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_end))))
        drivePath.steps.forEachIndexed { index, step ->
            val points = step.polyline.map { it.toLatLng() }
            // Each step after the first gets a default marker at its first point; step 0 is
            // skipped.
            if (nodeIconVisible && index > 0) markers.add(map.addMarker(MarkerOptions().position(points.first())))
            // With colour on, every step uses COLOR_SMOOTH because no traffic data is read;
            // otherwise every step uses COLOR_ROUTE.
            polylines.add(map.addPolyline(PolylineOptions().addAll(points).width(18f)
                    .color(if (isColorfulline) COLOR_SMOOTH else COLOR_ROUTE)))
        }
    }

    fun zoomToSpan() {
        val map = aMap ?: return
        val builder = LatLngBounds.builder().include(start.toLatLng()).include(end.toLatLng())
        // Every step point is included as well as both ends, so curves that bend outward stay in
        // view.
        drivePath.steps.forEach { step -> step.polyline.forEach { builder.include(it.toLatLng()) } }
        // 50 is the padding in pixels kept around the bounds.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50))
    }

    fun removeFromMap() {
        // Items are removed from the map before the lists are cleared, so the overlay can be drawn
        // again.
        markers.forEach { it.remove() }
        polylines.forEach { it.remove() }
        markers.clear()
        polylines.clear()
    }

    /**
     * Converts the search SDK's LatLonPoint into the map SDK's LatLng type.
     */
    private fun LatLonPoint.toLatLng() = LatLng(latitude, longitude)

    companion object {
        private const val COLOR_ROUTE = 0xff2f8cff.toInt()
        private const val COLOR_SMOOTH = 0xff1fb33d.toInt()
    }
}
