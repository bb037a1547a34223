/*
 * Collects fixed codes and names used across the network library: action keys, verification-code
 * and login-entry kinds, order, coupon, payment and route numbers, storage folder paths and a
 * sample paged list response. Most members are const val, which Kotlin copies into each use site,
 * so reading them never runs this object's initializer. The three DIR_ paths, QRSCAN_RESULT and
 * mapJson are instead set together the first time the object is initialized, and that step calls
 * App.instance(), so it must come after the application instance exists. mapJson holds code, msg
 * and a data object with paging fields and five items.
 */
package hzy.app.networklibrary.base

/**
 * Int codes repeat across groups: 0 is ENTRY_TYPE_LOGIN_BY_CODE, COUPON_TYPE_MANJIANQUAN,
 * ORDER_STATUS_DAIJIEDAN and TYPE_ZHIFU_ZFB alike, so a bare number only has meaning once the
 * caller knows which group it was read for.
 */
object Constant {

    /**
     * These are key names, not values; KEY_ACTION_MESSAGE is a prefix of KEY_ACTION_MESSAGE_TYPE,
     * so code that matched keys by prefix instead of equality would confuse the two.
     */
    const val KEY_ACTION_TYPE = "action"
    const val KEY_ACTION_MESSAGE_TYPE = "actionmessagetype"
    const val KEY_ACTION_MESSAGE = "actionmessage"

    /**
     * An Int action value rather than a key name like the three strings above, and the only action
     * value defined in this object.
     */
    const val ACTION_JPUSH = 0


    /**微信logo前缀*/
    const val URL_WX_LOGO="thirdwx.qlogo.cn"

    /**验证码 类型*/
    const val CODE_REGISTER=0
    /**
     * CODE_ kinds run from 0 (CODE_REGISTER, above) to 3 with no gaps, four values in all; they
     * are unrelated to the ENTRY_TYPE_ numbers below even where names match, e.g. CODE_LOGIN is 3
     * while ENTRY_TYPE_LOGIN_BY_CODE is 0.
     */
    const val CODE_BIND_PHONE=1
    const val CODE_FORGET_PWD=2
    const val CODE_LOGIN=3


    /**登录 类别*/
    const val ENTRY_TYPE_LOGIN_BY_CODE=0
    /**
     * Entry kinds cover 0 (ENTRY_TYPE_LOGIN_BY_CODE, above) through 9 with no gaps, ten values,
     * each unique within the group, so a when over them can tell every kind apart.
     */
    const val ENTRY_TYPE_LOGIN_BY_PWD=1
    const val ENTRY_TYPE_REGISTER=2
    const val ENTRY_TYPE_UPDATE_PWD=3
    const val ENTRY_TYPE_TOKEN_401=4
    const val ENTRY_TYPE_ACCOUNT_DELETE=5
    const val ENTRY_TYPE_ACCOUNT_LOGIN_OTHER=6
    /**
     * Another name overlap without a shared value: ENTRY_TYPE_BIND_PHONE is 7 while
     * CODE_BIND_PHONE is 1, so one group's number cannot stand in for the other's.
     */
    const val ENTRY_TYPE_BIND_PHONE=7
    const val ENTRY_TYPE_BIND_PHONE_UPDATE=8
    const val ENTRY_TYPE_QIEHUAN_ZHANGHAO=9

    /**跳转*/
    const val DEAL_TYPE_TO_FINISH=0
    const val DEAL_TYPE_TO_MAIN=1

    /**用户状态*/
    const val USER_STATUS_XIUXI=0//休息
    const val USER_STATUS_TINGDAN=1//听单

    /**优惠券 类型*/
    const val COUPON_TYPE_MANJIANQUAN=0//满减券
    const val COUPON_TYPE_ZHEKOUQUAN=1//折扣券

    /**优惠券 状态*/
    const val COUPON_STATUS_WEIKAISHI=0//未开始
    const val COUPON_STATUS_DAISHIYONG=1//待使用
    const val COUPON_STATUS_YISHIYONG=2//已使用
    const val COUPON_STATUS_YIDAOQI=3//已到期

