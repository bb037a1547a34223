/*
 * Starts a one-shot, high-accuracy location request on the AMap SDK and handles its result in
 * LocationListener. That listener saves the fix through the Activity's extension setters and posts
 * a RefreshLocation event on the default EventBus. initLocation builds, configures and starts the
 * client, then returns it to the caller, which owns it. The listener passed in is the one that
 * gets the callback, usually a LocationListener. Because the listener holds its Activity weakly, a
 * result that arrives after the Activity is collected is dropped without saving or posting
 * anything.
 */
package hyz.app.gaodemaplibrary

import android.app.Activity

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getDistrict
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getProvince
import hzy.app.networklibrary.util.setCity
import hzy.app.networklibrary.util.setCityLocation
import hzy.app.networklibrary.util.setDistrict
import hzy.app.networklibrary.util.setDistrictLocation
import hzy.app.networklibrary.util.setLatitude
import hzy.app.networklibrary.util.setLocationDesc
import hzy.app.networklibrary.util.setLongitude
import hzy.app.networklibrary.util.setProvince
import hzy.app.networklibrary.util.setProvinceLocation

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

class GaodeUtil {

    /**
     * Creates the client with the application instance from App.instance(), not an Activity, so
     * the client does not hold a screen. startLocation is called before the return, so the
     * listener can fire at any time after this, and the caller keeps the returned client to stop
     * or release it.
     */
    fun initLocation(listener: AMapLocationListener?): AMapLocationClient {
        //声明AMapLocationClient类对象
        val mLocationClient = AMapLocationClient(App.instance())
        //设置定位回调监听
        mLocationClient.setLocationListener(listener)
        //声明AMapLocationClientOption对象
        val mLocationOption = AMapLocationClientOption()
        //设置定位模式(可选)，目前支持三种可选模式：
        // 高精度模式Hight_Accuracy，仅GPS定位模式Device_Sensors，仅网络连接定位模式Battery_Saving
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        /**
         * 设置只定位一次
         */
        mLocationOption.setOnceLocation(true)
        // Combined with setOnceLocation(true), the client gives a single result rather than
        // repeating at the interval set below.
        mLocationOption.setOnceLocationLatest(true)
        /**
         * 设置定位间隔,单位毫秒,默认为2秒
         */
        mLocationOption.setInterval(2 * 1000L)
        /**
         * 设置是否返回地址信息
         */
        mLocationOption.setNeedAddress(true)
        /**
         * 设置是否请求模拟位置服务，默认是false不请求
         */
        mLocationOption.setMockEnable(true)
        /**
         * 单位是毫秒，默认30000毫秒，建议超时时间不要低于8000毫秒。
         */
        mLocationOption.setHttpTimeOut((10 * 1000).toLong())
        /**
         * 缓存机制默认开启，可以通过以下接口进行关闭。
         * 当开启定位缓存功能，在高精度模式和低功耗模式下进行的网络定位结果均会生成本地缓存，不区分单次定位还是连续定位。GPS定位结果不会被缓存。
         */
        mLocationOption.setLocationCacheEnable(false)
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient.startLocation()
        return mLocationClient
    }

    /**
     * Bridges the SDK callback to the app's stored location values and EventBus subscribers; each
     * instance is tied to one Activity.
     */
    class LocationListener : AMapLocationListener {
        /**
         * Weak, so a pending location request does not keep a finished Activity in memory.
         */
        private val weakReference: WeakReference<Activity>

        constructor(activity: Activity) {
            this.weakReference = WeakReference(activity)
        }

        override fun onLocationChanged(location: AMapLocation?) {
            val activity: Activity? = weakReference.get()
            // If the Activity is gone or the SDK passes null, nothing is logged, saved or posted,
            // so subscribers get no event at all.
            if (activity != null && location != null) {
                //可在其中解析amapLocation获取相应内容。
                LogUtil.show("高德地图----" + activity.getString(R.string.app_name) + "===返回码===========" + location.errorCode, "address")
                if (location.errorCode == 0) {
                    val latitude = location.latitude
                    val longitude = location.longitude
                    val address = location.address
                    LogUtil.show("高德地图----" + activity.getString(R.string.app_name) + "======纬度====" + latitude +
                            "==============经度====" + longitude + "========定位类型===========" +
                            location.locationType + "====" + address + "===" + location.province + "---"
                            + location.city + "--" + location.district + "-" + location.street, "address")
                    //保存了定位信息,供后台请求接口使用
                    activity.setLatitude(latitude)
                    activity.setLongitude(longitude)
                    activity.setLocationDesc(location.street)
                    //保存省市区，不考虑是否有变化，有变化就要保存,为了后台请求时使用
                    var latLngAddress = "安徽省合肥市"
                    // All three of province, city and district must be non-empty before any of
                    // them is saved, so a partial result never mixes with older values.
                    if (!location.province.isNullOrEmpty() &&
                            !location.city.isNullOrEmpty() &&
                            !location.district.isNullOrEmpty()) {
                        //保存后台定位的信息
                        activity.setProvinceLocation(location.province)
                        activity.setCityLocation(location.city)
                        activity.setDistrictLocation(location.district)
                        //要判断 保存的省市区区县数据是否为空,因为第一次启动的时候,都是定位,定位成功当前定位就是选择的定位
                        if (activity.getProvince().isEmpty() ||
                                activity.getCity().isEmpty() ||
                                activity.getDistrict().isEmpty()) {
                            activity.setProvince(location.province)
                            activity.setCity(location.city)
                            activity.setDistrict(location.district)
                        }
                        latLngAddress = location.province + location.city + location.district + location.street
                    }
                    val refreshLocation = RefreshLocation()
                    // Coordinates and city/area are read back from the stored values written
                    // above, so on a partial fix, city and area come from the last complete one.
                    refreshLocation.latitude = activity.getLatitude()
                    refreshLocation.longitude = activity.getLongitude()
                    refreshLocation.address = latLngAddress
                    refreshLocation.addressCity = activity.getCityLocation()
                    refreshLocation.city = activity.getCityLocation()
                    refreshLocation.area = activity.getDistrictLocation()
                    // addressDesc carries the SDK's full address string, while address holds the
                    // default or the concatenated region plus street.
                    refreshLocation.addressDesc = address
                    EventBus.getDefault().post(refreshLocation)
                } else {
                    /**
                     * 错误码汇总
                     * 0 定位成功
                     * 4 网络连接异常
                     * 7 KEY错误
                     * 15 GPS定位失败，由于设备当前 WIF I状态，无法定位
                     * 18 定位失败，由于手机的WIFI功能未开启，而设备的 WIFI模块又未完全关闭，请开启手机 WIFI功能
                     * 19 定位失败由于设备未插入SI M卡或者未开启移动网络
                     */
                    LogUtil.show("高德地图-定位失败---errorCode:" + location.errorCode + "======errorInfo:" + location.errorInfo, "address")
                    // On failure, the event has zero coordinates, an empty address and failure
                    // text in addressDesc and addressCity. City and area still come from the last
                    // saved values, and the stored coordinates are not cleared.
                    val refreshLocation = RefreshLocation()
                    refreshLocation.latitude = 0.0
                    refreshLocation.longitude = 0.0
                    refreshLocation.address = ""
                    refreshLocation.addressDesc = "定位失败"
                    refreshLocation.addressCity = "定位失败"
                    refreshLocation.city = activity.getCityLocation()
                    refreshLocation.area = activity.getDistrictLocation()
                    EventBus.getDefault().post(refreshLocation)
                }
            }
        }
    }
}
