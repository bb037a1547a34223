/*
 * Declares the Retrofit contract for the app's backend. Each method maps to one form-encoded POST
 * and returns an RxJava 1 Observable of BaseResponse wrapping the bean type the caller reads. Most
 * paths begin with a {path} segment. That segment is filled from a parameter whose Kotlin default
 * reads HttpClient.requestPath at each call, so one method serves whichever prefix is current.
 * Endpoints written under merchant/, driver/, consumer/, payment/ and notice/list_user use fixed
 * prefixes instead. Several methods share one endpoint and differ only in the fields they send, or
 * in a defaulted type or entryType value.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseResultBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.WalletResultBean
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.bean.CommentListInfo
import hzy.app.networklibrary.bean.CommentTongjiInfo
import hzy.app.networklibrary.bean.CouponListInfo
import hzy.app.networklibrary.bean.CouponListInfoBean
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.bean.OrderInfoBeanGold
import hzy.app.networklibrary.bean.OrderPushInfoBean
import hzy.app.networklibrary.bean.OrderTongjiInfo
import hzy.app.networklibrary.bean.PredictOrderInfoBean
import hzy.app.networklibrary.bean.QianbaoListInfoBean
import hzy.app.networklibrary.bean.QueueInfo
import hzy.app.networklibrary.bean.ShopInfoBean
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path
import rx.Observable

/**
 * Retrofit builds the implementation at runtime from these annotations. Kotlin default arguments
 * apply only to Kotlin callers and are evaluated at the call site, so a request that omits path
 * picks up HttpClient.requestPath as it stands at that moment. Retrofit URL-encodes a Path value,
 * so requestPath has to be a single segment. Nullable Field parameters passed as null are left out
 * of the form body entirely.
 */
interface API {
    /**
     * Paging sizes and a duration shared with callers. Within this interface, only PAGE_SIZE and
     * PAGE_SIZE_ONE are used as parameter defaults.
     */
    companion object {

        /**
         * Default for limit in the paged endpoints that take one, so a call that omits limit asks
         * for ten rows per page.
         */
        const val PAGE_SIZE = 10//每次加载的条数
        /**
         * Used as the default page in driverList and simpleNotifyList, so those ask for page 1
         * when page is omitted.
         */
        const val PAGE_SIZE_ONE = 1//每次加载的条数
        const val DURATION = 100
        const val PAGE_SIZE_THREE = 3//每次加载的条数
        const val PAGE_SIZE_FOUR = 4//每次加载的条数
        const val PAGE_SIZE_HUNDRED = 100//每次加载的条数
    }

