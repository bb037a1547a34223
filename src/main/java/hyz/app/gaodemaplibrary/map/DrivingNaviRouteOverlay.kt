package hyz.app.gaodemaplibrary.map

import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.view.RouteOverLay

/**
 * 导航算路结果的路线图层
 */
class DrivingNaviRouteOverlay(aMap: AMap?, path: AMapNaviPath?, context: Context) : RouteOverLay(aMap, path, context)
