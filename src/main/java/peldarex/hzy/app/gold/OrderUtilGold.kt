/*
 * Maps a point-shop order's status and payment fields to the allowed actions, the label shown and
 * the label color. Every function here works only from its arguments; getStatusColorTip also needs
 * a Context to resolve the color resource.
 */
package peldarex.hzy.app.gold

import android.content.Context
import android.support.v4.content.ContextCompat

import peldarex.hzy.app.R

import hzy.app.networklibrary.base.Constant

/**
 * 积分商城订单状态：0 待支付，1 待发货，2 待收货，10 已完成，11 已取消
 */
object OrderUtilGold {

    //待支付、待发货可取消
    fun isCanCancel(status: Int): Boolean =
            status == Constant.ORDER_STATUS_DAIZHIFU || status == Constant.ORDER_STATUS_DAIFAHUO

    //已完成、已取消可删除
    fun isCanDelete(status: Int): Boolean =
            status == Constant.ORDER_STATUS_YIWANCHENG_GOLD || status == Constant.ORDER_STATUS_YIQUXIAO_GOLD

    fun isWaitShouhuo(status: Int): Boolean = status == Constant.ORDER_STATUS_DAISHOUHUO

    fun isWaitPayOrder(status: Int): Boolean = status == Constant.ORDER_STATUS_DAIZHIFU

    /**
     * Any status outside the five listed returns an empty label; paymentStatus does not affect the
     * result.
     */
    fun getStatusTipText(status: Int, paymentStatus: Int): String =
            when (status) {
                Constant.ORDER_STATUS_DAIZHIFU -> "待支付"
                Constant.ORDER_STATUS_DAIFAHUO -> "待发货"
                Constant.ORDER_STATUS_DAISHOUHUO -> "待收货"
                Constant.ORDER_STATUS_YIWANCHENG_GOLD -> "已完成"
                Constant.ORDER_STATUS_YIQUXIAO_GOLD -> "已取消"
                else -> ""
            }

    /**
     * Awaiting-delivery and awaiting-receipt share the in-progress color. Completed, cancelled and
     * any unknown status fall to the finished color.
     */
    fun getStatusColorTip(mContext: Context, status: Int): Int =
            ContextCompat.getColor(mContext, when (status) {
                Constant.ORDER_STATUS_DAIZHIFU -> R.color.gold_status_daizhifu
                Constant.ORDER_STATUS_DAIFAHUO, Constant.ORDER_STATUS_DAISHOUHUO -> R.color.gold_status_jinxing
                else -> R.color.gold_status_jieshu
            })

    //交易方式，积分商城的余额支付即积分
    fun getPaymentType(paymentType: Int, paymentStatus: Int): String =
            if (paymentStatus == 0) "未支付"
            else when (paymentType) {
                // Reached only when paymentStatus is nonzero. Any type other than Alipay or
                // WeChat, including unknown ones, shows 积分.
                Constant.TYPE_ZHIFU_ZFB -> "支付宝"
                Constant.TYPE_ZHIFU_WX -> "微信"
                else -> "积分"
            }
}
