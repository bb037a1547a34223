/*
 * Shows the fee breakdown of one order, using the order id, header title and driver id from the
 * launch extras. The order is fetched when the view is set up or on retry, and the response fills
 * the total, route, out-of-ring and overtime-wait views. For an order with more than one driver,
 * the driver list is first cut down to the entry matching driverId, and that driver's status and
 * amounts replace the order-level ones. A tap on the rule text opens XieyiActivity with a page
 * chosen by order type.
 */
package peldarex.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.View

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.common.XieyiActivity

import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

class FeiyongShowActivity : AppBaseActivity() {

    override fun getEmptyLayout(): View = findViewById<NestedScrollView>(R.id.root_layout)

    private var title = ""
    private var orderId = ""
    private var driverNum = 1
    private var driverId: Int=0
    private var entryType = 0

    companion object {

        /**
         * Callers that omit title get the default header text and driverId 0; with driverId 0, a
         * multi-driver order keeps only entries whose driverId is 0.
         */
        fun newInstance(mContext: Context, entryType:Int,orderId: String,title: String = "代驾费用", driverId: Int = 0) {
            mContext.startActivity(Intent(mContext, FeiyongShowActivity::class.java).run {
                putExtra("entryType", entryType)
                putExtra("title", title)
                putExtra("driverId", driverId)
                putExtra("orderId", orderId)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate is called, so title and orderId already hold them
        // while the base onCreate runs.
        driverId = intent.getIntExtra("driverId", driverId)
        entryType = intent.getIntExtra("entryType", entryType)
        title = intent.getStringExtra("title")
        orderId = intent.getStringExtra("orderId")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_daijia_feiyong
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)

        initData()
    }


    //==============================================================================================

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Fetches the order by orderId. On success with non-null data the views are filled; a null
     * data payload leaves the screen as nextInfoCommon left it; on failure the message goes to
     * errorInfoCommon.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.orderInfo(orderId)
            ,mContext,this,
            object : HttpObserver<OrderInfoBean>(mContext) {
                override fun next(t: BaseResponse<OrderInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@FeiyongShowActivity, null)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@FeiyongShowActivity, errorInfo, null)
                }
            })
    }

    /**
     * driverNum stays 1 until initViewData sets it from orderDetail, so this is false before a
     * response arrives.
     */
    private fun isDuoDaijia():Boolean{
        return driverNum > 1
    }

    private fun initViewData(info: OrderInfoBean) {
        val orderDetail = info.orderDetail
        driverNum = orderDetail.driverNum
        if (isDuoDaijia() && info.orderDriverList.isNotEmpty()) {
            // Walks backwards so removeAt does not shift entries not yet visited. Example:
            // driverIds [3, 7, 9] with driverId 7 leave [7], and status, orderSum, couponSum and
            // actualPaymentSum come from driver 7. With no match the list ends empty and the
            // driver section below is skipped.
            for (j in (info.orderDriverList.size - 1) downTo 0){
                val driver = info.orderDriverList[j]
                if(driver.driverId != driverId){
                    info.orderDriverList.removeAt(j)
                }else{
                    info.status = driver.status
                    info.orderSum = driver.income
                    info.couponSum = driver.couponSum
                    info.actualPaymentSum = driver.actualPaymentSum
                }
            }
        }
        // In a multi-driver order, orderSum here is the selected driver's income, written in the
        // loop above.
        findViewById<TextViewApp>(R.id.feiyong_zongji_text).text = "代驾费用总计："+AppUtil.formatPrice(info.orderSum)+"元"
        if(info.orderDriverList.isNotEmpty()) {
            val driver = info.orderDriverList[0]
            // Route views are set only when route info exists with a non-zero id; otherwise they
            // keep what the layout gives them.
            if (driver.orderDriverRouteInfo != null && driver.orderDriverRouteInfo.id != 0) {
                findViewById<TextViewApp>(R.id.zongxingcheng_text).text = ("行驶总里程"+AppUtil.formatPrice(driver.orderDriverRouteInfo.totalDistance)+"公里；总用时"+AppUtil.formatPrice(driver.orderDriverRouteInfo.totalDuration)+"分钟")
                findViewById<TextViewApp>(R.id.price_text_total).text = ( AppUtil.formatPrice(driver.orderDriverRouteInfo.durationSurcharge) )
                findViewById<TextViewApp>(R.id.sanhuanwai_gongli_text).text = ("环外行驶里程"+AppUtil.formatPrice(driver.orderDriverRouteInfo.totalOutRingDistance)+"公里")
                findViewById<TextViewApp>(R.id.price_text_sanhuanwai).text = ( AppUtil.formatPrice(driver.orderDriverRouteInfo.distanceSurcharge) )
            }

            var waitTime: Int
            // waitTime counts seconds. A non-zero driver.waitTime is a start time in epoch
            // milliseconds, so the seconds since then are added to waitDuration, and
            // baseWaitDuration in minutes is subtracted. Example: waitDuration 300, started 120 s
            // ago, baseWaitDuration 5 gives 300 + 120 - 300 = 120 s, passed on as 120000 ms.
            if (driver.waitTime != 0L) {
                waitTime = driver.waitDuration!!.toInt() +
                        ((System.currentTimeMillis() - driver.waitTime) / 1000F).toInt()
            } else {
                waitTime = driver.waitDuration!!.toInt()
            }
            waitTime -= (driver.baseWaitDuration * 60).toInt()
            if (waitTime <= 0) waitTime = 0
            findViewById<TextViewApp>(R.id.chaoshi_dengtai_time_tip_text).text = "超时等待" + FormatTimeUtil.getMinuteByMs(waitTime * 1000) + "分钟"
            findViewById<TextViewApp>(R.id.price_text_chaoshi).text = (AppUtil.formatPrice(driver.waitOutTimeSurcharge))
        }

        val rule = findViewById<TextViewApp>(R.id.jijiaguige_text)
        // The listener captures info, so the page number and title follow that order's type:
        // Constant.ORDER_TYPE_DAIBAOYANGDAN picks 3, and any other type picks 2.
        rule.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // When AppUtil.isFastClick returns true, the tap is dropped.
                if(AppUtil.isFastClick()){
                    return
                }

                //agreementNum 2收费规则说明/3代保养计费规则说明
                XieyiActivity.newInstance(this@FeiyongShowActivity.mContext,
                    if(info.type!=Constant.ORDER_TYPE_DAIBAOYANGDAN) 2 else 3, if(info.type==Constant.ORDER_TYPE_DAIBAOYANGDAN) "代保养计费规则说明" else "代驾计价规则说明"
                )
            }
        })
    }
}