    // 1、用户相关
    @FormUrlEncoded
    @POST("{path}/user/send_code")//验证码
    fun sendCode(@Field("phone") phone: String,
                 @Field("action") action: Int,
                 @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<String>>

    /**
     * Shares user/login with loginByCode. The request differs by carrying password instead of code
     * and by entryType, which is 0 here and 1 there. Passing null for entryType drops the field
     * altogether.
     */
    @FormUrlEncoded
    @POST("{path}/user/login")//登录
    fun loginByPwdPhone(@Field("account") account: String,
                        @Field("password") password: String,
                        @Field("entryType") entryType: Int? = 0,
                        @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<LoginInfoBean>>

    /**
     * Same endpoint as loginByPwdPhone, with entryType defaulting to 1 and code sent in place of
     * password. Keep each default paired with the fields its method sends.
     */
    @FormUrlEncoded
    @POST("{path}/user/login")//验证码登录
    fun loginByCode(@Field("account") account: String,
                    @Field("code") code: String,
                    @Field("entryType") entryType: Int? = 1,
                    @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<LoginInfoBean>>

    /**
     * All four fields are non-null and always sent. An empty inviteCode still goes out as a field
     * with an empty value, not as a missing field.
     */
    @FormUrlEncoded
    @POST("{path}/user/register")//注册
    fun register(@Field("phone") phone: String,
                 @Field("code") code: String,
                 @Field("password") password: String,
                 @Field("inviteCode") inviteCode: String,
                 @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<LoginInfoBean>>

    /**
     * shopId defaults to null and is then left out, so the plain call sends only userId.
     */
    @FormUrlEncoded
    @POST("{path}/user/info")//获取用户信息
    fun userInfo(@Field("userId") userId: Int,
                 @Field("shopId") shopId: Int? = null,
                 @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<PersonInfoBean>>

    /**
     * One of three methods posting to user/update_info. Each sends id plus its own subset of
     * fields and nothing from the other two.
     */
    @FormUrlEncoded
    @POST("{path}/user/update_info")//更新用户信息 昵称 手机号
    fun updateUserInfo(@Field("id") id: Int,
                       @Field("nickname") nickname: String,
                       @Field("phone") phone: String,
                       @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<String>>

    /**
     * Sends only id and registrationId to the same update endpoint as updateUserInfo.
     */
    @FormUrlEncoded
    @POST("{path}/user/update_info")//更新用户信息 存registrationId
    fun updateUserRegisterId(@Field("id") id: Int,
                             @Field("registrationId") registrationId: String,
                             @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<String>>

    /**
     * Coordinates travel as strings, so their formatting is decided by the caller. All six fields
     * are non-null and always sent.
     */
    @FormUrlEncoded
    @POST("{path}/user/update_info")//更新用户信息 经纬度更新用户
    fun updateLocation(@Field("id") id: Int,
                       @Field("lat") lat: String,
                       @Field("lon") lon: String,
                       @Field("localCity") localCity: String,
                       @Field("city") city: String,
                       @Field("area") area: String,
                       @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<String>>

    /**
     * password defaults to null and is then omitted, leaving account, code and newPassword as the
     * only fields. Pass it to send the current password as well.
     */
    @FormUrlEncoded
    @POST("{path}/user/update_password")//修改密码
    fun updatePwd(@Field("account") account: String,
                  @Field("code") code: String,
                  @Field("newPassword") newPassword: String,
                  @Field("password") password: String? = null,
                  @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<LoginInfoBean>>

    /**
     * password is omitted while null. type defaults to 0 and is sent unless the caller passes null
     * explicitly.
     */
    @FormUrlEncoded
    @POST("{path}/user/update_band_phone")//更换手机号
    fun bindPhone(@Field("account") account: String,
                  @Field("code") code: String,
                  @Field("password") password: String? = null,
                  @Field("type") type: Int? = 0,
                  @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<LoginInfoBean>>


    /**
     * type defaults to 2, the same value weixinLogin sends to login_by_third.
     */
    @FormUrlEncoded
    @POST("{path}/user/bind_third")//绑定微信
    fun bindWeixin(@Field("account") account: String,
                   @Field("nickname") nickname: String,
                   @Field("type") type: Int = 2,
                   @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<String>>

    /**
     * Shares login_by_third with qqLogin, with identical fields. Only the default type differs, 2
     * here and 1 there, so type is the only thing in the request that tells the two apart.
     */
    @FormUrlEncoded
    @POST("{path}/user/login_by_third")//微信登录
    fun weixinLogin(@Field("account") account: String,
                    @Field("nickname") nickname: String,
                    @Field("headIcon") headIcon: String,
                    @Field("type") type: Int = 2,
                    @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<LoginInfoBean>>

    /**
     * Same fields as weixinLogin except that type defaults to 1.
     */
    @FormUrlEncoded
    @POST("{path}/user/login_by_third")//QQ登录
    fun qqLogin(@Field("account") account: String,
                @Field("nickname") nickname: String,
                @Field("headIcon") headIcon: String,
                @Field("type") type: Int = 1,
                @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<LoginInfoBean>>

    /**
     * lat and lon may be null and are then left out. With page defaulting to PAGE_SIZE_ONE and
     * limit to PAGE_SIZE, a call passing only coordinates asks for page 1 with ten rows.
     */
    @FormUrlEncoded
    @POST("{path}/user/nearbyDriverList")//附近司机
    fun driverList(@Field("lat") lat: String?,
                   @Field("lon") lon: String?,
                   @Field("page") page: Int = PAGE_SIZE_ONE,
                   @Field("limit") limit: Int = PAGE_SIZE,
                   @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

    /**
     * content and localCity are omitted when null. type defaults to 1 and is sent unless nulled.
     */
    @FormUrlEncoded
    @POST("{path}/user/shopList")//商家列表
    fun shopList(@Field("page") page: Int,
                 @Field("content") content: String?,
                 @Field("localCity") localCity: String?,
                 @Field("limit") limit: Int = PAGE_SIZE,
                 @Field("type") type: Int? = 1,
                 @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

    /**
     * The fixed merchant/ prefix means this call does not use HttpClient.requestPath. A null
     * content leaves the search field out.
     */
    @FormUrlEncoded
    @POST("merchant/user/userPage")//商家搜索用户
    fun searchUser(@Field("page") page: Int,
                   @Field("content") content: String?,
                   @Field("limit") limit: Int = PAGE_SIZE): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

    /**
     * Every field except id is nullable and dropped when null, so a call can send just the values
     * it sets. type has no default and must be passed, even if only as null.
     */
    @FormUrlEncoded
    @POST("merchant/user/update_info")//更新商家信息
    fun updateShopInfo(@Field("id") id: Int,
                       @Field("name") name: String?,
                       @Field("legalPersonName") legalPersonName: String?,
                       @Field("tel") tel: String?,
                       @Field("taxpayerNo") taxpayerNo: String?,
                       @Field("lat") lat: String?,
                       @Field("lon") lon: String?,
                       @Field("province") province: String?,
                       @Field("city") city: String?,
                       @Field("county") county: String?,
                       @Field("localCity") localCity: String?,
                       @Field("address") address: String?,
                       @Field("cover") cover: String?,
                       @Field("businessPhoto") businessPhoto: String?,
                       @Field("protocolPics") protocolPics: String?,
                       @Field("type") type: Int?): Observable<BaseResponse<String>>


    /**
     * status defaults to 1 and, being non-null, is always sent alongside the three ids.
     */
    @FormUrlEncoded
    @POST("merchant/user/userCoupon/add")//发放优惠券
    fun fafangYhq(@Field("shopId") shopId: Int,
                  @Field("couponId") couponId: Int,
                  @Field("userId") userId: Int,
                  @Field("status") status: Int = 1): Observable<BaseResponse<String>>


    // 2、订单相关
    @FormUrlEncoded
    @POST("{path}/order/chooseOneShopQueue")//选择queue
    fun chooseShopQueue(@Field("id") id: String,
                        @Field("type") type: Int,
                        @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<BaseResultBean>>

    /**
     * The default id is an empty string, which is still sent as an id field. Only null drops a
     * field, and this type does not allow null.
     */
    @FormUrlEncoded
    @POST("{path}/order/updateState")//停止排队
    fun stopQueue(@Field("id") id: String = "",
                  @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<BaseResultBean>>


    /**
     * Start coordinates are required. End coordinates, driverId and orderId are optional and
     * dropped when null, so the request can be made with only a start point.
     */
    @FormUrlEncoded
    @POST("{path}/order/predictOrderInfo")//预估价格
    fun yuguOrderInfo(@Field("startLat") startLat: String,
                      @Field("startLon") startLon: String,
                      @Field("endLat") endLat: String?,
                      @Field("endLon") endLon: String?,
                      @Field("driverId") driverId: Int? = null,
                      @Field("orderId") orderId: String?,
                      @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<PredictOrderInfoBean>>

    /**
     * Sends up to sixteen form fields. type defaults to 3, driverNum to 1 and iscontinue to 0, and
     * these are sent unless overridden with null. userCouponId defaults to an empty string, which
     * is sent, whereas name and effectTime default to null and are left out. The Kotlin parameter
     * is isContinue, but the form field is named iscontinue.
     */
    @FormUrlEncoded
    @POST("{path}/order/createOrder")//创建订单
    fun createOrder(@Field("startLat") startLat: String?,
                    @Field("startLon") startLon: String?,
                    @Field("startAddr") startAddr: String?,
                    @Field("startLocationAddr") startLocationAddr: String?,
                    @Field("endLat") endLat: String?,
                    @Field("endLon") endLon: String?,
                    @Field("endAddr") endAddr: String?,
                    @Field("endLocationAddr") endLocationAddr: String?,
                    @Field("type") type: Int? = 3,
                    @Field("tel") tel: String?,
                    @Field("shopId") shopId: Int?,
                    @Field("driverNum") driverNum: Int? = 1,
                    @Field("name") name: String? = null,
                    @Field("effectTime") effectTime: String? = null,
                    @Field("userCouponId") userCouponId: String? = "",
                    @Field("iscontinue") isContinue: Int? = 0,
                    @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<OrderInfoBean>>


    /**
     * Takes no fields and so carries no FormUrlEncoded annotation, because Retrofit rejects a
     * form-encoded method that has no Field parameters.
     */
    @POST("{path}/order/walletBalance")//我的钱包
    fun getWalletBalance(@Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<WalletResultBean>>

    /**
     * Uses the fixed driver/ prefix. driverId, page and status are dropped when null, and limit
     * defaults to PAGE_SIZE.
     */
    @FormUrlEncoded
    @POST("driver/order/orderPushList")//待抢订单列表
    fun orderListPaidan(@Field("driverId") driverId: Int?,
                        @Field("page") page: Int?,
                        @Field("status") status: Int?,
                        @Field("limit") limit: Int = PAGE_SIZE): Observable<BaseResponse<BasePageInfoBean<OrderPushInfoBean>>>

    /**
     * Returns the basbean ShopInfoBean. It is written fully qualified because the bean package's
     * ShopInfoBean is imported for getShopInfo, and the two are different types.
     */
    @FormUrlEncoded
    @POST("{path}/order/getShopList")//商户列表
    fun getShopList(@Field("shopName") shopName: String,
                    @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<List<hzy.app.networklibrary.basbean.ShopInfoBean>>>


    /**
     * Takes no limit field, so the page size is left to the server.
     */
    @FormUrlEncoded
    @POST("{path}/order/list")//排队列表
    fun getQueueList(@Field("id") id: String,
                     @Field("page") page: Int,
                     @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<BasePageInfoBean<QueueInfo>>>


    /**
     * The count arrives as the String payload of BaseResponse rather than as a number.
     */
    @FormUrlEncoded
    @POST("{path}/order/numberOfShop")//订单数目
    fun getQueuelineNum(@Field("id") id: String,
                        @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<String>>


    /**
     * Returns the bean-package ShopInfoBean, not the basbean one used by getShopList.
     */
    @FormUrlEncoded
    @POST("{path}/order/shopInfo")//商家信息
    fun getShopInfo(@Field("shopId") shopId: Int,
                    @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<ShopInfoBean>>


    /**
     * orderDriverId and entryType default to null and are then omitted, so the minimal call sends
     * only orderId.
     */
    @FormUrlEncoded
    @POST("{path}/order/orderCancel")//取消订单
    fun cancelOrder(
        @Field("orderId") orderId: String?,
        @Field("orderDriverId") orderDriverId: Int? = null,
        @Field("entryType") entryType: Int? = null,
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<String>>

    /**
     * Uses the driver/ prefix. Both fields are nullable and left out when null.
     */
    @FormUrlEncoded
    @POST("driver/order/orderPushUpdateStatus")//更新抢单状态
    fun updateOrderStatusPush(
        @Field("orderPushId") orderPushId: Int?,
        @Field("status") status: Int?
    ): Observable<BaseResponse<String>>

    /**
     * One endpoint filtered by whichever of userId, type, shopId, driverId, paymentStatus and
     * status are non-null. A null filter is not sent at all. limit defaults to PAGE_SIZE.
     */
    @FormUrlEncoded
    @POST("{path}/order/orderList")//订单列表
    fun orderList(@Field("userId") userId: Int?,
                  @Field("page") page: Int?,
                  @Field("type") type: Int?,
                  @Field("shopId") shopId: Int?,
                  @Field("driverId") driverId: Int?,
                  @Field("limit") limit: Int = PAGE_SIZE,
                  @Field("paymentStatus") paymentStatus: Int? = null,
                  @Field("status") status: Int? = null,
                  @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<BasePageInfoBean<OrderInfoBean>>>


    /**
     * Returns the same OrderInfoBean type as createOrder and getOrderCouponInfo.
     */
    @FormUrlEncoded
    @POST("{path}/order/orderInfo")//订单详情
    fun orderInfo(
        @Field("orderId") orderId: String?,
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<OrderInfoBean>>

    /**
     * orderId is the only field, and it is dropped if null.
     */
    @FormUrlEncoded
    @POST("{path}/order/orderDelete")//删除订单
    fun deleteOrder(
        @Field("orderId") orderId: String?,
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<String>>

    /**
     * A null runStatus leaves that field out, so the request then carries only orderId.
     */
    @FormUrlEncoded
    @POST("{path}/order/updateOrderRunStatus")//更新司机订单状态
    fun updateOrderStatus(
        @Field("orderId") orderId: String?,
        @Field("runStatus") runStatus: Int?,
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<String>>

    /**
     * All six fields are nullable, and each null value is dropped from the form. isStarting is
     * sent as a plain integer.
     */
    @FormUrlEncoded
    @POST("{path}/order/recordRoute")//记录轨迹
    fun routeOrder(
        @Field("orderId") orderId: String?,
        @Field("driverId") driverId: Int?,
        @Field("lat") lat: String?,
        @Field("lon") lon: String?,
        @Field("area") area: String?,
        @Field("isStarting") isStarting: Int?,
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<String>>


    /**
     * userCouponId is an Int here, while createOrder, scanCodeGetYhq and updateYhqState take it as
     * a String. Both types render as text in the form body.
     */
    @FormUrlEncoded
    @POST("{path}/order/getOrderCoupon")//使用优惠券刷新实际司机费用
    fun getOrderCouponInfo(
        @Field("orderId") orderId: String?,
        @Field("userCouponId") userCouponId: Int?,
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<OrderInfoBean>>


    /**
     * userCouponId is optional and omitted when null. paymentType has no default.
     */
    @FormUrlEncoded
    @POST("{path}/order/payOrder")//支付
    fun payOrder(
        @Field("orderId") orderId: String?,
        @Field("paymentType") paymentType: Int?,
        @Field("userCouponId") userCouponId: Int? = null,
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<String>>


    /**
     * isWait and waitDuration are meant to be sent together, but either one is dropped on its own
     * if null.
     */
    @FormUrlEncoded
    @POST("{path}/order/orderWait")//等待时间
    fun orderWait(
        @Field("orderId") orderId: String?,
        @Field("isWait") isWait: Int?,
        @Field("waitDuration") waitDuration: Int?,
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<String>>

    /**
     * Posts under the user/ segment of the current prefix, not order/. money is passed as a
     * string.
     */
    @FormUrlEncoded
    @POST("{path}/user/scanCodePayment")//扫码付款送积分
    fun scanCodeGetJifen(
        @Field("userId") userId: String?,
        @Field("money") money: String?,
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<String>>

    /**
     * Shares user/userCoupon/update with updateYhqState. This variant defaults status to 2 and
     * accepts a null coupon id.
     */
    @FormUrlEncoded
    @POST("{path}/user/userCoupon/update")//扫码送优惠券
    fun scanCodeGetYhq(
        @Field("userCouponId") userCouponId: String?,
        @Field("status") status: Int? = 2,
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<String>>

    /**
     * Uses the fixed driver/ prefix. duration defaults to null and is then omitted.
     */
    @FormUrlEncoded
    @POST("driver/order/orderSound/add")//更新录音
    fun recordOrder(@Field("orderId") orderId: String,
                    @Field("url") url: String,
                    @Field("duration") duration: Int? = null): Observable<BaseResponse<String>>

    /**
     * Has no fields and so no FormUrlEncoded annotation. The result is a plain list rather than a
     * page.
     */
    @POST("{path}/user/userCouponList")//我的优惠券
    fun getCouponList(
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<List<CouponListInfo>>>


    /**
     * type has no default but comes after the defaulted limit, so a Kotlin caller either names it
     * or passes limit positionally first. useType and shopId are dropped when null.
     */
    @FormUrlEncoded
    @POST("{path}/user/userCoupon_list")//我的优惠券
    fun couponList(
        @Field("userId") userId: Int,
        @Field("page") page: Int,
        @Field("status") status: Int?,
        @Field("limit") limit: Int = PAGE_SIZE,
        @Field("type") type: Int?,
        @Field("useType") useType: Int? = null,
        @Field("shopId") shopId: Int? = null,
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<BasePageInfoBean<CouponListInfoBean>>>


    /**
     * useType defaults to 2, so the list is filtered by it unless the caller passes null.
     */
    @FormUrlEncoded
    @POST("merchant/user/coupon/list")//商家优惠券列表
    fun couponListShop(
        @Field("shopId") shopId: Int,
        @Field("page") page: Int,
        @Field("isVerify") isVerify: Int?,
        @Field("limit") limit: Int = PAGE_SIZE,
        @Field("useType") useType: Int? = 2
    ): Observable<BaseResponse<BasePageInfoBean<CouponListInfoBean>>>

    /**
     * type defaults to 0 and, being non-null, is always sent.
     */
    @FormUrlEncoded
    @POST("{path}/user/wallet_bill_list")//账单列表
    fun qianbaoMingxiList(
        @Field("page") page: Int,
        @Field("type") type: Int = 0,
        @Field("limit") limit: Int = PAGE_SIZE,
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>>


    /**
     * Uses the fixed driver/ prefix. driverId and page are dropped when null.
     */
    @FormUrlEncoded
    @POST("driver/user/commentList")//司机评价列表
    fun commentList(@Field("driverId") driverId: Int?,
                    @Field("page") page: Int?,
                    @Field("limit") limit: Int = PAGE_SIZE): Observable<BaseResponse<BasePageInfoBean<CommentListInfo>>>

    /**
     * The single field is type, defaulting to 0. FormUrlEncoded needs at least this one Field to
     * be declared.
     */
    @FormUrlEncoded
    @POST("driver/user/commentStatisticsByDrvier")//评价统计
    fun commentTongji(@Field("type") type: Int = 0): Observable<BaseResponse<CommentTongjiInfo>>

    /**
     * timeType has no default, so every caller must pass it.
     */
    @FormUrlEncoded
    @POST("driver/user/statisticsInfo")//司机统计
    fun tongjizhongxin(@Field("timeType") timeType: Int): Observable<BaseResponse<OrderTongjiInfo>>

    /**
     * All fields are required. amount is a String, so its decimal form is set by the caller.
     */
    @FormUrlEncoded
    @POST("{path}/user/withdrawal")//提现
    fun tixian(@Field("ownerId") ownerId: Int,
               @Field("amount") amount: String,
               @Field("name") name: String,
               @Field("account") account: String,
               @Field("type") type: Int,
               @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<String>>

    /**
     * Uses the fixed payment/ prefix outside the role-based path. money is a String, while pay and
     * objectType are plain integers.
     */
    @FormUrlEncoded
    @POST("payment/recharge_balance")//充值
    fun chongzhi(@Field("money") money: String,
                 @Field("pay") pay: Int,
                 @Field("objectType") objectType: Int): Observable<BaseResponse<String>>


    /**
     * All string fields are non-null and always sent. Only isHasBaseInfo can be left out, by
     * passing null.
     */
    @FormUrlEncoded
    @POST("driver/user/update_info")//修改基础资料
    fun updateBaseInfoDj(
        @Field("id") id: Int,
        @Field("headIcon") headIcon: String,
        @Field("nickname") nickname: String,
        @Field("address") address: String,
        @Field("tel") tel: String,
        @Field("cardFront") cardFront: String,
        @Field("cardBack") cardBack: String,
        @Field("driveCertificateMain") driveCertificateMain: String,
        @Field("driveCertificateVice") driveCertificateVice: String,
        @Field("isHasBaseInfo") isHasBaseInfo: Int?

    ): Observable<BaseResponse<String>>

    /**
     * The two listening values are Longs and are sent as decimal text. status is always sent.
     */
    @FormUrlEncoded
    @POST("driver/user/update_status")//司机更新状态和听单时长
    fun updateUserStatus(
        @Field("id") id: Int,
        @Field("status") status: Int,
        @Field("todayListenDuration") todayListenDuration: Long,
        @Field("todayLastListenTime") todayLastListenTime: Long
    ): Observable<BaseResponse<String>>

    /**
     * Same endpoint as scanCodeGetYhq, but here status is required and comes first in the
     * parameter list.
     */
    @FormUrlEncoded
    @POST("{path}/user/userCoupon/update")//更新优惠券的状态
    fun updateYhqState(
        @Field("status") status: Int,
        @Field("userCouponId") userCouponId: String,
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<String>>

    /**
     * type is omitted when null. limit defaults to PAGE_SIZE.
     */
    @FormUrlEncoded
    @POST("{path}/notice/page")//通知列表
    fun notifyList(
        @Field("page") page: Int,
        @Field("type") type: Int?,
        @Field("limit") limit: Int = PAGE_SIZE,
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<BasePageInfoBean<NotifyListInfoBean>>>

    /**
     * noticeIds is a single string carrying every id, so the caller builds the joined form.
     */
    @FormUrlEncoded
    @POST("{path}/notice/batch_delete")//删除通知
    fun deleteNotify(
        @Field("noticeIds") noticeIds: String,
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<String>>

    /**
     * Uses notice/ without the path segment, unlike notifyList. ids is a single string, and the
     * result is a plain list.
     */
    @FormUrlEncoded
    @POST("notice/list_user")//消息用户信息
    fun getMessageUserInfo(@Field("ids") ids: String): Observable<BaseResponse<List<PersonInfoBean>>>

    /**
     * score is a Double. Every field is nullable and dropped when null.
     */
    @FormUrlEncoded
    @POST("{path}/order/comment")//添加订单评论
    fun addOrderComment(
        @Field("orderId") orderId: String?,
        @Field("content") content: String?,
        @Field("url") url: String?,
        @Field("score") score: Double?,
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<String>>

    /**
     * commentId is the only field.
     */
    @FormUrlEncoded
    @POST("{path}/order/comment_del")//删除订单评论
    fun deleteOrderComment(
        @Field("commentId") commentId: Int?,
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<String>>

    /**
     * Returns DataInfoBean rather than a comment-specific type.
     */
    @FormUrlEncoded
    @POST("{path}/order/commentInfo")//获取评论
    fun orderCommentInfo(
        @Field("orderId") orderId: String?,
        @Path("path") path: String = HttpClient.requestPath
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * The four TimeStr fields carry dates as preformatted strings. effectiveType and type default
     * to 0 and are always sent.
     */
    @FormUrlEncoded
    @POST("merchant/user/coupon/add")//添加优惠券
    fun createCoupon(@Field("name") name: String?,
                     @Field("description") description: String?,
                     @Field("shopId") shopId: Int,
                     @Field("useCondition") useCondition: String,
                     @Field("money") money: String,
                     @Field("startTimeStr") startTimeStr: String,
                     @Field("endTimeStr") endTimeStr: String,
                     @Field("effectiveStartTimeStr") effectiveStartTimeStr: String,
                     @Field("effectiveEndTimeStr") effectiveEndTimeStr: String,
                     @Field("useType") useType: Int,
                     @Field("effectiveType") effectiveType: Int = 0,
                     @Field("type") type: Int = 0): Observable<BaseResponse<String>>


    /**
     * parentId and content default to null and are left out. type is nullable too, so a call may
     * send no fields at all.
     */
    @FormUrlEncoded
    @POST("consumer/platform/category_list")//分类列表
    fun kindList(@Field("type") type: Int?,
                 @Field("parentId") parentId: Int? = null,
                 @Field("content") content: String? = null): Observable<BaseResponse<List<KindInfoBean>>>

    /**
     * Same parameters as kindList but posting to category_all, and type must be non-null.
     */
    @FormUrlEncoded
    @POST("consumer/platform/category_all")//全部分类
    fun kindListAll(@Field("type") type: Int,
                    @Field("parentId") parentId: Int? = null,
                    @Field("content") content: String? = null): Observable<BaseResponse<List<KindInfoBean>>>

    /**
     * The result reuses the KindInfoBean list type.
     */
    @FormUrlEncoded
    @POST("consumer/platform/bannerList")//獲取banner图
    fun bannerList(@Field("type") type: Int): Observable<BaseResponse<List<KindInfoBean>>>


    /**
     * Takes no parameters, hence no FormUrlEncoded annotation.
     */
    @POST("consumer/platform/top_search")//獲取热门搜索
    fun hotSearchList(): Observable<BaseResponse<List<KindInfoBean>>>

    /**
     * categoryId and isRecommend default to null and are then left out. limit defaults to
     * PAGE_SIZE.
     */
    @FormUrlEncoded
    @POST("consumer/shop/goodsPage")//積分商城商品列表
    fun jifenGoodList(@Field("page") page: Int,
                      @Field("categoryId") categoryId: Int? = null,
                      @Field("isRecommend") isRecommend: Int? = null,
                      @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<GoodInfoBean>>>

    /**
     * goodsId is required and is the only field.
     */
    @FormUrlEncoded
    @POST("consumer/shop/goodsInfo")//積分商城商品详情
    fun jifenGoodInfo(@Field("goodsId") goodsId: Int): Observable<BaseResponse<GoodInfoBean>>


    @FormUrlEncoded
    @POST("consumer/platform/getProtocol")//獲取協議
    fun getXieyi(@Field("type") type: Int): Observable<BaseResponse<XieyiBean>>

    /**
     * Posts to the same receiverAddrSave endpoint as createAddressGold with a different field set.
     * type defaults to 0 here, while createAddressGold sends no type field.
     */
    @FormUrlEncoded
    @POST("consumer/user/receiverAddrSave")//添加地址
    fun addAddress(@Field("ownerId") ownerId: Int?,
                   @Field("shopId") shopId: Int?,
                   @Field("area") area: String?,
                   @Field("address") address: String?,
                   @Field("lat") lat: String?,
                   @Field("lon") lon: String?,
                   @Field("tag") tag: Int?,
                   @Field("province") province: String?,
                   @Field("city") city: String?,
                   @Field("county") county: String?,
                   @Field("type") type: Int? = 0
    ): Observable<BaseResponse<String>>

    /**
     * Mirrors addAddress, with the record id as the first, required field.
     */
    @FormUrlEncoded
    @POST("consumer/user/receiverAddrUpdate")//修改地址
    fun updateAddress(@Field("id") id: Int,
                      @Field("ownerId") ownerId: Int?,
                      @Field("shopId") shopId: Int?,
                      @Field("area") area: String?,
                      @Field("address") address: String?,
                      @Field("lat") lat: String?,
                      @Field("lon") lon: String?,
                      @Field("tag") tag: Int?,
                      @Field("province") province: String?,
                      @Field("city") city: String?,
                      @Field("county") county: String?,
                      @Field("type") type: Int? = 0
    ): Observable<BaseResponse<String>>

    /**
     * tag has no default here. addressListGold calls the same endpoint with tag defaulting to 1.
     */
    @FormUrlEncoded
    @POST("consumer/user/receiverAddrPage")//地址列表
    fun addressList(@Field("ownerId") ownerId: Int,
                    @Field("page") page: Int,
                    @Field("tag") tag: Int,
                    @Field("limit") limit: Int = PAGE_SIZE): Observable<BaseResponse<BasePageInfoBean<AddressListBean>>>

    /**
     * Sends the same single field to the same endpoint as deleteAddressGold.
     */
    @FormUrlEncoded
    @POST("consumer/user/receiverAddrDelete")//地址删除
    fun deleteAddress(@Field("receiverAddrId") receiverAddrId: Int
    ): Observable<BaseResponse<String>>

    /**
     * Shares integralorder/createOrder with createOrderGold. type is 0 here versus 1 there, and
     * this variant sends no address, remark or payment fields.
     */
    @FormUrlEncoded
    @POST("consumer/integralorder/createOrder")//创建订单 积分
    fun duihuanYhq(@Field("items") items: String,
                   @Field("type") type: Int = 0): Observable<BaseResponse<String>>

    /**
     * items is one string holding every line item, built by the caller. type defaults to 1.
     */
    @FormUrlEncoded
    @POST("consumer/integralorder/createOrder")//创建订单 积分
    fun createOrderGold(
        @Field("items") items: String,
        @Field("receiverAddrId") receiverAddrId: Int,
        @Field("buyerRemark") buyerRemark: String,
        @Field("paymentType") paymentType: Int,
        @Field("type") type: Int = 1
    ): Observable<BaseResponse<String>>


    /**
     * paymentStatus sits before limit and defaults to null, so it is omitted unless given.
     */
    @FormUrlEncoded
    @POST("consumer/integralorder/orderList")//首页订单列表 积分
    fun orderListGold(@Field("userId") userId: Int?,
                      @Field("page") page: Int,
                      @Field("status") status: Int?,
                      @Field("type") type: Int?,
                      @Field("paymentStatus") paymentStatus: Int? = null,
                      @Field("limit") limit: Int = PAGE_SIZE): Observable<BaseResponse<BasePageInfoBean<OrderInfoBeanGold>>>

    /**
     * orderId is a non-null String here, unlike the nullable one in orderInfo.
     */
    @FormUrlEncoded
    @POST("consumer/integralorder/orderInfo")//首页订单详情 积分
    fun orderInfoGold(
        @Field("orderId") orderId: String
    ): Observable<BaseResponse<OrderInfoBeanGold>>

    /**
     * Each of the integral order actions below takes orderId as its only, non-null field.
     */
    @FormUrlEncoded
    @POST("consumer/integralorder/orderDelete")//广场页删除订单
    fun goldDeleteOrderQs(@Field("orderId") orderId: String): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("consumer/integralorder/orderCancel")//广场页取消订单
    fun goldCancelOrderQs(@Field("orderId") orderId: String): Observable<BaseResponse<String>>

    /**
     * Both orderId and paymentType are required.
     */
    @FormUrlEncoded
    @POST("consumer/integralorder/payGoodsOrder")//积分商城确认付款
    fun goldPayOrder(@Field("orderId") orderId: String, @Field("paymentType") paymentType: Int): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("consumer/integralorder/completeOrder")//积分确认收货
    fun goldCompleteOrderQs(@Field("orderId") orderId: String): Observable<BaseResponse<String>>

    /**
     * page defaults to PAGE_SIZE_ONE, so the plain call asks for page 1. There is no limit field,
     * and the result is a plain list.
     */
    @FormUrlEncoded
    @POST("{path}/notice/simpleMsg")//首页获取系统消息
    fun simpleNotifyList(@Field("page") page: Int = PAGE_SIZE_ONE,
                         @Path("path") path: String = HttpClient.requestPath): Observable<BaseResponse<List<SimpleNotifyInfoBean>>>

    /**
     * Uses the same receiverAddrSave endpoint as addAddress but adds linkman, mobile and sex and
     * sends no type. isDefault is omitted while null.
     */
    @FormUrlEncoded
    @POST("consumer/user/receiverAddrSave")//添加地址 积分
    fun createAddressGold(
        @Field("ownerId") ownerId: Int?,
        @Field("linkman") linkman: String,
        @Field("mobile") mobile: String,
        @Field("sex") sex: Int,
        @Field("tag") tag: Int?,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("county") county: String,
        @Field("lat") lat: String,
        @Field("lon") lon: String,
        @Field("area") area: String,
        @Field("address") address: String,
        @Field("isDefault") isDefault: Int? = null
    ): Observable<BaseResponse<String>>

    /**
     * ownerId comes before id here, the reverse of updateAddress, so positional callers must keep
     * this order.
     */
    @FormUrlEncoded
    @POST("consumer/user/receiverAddrUpdate")//更新地址
    fun updateAddressGold(
        @Field("ownerId") ownerId: Int?,
        @Field("id") id: Int,
        @Field("linkman") linkman: String,
        @Field("mobile") mobile: String,
        @Field("sex") sex: Int,
        @Field("tag") tag: Int?,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("county") county: String,
        @Field("lat") lat: String,
        @Field("lon") lon: String,
        @Field("area") area: String,
        @Field("address") address: String,
        @Field("isDefault") isDefault: Int? = null
    ): Observable<BaseResponse<String>>

    /**
     * tag defaults to 1, and limit defaults to PAGE_SIZE.
     */
    @FormUrlEncoded
    @POST("consumer/user/receiverAddrPage")//获取积分地址
    fun addressListGold(@Field("ownerId") ownerId: Int,
                        @Field("page") page: Int,
                        @Field("tag") tag: Int = 1,
                        @Field("limit") limit: Int = PAGE_SIZE): Observable<BaseResponse<BasePageInfoBean<AddressListBean>>>

    /**
     * receiverAddrId is the only field.
     */
    @FormUrlEncoded
    @POST("consumer/user/receiverAddrDelete")//地址删除
    fun deleteAddressGold(@Field("receiverAddrId") receiverAddrId: Int
    ): Observable<BaseResponse<String>>


    /**
     * Both fields are non-null, so picture is always sent along with content.
     */
    @FormUrlEncoded
    @POST("consumer/platform/feedback")//意见反馈
    fun fankui(@Field("content") content: String,
               @Field("picture") picture: String): Observable<BaseResponse<String>>
}
