/*
 * Binds each order row: the nested goods list, the order time, a status label and colour, an order
 * total, and up to two action buttons chosen by status. Rows are read from the list argument. The
 * nested goods list is built by the activity's initMainItemRecyclerAdapter with the adapter held
 * in mAdapter, so that reference must be filled before the first row binds.
 */
package peldarex.hzy.app.gold

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import peldarex.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.OrderInfoBeanGold
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import kotlin.jvm.internal.Ref

/**
 * mAdapter is a Ref holder rather than the adapter itself, so it can be filled after this adapter
 * is built and read only when rows bind.
 */
@Suppress("DEPRECATION")
class GoodOrderMainAdapter(private val activity: GoodOrderDetailActivity,
                           private val list: ArrayList<OrderInfoBeanGold>,
                           private val baseActivity: BaseActivity,
                           private val mAdapter: Ref.ObjectRef<out BaseRecyclerAdapter<OrderInfoBeanGold>?>,
                           layoutId: Int,
                           items: List<OrderInfoBeanGold>
) : BaseRecyclerAdapter<OrderInfoBeanGold>(layoutId, items) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            // Rows are looked up in list, not in the items given to the base class, so both must
            // hold the same orders in the same order.
            val bean = list[position]
            holder.itemView.run {
                // If the mAdapter reference is still empty here, binding fails with
                // UninitializedPropertyAccessException.
                activity.initMainItemRecyclerAdapter(baseActivity,
                        findViewById<RecyclerView>(R.id.recycler_view_order_item),
                        bean.goodsList,
                        bean,
                        list,
                        mAdapter.element ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized"))

                findViewById<TextViewApp>(R.id.duihuanshijian_text).text = "下单时间：${bean.createTime.toYearMonthDayQianbao()}"
                findViewById<TextViewApp>(R.id.order_status_text_order).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.order_status_text_order).text = OrderUtilGold.getStatusTipText(bean.status, bean.paymentStatus)
                findViewById<TextViewApp>(R.id.order_status_text_order).setTextColor(OrderUtilGold.getStatusColorTip(activity.mContext, bean.status))
                findViewById<LinearLayout>(R.id.total_price_layout).visibility = if (bean.goodsList.size > 1) View.VISIBLE else View.GONE//订单中的商品有多个才需要显示合计
                findViewById<TextViewApp>(R.id.total_price_text_tip).text = "总价:"

                when {//计算订单的合计价格
                    // The first goods item's type decides the pricing rule for the whole order.
                    bean.goodsList.isNotEmpty() -> when (activity.getGoodType(bean.goodsList[0])) {
                        0 -> {
                            var total = 0.0
                            // A numGood of 0 counts as one piece. Items with integral 50 and
                            // quantity 0 plus integral 20 and quantity 3 give 50 + 60 = 110, shown
                            // as formatPrice(110.0) followed by 积分.
                            bean.goodsList.forEach { total += it.integral * (if (it.numGood == 0) 1 else it.numGood) }
                            findViewById<TextViewApp>(R.id.total_price_text_order).text = AppUtil.formatPrice(total) + "积分"
                        }
                        1 -> {
                            var total = 0.0
                            bean.goodsList.forEach { total += it.price * (if (it.numGood == 0) 1 else it.numGood) }
                            findViewById<TextViewApp>(R.id.total_price_text_order).text = AppUtil.formatPriceWithRmb(total)
                        }
                        else -> {
                            var total = 0.0
                            bean.goodsList.forEach { total += it.price * (if (it.numGood == 0) 1 else it.numGood) }
                            findViewById<TextViewApp>(R.id.total_price_text_order).text = AppUtil.formatPriceWithRmb(total)
                        }
                    }
                    else -> {
                        // Only reached for an empty goods list, whose total layout is already
                        // hidden by the size check above.
                        findViewById<TextViewApp>(R.id.total_price_text_order).text = AppUtil.formatPriceWithRmb(0.0)
                    }
                }

                findViewById<LinearLayout>(R.id.order_action_layout).visibility = View.VISIBLE//可进行的操作：查看详情、取消订单、去支付等
                findViewById<TextViewApp>(R.id.action_text1_order).run {
                    text = "查看订单"
                    // The first action button is always hidden, so only the two below can appear.
                    visibility = View.GONE
                }
                findViewById<TextViewApp>(R.id.action_text2_order).run {
                    if(OrderUtilGold.isCanCancel(bean.status)||OrderUtilGold.isCanDelete(bean.status))
                        visibility = View.VISIBLE
                    else
                        visibility = View.GONE
                    // When both cancel and delete are allowed, the cancel label wins; the same
                    // listener is attached whichever label shows.
                    text = if (OrderUtilGold.isCanCancel(bean.status)) "取消订单" else "删除订单"
                    isSelected = true
                    setOnClickListener(CancelOrderClickListener(activity,bean))
                }
                findViewById<TextViewApp>(R.id.action_text3_order).run {
                    // If a status is both awaiting receipt and awaiting payment, the receipt label
                    // wins.
                    visibility = if (OrderUtilGold.isWaitShouhuo(bean.status) || OrderUtilGold.isWaitPayOrder(bean.status)) View.VISIBLE else View.GONE
                    text = if (OrderUtilGold.isWaitShouhuo(bean.status)) "确认收货" else "支付订单"
                    isSelected = true
                    setOnClickListener(CompleteOrPayClickListener(activity,bean))
                }
            }
        }
    }
}