    /**优惠券的 使用范围*/
    const val COUPON_USE_TYPE_DIANPU=0//仅限本店使用
    const val COUPON_USE_TYPE_DAIJIA=1//代驾可用

    /**订单 状态*/
    const val ORDER_STATUS_DAIJIEDAN=0//待接单
    const val ORDER_STATUS_DAIDAODA_CHUFADI=1//待到达(处于驾车状态) --> 出发地
    const val ORDER_STATUS_YIDAODAO_CHUFADI=2//已到达(处于代驾状态) -->  已到达出发地
    const val ORDER_STATUS_DAIDAODA_MUDIDI=3//待到达(处于代驾状态) --> 目的地
    const val ORDER_STATUS_DAIJIESUAN=4//待结算
    const val ORDER_STATUS_YIWANCHENG=10//已完成
    const val ORDER_STATUS_YIQUXIAO=11//已取消


    /**订单类型*/
    const val ORDER_TYPE_DAIJIADAN=0//代驾单
    const val ORDER_TYPE_SHANGHU_DAIJIAODAN=1//商户代叫单
    const val ORDER_TYPE_DAIBAOYANGDAN=2//代办洗车单
    const val ORDER_TYPE_SIDAN=3//司单


    /**订单支付状态*/
    const val PAY_STATUS_WEIZHIFU=0//未支付
    const val PAY_STATUS_YIZHIFU=1//已支付
    const val PAY_STATUS_DAIFUKUAN=2//待付款
    const val PAY_STATUS_YITUIKUAN=3//已退款

    /**订单范围*/
    const val ORDER_RANGE_HUANNEI=0//环内
    const val ORDER_RANGE_HUANNEI_HUANWAI=1//环内-环外
    const val ORDER_RANGE_HUANWAI=2//环外
    const val ORDER_RANGE_HUANWAI_HUANNEI=3//环外-环内

    /**订单线路*/
    const val ORDER_ROUTE_MIDDLE=0//中途点
    const val ORDER_ROUTE_START=1//起始点
    const val ORDER_ROUTE_END=2//终点

    /**派单 处理状态*/
    const val ORDER_PUSH_STATUS_DAICHULI=0//待处理
    const val ORDER_PUSH_STATUS_YITONGGUO=1//已通过
    const val ORDER_PUSH_STATUS_YIJUJUE=2//已拒绝


    /**创建订单--> 订单权属*/
    const val ORDER_AUTHOR_TYPE_KEHU=0//客户权属
    const val ORDER_AUTHOR_TYPE_SHANGJIA=1//商家
    const val ORDER_AUTHOR_TYPE_DAIJIA=2//代驾员
    const val ORDER_AUTHOR_TYPE_PINGTAI=3//平台


    /**商品订单 状态*/
    const val ORDER_STATUS_DAIZHIFU=0//待支付
    const val ORDER_STATUS_DAIFAHUO=1//待发货
    const val ORDER_STATUS_DAISHOUHUO=2//待收货
    /**
     * The _GOLD suffix keeps these names distinct from ORDER_STATUS_YIWANCHENG and
     * ORDER_STATUS_YIQUXIAO, which hold the same 10 and 11, so those two end states read the same
     * in both status groups.
     */
    const val ORDER_STATUS_YIWANCHENG_GOLD=10//已完成
    const val ORDER_STATUS_YIQUXIAO_GOLD=11//已取消

    /**
     * Payment method codes 0 to 3 with no gaps; a 1 here is TYPE_ZHIFU_WX, not PAY_STATUS_YIZHIFU,
     * though both equal 1.
     */
    const val TYPE_ZHIFU_ZFB=0//支付宝
    const val TYPE_ZHIFU_WX=1//微信
    const val TYPE_ZHIFU_YUE=2//余额
    const val TYPE_ZHIFU_XIANJIN=3//现金

