/*
 * Turns an order-status response into the matching HujiaodjFragment view. next first runs the
 * shared success handling and stops if data is null. It stores driverNum, and when isDuoDaijia
 * holds, it cuts the driver list down to this fragment's driver and copies that entry's status and
 * amounts onto the order. It then rebinds the pricing-rule link and switches on status. Every
 * handled status except pending-acceptance calls setDisallowRequestData. Some branches also finish
 * the activity.
 */
package peldarex.hzy.app.main

import android.view.View
import peldarex.hzy.app.R
import peldarex.hzy.app.common.XieyiActivity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

/**
 * 获取订单状态的结果处理
 */
internal class RequestDataObserver(private val fragment: HujiaodjFragment, activity: BaseActivity) : HttpObserver<OrderInfoBean>(activity) {

    override fun next(t: BaseResponse<OrderInfoBean>) {
        // This runs before the null check, so the shared handling happens even when data is
        // absent.
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null)
        val orderInfoBean = t.data ?: return
        // driverNum is stored on the fragment before the isDuoDaijia check below.
        fragment.driverNum = orderInfoBean.orderDetail.driverNum
        if (fragment.isDuoDaijia()) {
            if (orderInfoBean.orderDriverList.isNotEmpty()) {
                // The loop walks backwards so removeAt(i) never shifts entries still to be
                // visited. For example, with entries for drivers 7, 9, 7 and fragment.driverId 9,
                // indexes 2 and 0 are removed and only driver 9 remains. If no entry matches, the
                // list ends empty and the order-level fields are kept.
                for (i in orderInfoBean.orderDriverList.size - 1 downTo 0) {
                    val orderDriverBean = orderInfoBean.orderDriverList[i]
                    if (orderDriverBean.driverId != fragment.driverId) {
                        orderInfoBean.orderDriverList.removeAt(i)
                    } else {
                        // The matching entry's status and amounts replace the order-level ones, so
                        // the switch below follows this driver's entry.
                        orderInfoBean.status = orderDriverBean.status
                        orderInfoBean.orderSum = orderDriverBean.income
                        orderInfoBean.couponSum = orderDriverBean.couponSum
                        orderInfoBean.actualPaymentSum = orderDriverBean.actualPaymentSum
                    }
                }
            }
        }
        // The listener is replaced on every response, so it uses the latest order type.
        fragment.mView.findViewById<TextViewApp>(R.id.jijiaguige).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Maintenance-type orders open XieyiActivity with 3 and the maintenance heading.
                // All other types get 2 and the driving heading.
                XieyiActivity.newInstance(mContext, if (orderInfoBean.type != Constant.ORDER_TYPE_DAIBAOYANGDAN) 2 else 3, if (orderInfoBean.type == Constant.ORDER_TYPE_DAIBAOYANGDAN) "代保养计费规则说明" else "代驾计价规则说明")
            }
        })
        // Statuses not listed here change nothing beyond the steps above.
        when (orderInfoBean.status) {
            //代驾 - 待接单
            Constant.ORDER_STATUS_DAIJIEDAN -> {
                // This is the only handled status that does not call setDisallowRequestData.
                fragment.initViewTypeDengdaijiedan(orderInfoBean)
            }
            //代驾 - 等待师傅
            Constant.ORDER_STATUS_DAIDAODA_CHUFADI -> {
                fragment.setDisallowRequestData()
                fragment.initViewTypeDengdaidaijia(orderInfoBean)
            }
            //代驾 - 行程等待
            Constant.ORDER_STATUS_YIDAODAO_CHUFADI -> {
                fragment.setDisallowRequestData()
                fragment.initViewTypeXingchengdengdai(orderInfoBean)
            }
            //代驾 - 行程开始
            Constant.ORDER_STATUS_DAIDAODA_MUDIDI -> {
                fragment.setDisallowRequestData()
                fragment.initViewTypeXingchengKaishi(orderInfoBean)
            }
            //代驾 - 行程结束
            Constant.ORDER_STATUS_DAIJIESUAN -> {
                fragment.setDisallowRequestData()
                fragment.initViewTypeXingchengJieshuDaijies(orderInfoBean)
            }
            //代驾 - 跳转订单详情
            Constant.ORDER_STATUS_YIWANCHENG -> {
                fragment.setDisallowRequestData()
                DaijiaDetailActivity.newInstance(mContext, fragment.orderId, "订单详情", fragment.driverId)
                // The status screen closes once the detail screen is opened with orderId and
                // driverId.
                mContext.finish()
            }
            //代驾 - 订单取消
            Constant.ORDER_STATUS_YIQUXIAO -> {
                fragment.setDisallowRequestData()
                mContext.showToast("代驾已取消")
                // When isFromHujiaodj is set, the fragment returns to its call view. Otherwise the
                // activity closes.
                if (fragment.isFromHujiaodj) {
                    fragment.initViewTypeHujiaodaijia(orderInfoBean)
                } else {
                    mContext.finish()
                }
            }
            else -> {

            }
        }
    }

    override fun error(errorInfo: String?) {
        // Failures go to the shared error handling together with the fragment and message.
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null)
    }
}
