/*
 * Maps the status and payment fields of an OrderInfoBean, and the status of its nested
 * OrderDriverBean, to yes/no checks and display labels, keeping no state between calls. Each
 * method compares one field against Constant values by equality. A value missing from a method's
 * list gives false or that method's fallback label. The cancellable statuses are a subset of the
 * in-progress list, and neither deletable status appears in the in-progress list.
 */
package hzy.app.networklibrary.util.order

import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.bean.OrderInfoBean

/**
 * 订单相关操作类
 */
object OrderUtil {


    /**
     * 能否被取消订单
     */
    fun isCanCancelOrder(info: OrderInfoBean): Boolean {

        // True only for the first three in-progress statuses; ORDER_STATUS_DAIDAODA_MUDIDI and
        // ORDER_STATUS_DAIJIESUAN return false, so the order can no longer be cancelled at those
        // stages.
        return info.status == Constant.ORDER_STATUS_DAIJIEDAN ||
                info.status == Constant.ORDER_STATUS_DAIDAODA_CHUFADI ||
                info.status == Constant.ORDER_STATUS_YIDAODAO_CHUFADI

    }

    /**
     * 能否被删除订单
     */
    fun isCanDeleteOrder(info: OrderInfoBean): Boolean {

        // Only ORDER_STATUS_YIQUXIAO and ORDER_STATUS_YIWANCHENG qualify, so every in-progress
        // status returns false.
        return info.status == Constant.ORDER_STATUS_YIQUXIAO ||
                info.status == Constant.ORDER_STATUS_YIWANCHENG

    }

    /**
     * 是不是完成订单
     */
    fun isCompletedOrder(info: OrderInfoBean): Boolean {
        return info.status == Constant.ORDER_STATUS_YIWANCHENG
    }

    /**
     * 是不是待接单
     */
    fun isDaijiedanOrder(info: OrderInfoBean): Boolean {
        return info.status == Constant.ORDER_STATUS_DAIJIEDAN
    }


    /**
     * 是不是已经取消
     */
    fun isCanceledOrder(info: OrderInfoBean): Boolean {
        return info.status == Constant.ORDER_STATUS_YIQUXIAO
    }

    /**
     * 订单是不是进行中作业
     */
    fun isOrderJinxingz(info: OrderInfoBean): Boolean {
        // Lists the same five statuses as the OrderDriverBean overload below, so a change to
        // either list must be made in both.
        return info.status == Constant.ORDER_STATUS_DAIJIEDAN ||
                info.status == Constant.ORDER_STATUS_DAIDAODA_CHUFADI ||
                info.status == Constant.ORDER_STATUS_YIDAODAO_CHUFADI ||
                info.status == Constant.ORDER_STATUS_DAIDAODA_MUDIDI ||
                info.status == Constant.ORDER_STATUS_DAIJIESUAN

    }

    /**
     * Overload for the driver sub-bean, chosen by Kotlin from the argument's static type.
     */
    fun isOrderJinxingz(info: OrderInfoBean.OrderDriverBean): Boolean {
        return info.status == Constant.ORDER_STATUS_DAIJIEDAN ||
                info.status == Constant.ORDER_STATUS_DAIDAODA_CHUFADI ||
                info.status == Constant.ORDER_STATUS_YIDAODAO_CHUFADI ||
                info.status == Constant.ORDER_STATUS_DAIDAODA_MUDIDI ||
                info.status == Constant.ORDER_STATUS_DAIJIESUAN

    }

    /**
     * 获取订单支付方式
     */
    fun getPaymentTypeTipText(info: OrderInfoBean): String {
        // This default label is kept when paymentType matches none of the four payment constants.
        var tv = "已支付"
        when (info.paymentType) {
            Constant.TYPE_ZHIFU_ZFB -> tv = "支付宝支付"
            Constant.TYPE_ZHIFU_WX -> tv = "微信支付"
            Constant.TYPE_ZHIFU_YUE -> tv = "余额支付"
            Constant.TYPE_ZHIFU_XIANJIN -> tv = "现金支付"
        }
        // This check runs after the when, so an unpaid status overrides any payment-type label.
        // For example, TYPE_ZHIFU_WX with PAY_STATUS_WEIZHIFU yields the same text as
        // getPaymentStatusTipText.
        if (info.paymentStatus == Constant.PAY_STATUS_WEIZHIFU) {
            tv = "待支付"
        }

        return tv
    }

    /**
     * 获取订单支付状态
     */
    fun getPaymentStatusTipText(info: OrderInfoBean): String {

        // Any paymentStatus other than PAY_STATUS_YIZHIFU, including unknown codes, falls back to
        // the unpaid label.
        when (info.paymentStatus) {
            Constant.PAY_STATUS_WEIZHIFU -> {
                return "待支付"
            }
            Constant.PAY_STATUS_YIZHIFU -> {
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
        // Covers seven status constants, and the else branch gives unknown codes a generic label,
        // so the initial empty string is never returned.
        when (info.status) {
            Constant.ORDER_STATUS_DAIJIEDAN -> {
                statusStr = "等待接单"
            }
            Constant.ORDER_STATUS_DAIDAODA_CHUFADI -> {
                statusStr = "等待代驾"
            }
            Constant.ORDER_STATUS_YIDAODAO_CHUFADI -> {
                statusStr = "代驾已到达"
            }
            Constant.ORDER_STATUS_DAIDAODA_MUDIDI -> {
                statusStr = "行程进行中"
            }
            Constant.ORDER_STATUS_DAIJIESUAN -> {
                statusStr = "等待支付"
            }
            Constant.ORDER_STATUS_YIWANCHENG -> {
                statusStr = "订单已完成"
            }
            Constant.ORDER_STATUS_YIQUXIAO -> {
                statusStr = "订单已取消"

            }
            else -> {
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
        // Uses the same constants as getOrderStatusTipText, but with its own wording for the two
        // pickup stages and its own fallback label.
        when (info.status) {
            Constant.ORDER_STATUS_DAIJIEDAN -> {
                statusStr = "等待接单"
            }
            Constant.ORDER_STATUS_DAIDAODA_CHUFADI -> {
                statusStr = "正在前往出发地"
            }
            Constant.ORDER_STATUS_YIDAODAO_CHUFADI -> {
                statusStr = "已到达出发地"
            }
            Constant.ORDER_STATUS_DAIDAODA_MUDIDI -> {
                statusStr = "行程进行中"
            }
            Constant.ORDER_STATUS_DAIJIESUAN -> {
                statusStr = "等待支付"
            }
            Constant.ORDER_STATUS_YIWANCHENG -> {
                statusStr = "订单已完成"
            }
            Constant.ORDER_STATUS_YIQUXIAO -> {
                statusStr = "订单已取消"

            }
            else -> {
                statusStr = "代驾状态"
            }
        }

        return statusStr

    }

}