    /**
     * Built once at object initialization from the running package name, as a relative path with
     * no leading slash; for package dudusjapp.hzy.app this yields android/dudusjapp.hzy.app/image,
     * so each app using this library gets its own folder.
     */
    val DIR_IMG = "android/" + App.instance().packageName + "/image"
    /**
     * Same root as DIR_IMG, differing only in the last segment, so all three folders share one
     * parent per package.
     */
    val DIR_VOD = "android/" + App.instance().packageName + "/video"
    /**
     * Like the two above, a plain val rather than const, since its value depends on App.instance()
     * at run time and cannot be known at compile time.
     */
    val DIR_AUDIO = "android/" + App.instance().packageName + "/audio"

    /**
     * A plain val, not const, so unlike the codes above, reading it initializes the object and
     * runs the App.instance() calls in the DIR_ paths.
     */
    val QRSCAN_RESULT = 200

    /**oss图片 前缀*/
    const val URL_IMAGE_LOAD_OSS="http"


    //示例列表数据
    val mapJson="{\n" +
            "    \"code\": 200,\n" +
            "    \"msg\": \"success\",\n" +
            "    \"data\": {\n" +
            "        \"page\": 1,\n" +
            "        \"limit\": 10,\n" +
            "        \"totalNum\": 10,\n" +
            "        \"isMore\": 1,\n" +
            "        \"totalPage\": 1,\n" +
            "        \"startIndex\": 0,\n" +
            "        \"items\": [{\n" +
            "                \"id\": 242,\n" +
            "                \"userId\": 523,\n" +
            "                \"logo\": null,\n" +
            "                \"photo\": \"https://oss.example/android/excavatorapp.hzy.app/image/android_15988797290979462.jpg,https://oss.example/android/excavatorapp.hzy.app/image/android_15988797291141007.JPG,https://oss.example/android/excavatorapp.hzy.app/image/android_15988797291156822.jpg,https://oss.example/android/excavatorapp.hzy.app/image/android_15988797291159918.jpg\",\n" +
            "                \"name\": \"张一\",\n" +
            "                \"description\": \"破碎，钻孔，绿化挖斗\",\n" +
            "                \"categoryId\": 1,\n" +
            "                \"categoryName\": \"挖掘机\",\n" +
            "                \"modelId\": 67,\n" +
            "                \"contactName\": \"示例用户甲\",\n" +
            "                \"contactPhone\": \"13800000001\",\n" +
            "                \"num\": 2,\n" +
            "                \"workYears\": 8.0,\n" +
            "                \"lon\": 117.272513,\n" +
            "                \"lat\": 31.821452,\n" +
            "                \"localCity\": \"示例省示例市东区一号服务点\",\n" +
            "                \"leaveFactoryTime\": null,\n" +
            "                \"createTime\": 1598879735000,\n" +
            "                \"leaveFactoryTimeStr\": null,\n" +
            "                \"modelName\": \"轮挖\",\n" +
            "                \"userInfo\": {\n" +
            "                    \"headIcon\": \"http://thirdwx.qlogo.cn/mmopen/vi_32/sample_avatar_1/0\",\n" +
            "                    \"address\": \"示例省示例市东区\",\n" +
            "                    \"phone\": \"13800000001\",\n" +
            "                    \"sex\": 0,\n" +
            "                    \"nickname\": \"示例用户甲\",\n" +
            "                    \"sign\": \"该用户暂时还未想到如何介绍自己\",\n" +
            "                    \"lon\": 0.0,\n" +
            "                    \"id\": 523,\n" +
            "                    \"lat\": 0.0\n" +
            "                }\n" +
            "            }, {\n" +
            "                \"id\": 246,\n" +
            "                \"userId\": 535,\n" +
            "                \"logo\": null,\n" +
            "                \"photo\": \"https://oss.example/android/excavatorapp.hzy.app/image/android_15991751999141411.jpg,https://oss.example/android/excavatorapp.hzy.app/image/android_15991751999288478.jpg\",\n" +
            "                \"name\": \"张二\",\n" +
            "                \"description\": \"轮式挖机，园林绿化好帮手！可挖土，可破碎！\",\n" +
            "                \"categoryId\": 1,\n" +
            "                \"categoryName\": \"挖掘机\",\n" +
            "                \"modelId\": 67,\n" +
            "                \"contactName\": \"示例用户乙\",\n" +
            "                \"contactPhone\": \"13800000002\",\n" +
            "                \"num\": 3,\n" +
            "                \"workYears\": 2.0,\n" +
            "                \"lon\": 117.272513,\n" +
            "                \"lat\": 31.881452,\n" +
            "                \"localCity\": \"示例省示例市东区二号门店-北门\",\n" +
            "                \"leaveFactoryTime\": null,\n" +
            "                \"createTime\": 1599175204000,\n" +
            "                \"leaveFactoryTimeStr\": null,\n" +
            "                \"modelName\": \"轮挖\",\n" +
            "                \"userInfo\": {\n" +
            "                    \"headIcon\": \"http://thirdwx.qlogo.cn/mmopen/vi_32/sample_avatar_2/0\",\n" +
            "                    \"address\": \"示例省示例市东区\",\n" +
            "                    \"phone\": \"13800000002\",\n" +
            "                    \"sex\": 0,\n" +
            "                    \"nickname\": \"示例用户乙\",\n" +
            "                    \"sign\": \"该用户暂时还未想到如何介绍自己\",\n" +
            "                    \"lon\": 0.0,\n" +
            "                    \"id\": 535,\n" +
            "                    \"lat\": 0.0\n" +
            "                }\n" +
            "            }, {\n" +
            "                \"id\": 245,\n" +
            "                \"userId\": 535,\n" +
            "                \"logo\": null,\n" +
            "                \"photo\": \"https://oss.example/android/excavatorapp.hzy.app/image/android_15991749109220382.jpg,https://oss.example/android/excavatorapp.hzy.app/image/android_15991749109667687.jpg\",\n" +
            "                \"name\": \"张三\",\n" +
            "                \"description\": \"斗山215，可挖土，可破碎！\",\n" +
            "                \"categoryId\": 1,\n" +
            "                \"categoryName\": \"挖掘机\",\n" +
            "                \"modelId\": 59,\n" +
            "                \"contactName\": \"示例用户乙\",\n" +
            "                \"contactPhone\": \"13800000002\",\n" +
            "                \"num\": 1,\n" +
            "                \"workYears\": 1.0,\n" +
            "                \"lon\": 117.262513,\n" +
            "                \"lat\": 31.841452,\n" +
            "                \"localCity\": \"示例省示例市东区二号门店-北门\",\n" +
            "                \"leaveFactoryTime\": null,\n" +
            "                \"createTime\": 1599174915000,\n" +
            "                \"leaveFactoryTimeStr\": null,\n" +
            "                \"modelName\": \"200\",\n" +
            "                \"userInfo\": {\n" +
            "                    \"headIcon\": \"http://thirdwx.qlogo.cn/mmopen/vi_32/sample_avatar_2/0\",\n" +
            "                    \"address\": \"示例省示例市东区\",\n" +
            "                    \"phone\": \"13800000002\",\n" +
            "                    \"sex\": 0,\n" +
            "                    \"nickname\": \"示例用户乙\",\n" +
            "                    \"sign\": \"该用户暂时还未想到如何介绍自己\",\n" +
            "                    \"lon\": 0.0,\n" +
            "                    \"id\": 535,\n" +
            "                    \"lat\": 0.0\n" +
            "                }\n" +
            "            }, {\n" +
            "                \"id\": 109,\n" +
            "                \"userId\": 107,\n" +
            "                \"logo\": null,\n" +
            "                \"photo\": \"https://oss.example/android/excavatorapp.hzy.app/image/android_15957676382300482.jpg,https://oss.example/android/excavatorapp.hzy.app/image/android_15957676382342084.jpg,https://oss.example/android/excavatorapp.hzy.app/image/android_15957676382349927.jpg,https://oss.example/android/excavatorapp.hzy.app/image/android_15957676382358056.jpg,https://oss.example/android/excavatorapp.hzy.app/image/android_15957676382364860.jpg,https://oss.example/android/excavatorapp.hzy.app/image/android_15957676382365283.jpg,https://oss.example/android/excavatorapp.hzy.app/image/android_15957676382372683.jpg,https://oss.example/android/excavatorapp.hzy.app/image/android_15957676382370535.jpg,https://oss.example/android/excavatorapp.hzy.app/image/android_15957676382376341.jpg\",\n" +
            "                \"name\": \"张四\",\n" +
            "                \"description\": \"\",\n" +
            "                \"categoryId\": 1,\n" +
            "                \"categoryName\": \"挖掘机\",\n" +
            "                \"modelId\": 55,\n" +
            "                \"contactName\": \"示例用户丙\",\n" +
            "                \"contactPhone\": \"13800000003\",\n" +
            "                \"num\": 1,\n" +
            "                \"workYears\": 1.0,\n" +
            "                \"lon\": 117.272513,\n" +
            "                \"lat\": 31.853985,\n" +
            "                \"localCity\": \"示例市\",\n" +
            "                \"leaveFactoryTime\": null,\n" +
            "                \"createTime\": 1595767650000,\n" +
            "                \"leaveFactoryTimeStr\": null,\n" +
            "                \"modelName\": \"70\",\n" +
            "                \"userInfo\": {\n" +
            "                    \"headIcon\": \"https://oss.example/default/head_icon.png\",\n" +
            "                    \"address\": \"示例省示例市西县\",\n" +
            "                    \"phone\": \"13800000003\",\n" +
            "                    \"sex\": 0,\n" +
            "                    \"nickname\": \"示例用户丙\",\n" +
            "                    \"sign\": \"该用户暂时还未想到如何介绍自己\",\n" +
            "                    \"lon\": 0.0,\n" +
            "                    \"id\": 107,\n" +
            "                    \"lat\": 0.0\n" +
            "                }\n" +
            "            }, {\n" +
            "                \"id\": 251,\n" +
            "                \"userId\": 562,\n" +
            "                \"logo\": null,\n" +
            "                \"photo\": \"https://oss.example/android/excavatorapp.hzy.app/image/android_15999034656291093.jpg\",\n" +
            "                \"name\": \"张五\",\n" +
            "                \"description\": \"\",\n" +
            "                \"categoryId\": 1,\n" +
            "                \"categoryName\": \"挖掘机\",\n" +
            "                \"modelId\": 59,\n" +
            "                \"contactName\": \"示例用户丁\",\n" +
            "                \"contactPhone\": \"13800000004\",\n" +
            "                \"num\": 2,\n" +
            "                \"workYears\": 10.0,\n" +
            "                \"lon\": 117.272513,\n" +
            "                \"lat\": 31.841452,\n" +
            "                \"localCity\": \"示例市\",\n" +
            "                \"leaveFactoryTime\": null,\n" +
            "                \"createTime\": 1599903214000,\n" +
            "                \"leaveFactoryTimeStr\": null,\n" +
            "                \"modelName\": \"200\",\n" +
            "                \"userInfo\": {\n" +
            "                    \"headIcon\": \"https://oss.example/default/head_icon.png\",\n" +
            "                    \"address\": \"示例省示例市南区\",\n" +
            "                    \"phone\": \"13800000004\",\n" +
            "                    \"sex\": 0,\n" +
            "                    \"nickname\": \"示例用户戊\",\n" +
            "                    \"sign\": \"该用户暂时还未想到如何介绍自己\",\n" +
            "                    \"lon\": 0.0,\n" +
            "                    \"id\": 562,\n" +
            "                    \"lat\": 0.0\n" +
            "                }\n" +
            "            }\n" +
            "        ]\n" +
            "    }\n" +
            "}\n"

}
