/*
 * Route calculation success and failure both arrive with a result that may be null, and these
 * bodies ignore it.
 */
package hyz.app.gaodemaplibrary.map

import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.model.AMapCalcRouteResult

/**
 * 导航回调的空实现，子类只重写需要的回调
 */
open class MapNaviListener : AMapNaviListener {
    override fun onCalculateRouteSuccess(aMapCalcRouteResult: AMapCalcRouteResult?) {}
    override fun onCalculateRouteFailure(aMapCalcRouteResult: AMapCalcRouteResult?) {}
}
