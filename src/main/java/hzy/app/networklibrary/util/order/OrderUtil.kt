package hzy.app.networklibrary.util.order

import hzy.app.networklibrary.bean.OrderInfoBean

/**
 * 订单相关操作类
 */
object OrderUtil {


    /**
     * 能否被取消订单
     */
    fun isCanCancelOrder(info: OrderInfoBean): Boolean {

        // Statuses 0, 1 and 2 match the first three entries of getOrderStatusTipText; 3 (in
        // progress) and 4 (awaiting payment) cannot be cancelled.
        return info.status == 0 ||
                info.status == 1 ||
                info.status == 2

    }

    /**
     * 能否被删除订单
     */
    fun isCanDeleteOrder(info: OrderInfoBean): Boolean {

        // Only the two terminal statuses, completed (10) and cancelled (11), allow deletion.
        return info.status == 11 ||
                info.status == 10

    }

    /**
     * 是不是完成订单
     */
    fun isCompletedOrder(info: OrderInfoBean): Boolean {
        return info.status == 10
    }

    /**
     * 是不是待接单
     */
    fun isDaijiedanOrder(info: OrderInfoBean): Boolean {
        return info.status == 0
    }


    /**
     * 是不是已经取消
     */
    fun isCanceledOrder(info: OrderInfoBean): Boolean {
        return info.status == 11
    }

    /**
     * 订单是不是进行中作业
     */
    fun isOrderJinxingz(info: OrderInfoBean): Boolean {
        // Covers 0 through 4, every status before the terminal 10 and 11, including awaiting
        // payment.
        return info.status == 0 ||
                info.status == 1 ||
                info.status == 2 ||
                info.status == 3 ||
                info.status == 4

    }

    /**
     * Same 0 to 4 range, applied to the driver record's own status field.
     */
    fun isOrderJinxingz(info: OrderInfoBean.OrderDriverBean): Boolean {
        return info.status == 0 ||
                info.status == 1 ||
                info.status == 2 ||
                info.status == 3 ||
                info.status == 4

    }

    /**
     * 获取订单支付方式
     */
    fun getPaymentTypeTipText(info: OrderInfoBean): String {
        // Any paymentType outside 0 to 3 keeps this generic label.
        var tv = "已支付"
        when (info.paymentType) {
            0 -> tv = "支付宝支付"
            1 -> tv = "微信支付"
            2 -> tv = "余额支付"
            3 -> tv = "现金支付"
        }
        // An unpaid order overrides the method label, so paymentStatus 0 with paymentType 1 yields
        // "待支付".
        if (info.paymentStatus == 0) {
            tv = "待支付"
        }

        return tv
    }

    /**
     * 获取订单支付状态
     */
    fun getPaymentStatusTipText(info: OrderInfoBean): String {

        // Any value other than 1, including unknown ones, is reported as unpaid.
        when (info.paymentStatus) {
            0 -> {
                return "待支付"
            }
            1 -> {
                return "已支付"
            }
            else -> {
                return "待支付"
            }
        }
    }


    /**
     *获取订单状态描述
     */
    fun getOrderStatusTipText(info: OrderInfoBean): String {
        var statusStr = ""
        when (info.status) {
            0 -> {
                statusStr = "等待接单"
            }
            1 -> {
                statusStr = "等待代驾"
            }
            2 -> {
                statusStr = "代驾已到达"
            }
            3 -> {
                statusStr = "行程进行中"
            }
            4 -> {
                statusStr = "等待支付"
            }
            10 -> {
                statusStr = "订单已完成"
            }
            11 -> {
                statusStr = "订单已取消"

            }
            else -> {
                // Statuses 5 to 9 or any unknown value show this placeholder title rather than an
                // empty string.
                statusStr = "订单状态"
            }
        }

        return statusStr

    }

    /**
     * 代驾状态描述
     */
    fun getDaijiaStatusTipText(info: OrderInfoBean.OrderDriverBean): String {
        var statusStr = ""
        when (info.status) {
            0 -> {
                statusStr = "等待接单"
            }
            1 -> {
                // Statuses 1 and 2 read differently from the order-level texts, which say waiting
                // for driver and driver arrived.
                statusStr = "正在前往出发地"
            }
            2 -> {
                statusStr = "已到达出发地"
            }
            3 -> {
                statusStr = "行程进行中"
            }
            4 -> {
                statusStr = "等待支付"
            }
            10 -> {
                statusStr = "订单已完成"
            }
            11 -> {
                statusStr = "订单已取消"

            }
            else -> {
                statusStr = "代驾状态"
            }
        }

        return statusStr

    }

}
