/*
 * Binds each order row of the order list. In edit mode the row's content slides right to show a
 * selection button. A nested goods list is filled through the fragment. The row shows the order
 * time and status and a computed total. The action buttons (view, cancel or delete, confirm
 * receipt or pay) are wired to click listeners that get this adapter, the order and its position.
 * Rows are read from the list property, while the base class is given items, and the shared
 * mAdapter reference must already hold an adapter before any row binds.
 */
package peldarex.hzy.app.gold

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageButton
import android.widget.LinearLayout

import com.github.florent37.viewanimator.ViewAnimator

import peldarex.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.OrderInfoBeanGold
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.view.TextViewApp

import kotlin.jvm.internal.Ref

//订单列表的adapter

class GoodOrderAdapter(

    val fragment: GoodOrderListFragment,

    private val list: ArrayList<OrderInfoBeanGold>, private val baseActivity:

    BaseActivity,private val mAdapter: Ref.ObjectRef<out BaseRecyclerAdapter<OrderInfoBeanGold>?>,layoutId: Int,items: List<OrderInfoBeanGold>) : BaseRecyclerAdapter<OrderInfoBeanGold>

    (res = layoutId,mList = items) {

    /**
     * Every holder made here is a MainViewHolder, so the type check in initView normally passes.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {

        return MainViewHolder(view)

    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

        // Any other holder type is left untouched.
        if (holder is MainViewHolder) {

            val orderInfoBean = list[position]

            val itemView = holder.itemView

            // The shift distance is the sum of StringUtil.dp2px(22f) and StringUtil.dp2px(12f),
            // which leaves room for the select_tip_img button.
            val result = StringUtil.dp2px(22f) + StringUtil.dp2px(12f)
           //编辑  如果选中  显示
            if (orderInfoBean.isShowBianjiBase) {
             // Duration 0 makes the shift immediate. Both branches set the offset and visibility,
             // because a recycled view keeps whatever state its previous row left.
             ViewAnimator
               .animate(itemView.findViewById<LinearLayout>(R.id.content_layout))//平移动画
               .translationX(0f, result.toFloat()).interpolator(AccelerateDecelerateInterpolator()).duration(0).start()//执行动画
                itemView.findViewById<ImageButton>(R.id.select_tip_img).visibility = View.VISIBLE//给ImageButton 设置为可见
            } else {//不是编辑显示，收起
                // Moves back from the view's current offset to 0, so a recycled row that was
                // shifted is restored.
                ViewAnimator
                        .animate(itemView.findViewById<LinearLayout>(R.id.content_layout))
                        .translationX(itemView.findViewById<LinearLayout>(R.id.content_layout).translationX, 0f).interpolator(AccelerateDecelerateInterpolator()).duration(0).start()
                itemView.findViewById<ImageButton>(R.id.select_tip_img).visibility = View.GONE
            }
            //是否选择  选中状态
            itemView.findViewById<ImageButton>(R.id.select_tip_img).isSelected = orderInfoBean.isSelectBase
            //商品订单商品详情列表的 adapter
            val rv = itemView.findViewById<RecyclerView>(R.id.recycler_view_order_item)
            // This local list shadows the adapter's list property, which is why the next call uses
            // this.list for the outer orders.
            val list = orderInfoBean.goodsList
            // The !! throws if mAdapter.element has not been set before binding.
            fragment.initMainItemRecyclerAdapter(baseActivity, rv, list, orderInfoBean, this.list, mAdapter.element!!)
            //下单时间
            itemView.findViewById<TextViewApp>(R.id.duihuanshijian_text).text = "下单时间：" + orderInfoBean.createTime.toYearMonthDayQianbao()
            //订单状态
            itemView.findViewById<TextViewApp>(R.id.order_status_text_order).visibility = View.VISIBLE
            //订单状态文字赋值
            itemView.findViewById<TextViewApp>(R.id.order_status_text_order).text = OrderUtilGold.getStatusTipText(orderInfoBean.status, orderInfoBean.paymentStatus)
            // The color depends only on status, while the text above also uses paymentStatus; the
            // !! throws if the fragment's context is null.
            itemView.findViewById<TextViewApp>(R.id.order_status_text_order).setTextColor(OrderUtilGold.getStatusColorTip(fragment.mContext!!, orderInfoBean.status))
            //总价 当商品大于1的时候才显示  显示价格
            itemView.findViewById<LinearLayout>(R.id.total_price_layout).visibility = if (orderInfoBean.goodsList.size > 1) View.VISIBLE else View.GONE
            itemView.findViewById<TextViewApp>(R.id.total_price_text_tip).text = "总价:"
            // The first goods item's type decides how the whole order is totalled.
            var totalPrice = 0.0
            if (orderInfoBean.goodsList.isNotEmpty()) {
                val goodsBean = orderInfoBean.goodsList[0]
                val goodType = fragment.getGoodType(goodsBean)
                when (goodType) {//商品类型
                    //积分订单
                    0 -> {
                        //遍历  所有商品的 积分*数量   也就是积分订单
                        for (goodsBeanChild in orderInfoBean.goodsList) {
                            // A quantity of 0 counts as 1. For example, integral 50 with numGood 0
                            // plus integral 20 with numGood 3 gives 50 + 60 = 110, shown with the
                            // points suffix.
                            totalPrice += goodsBeanChild.integral * (if (goodsBeanChild.numGood == 0) 1 else goodsBeanChild.numGood)
                        }
                        itemView.findViewById<TextViewApp>(R.id.total_price_text_order).text =
                                AppUtil.formatPrice(totalPrice) + "积分"
                    }
                    //金额订单
                    1 -> {
                        for (goodsBeanChild in orderInfoBean.goodsList) {
                            // Sums price times quantity, again treating 0 as 1, and formats the
                            // result as an RMB amount.
                            totalPrice += goodsBeanChild.price * (if (goodsBeanChild.numGood == 0) 1 else goodsBeanChild.numGood)
                        }
                        itemView.findViewById<TextViewApp>(R.id.total_price_text_order).text =
                                AppUtil.formatPriceWithRmb(totalPrice)
                    }
                    //其他类型的订单
                    else -> {
                        // Uses the same price sum and RMB format as type 1.
                        for (goodsBeanChild in orderInfoBean.goodsList) {
                            totalPrice += goodsBeanChild.price * (if (goodsBeanChild.numGood == 0) 1 else goodsBeanChild.numGood)
                        }
                        itemView.findViewById<TextViewApp>(R.id.total_price_text_order).text =
                                AppUtil.formatPriceWithRmb(totalPrice)
                    }
                }
            } else {
                // An order with no goods shows a formatted zero total.
                itemView.findViewById<TextViewApp>(R.id.total_price_text_order).text =
                        AppUtil.formatPriceWithRmb(totalPrice)
            }
                //显示动作的父容器（操作按钮）
                itemView.findViewById<LinearLayout>(R.id.order_action_layout).visibility = View.VISIBLE
                //查看详情
                itemView.findViewById<TextViewApp>(R.id.action_text1_order).text = "查看订单"
                itemView.findViewById<TextViewApp>(R.id.action_text1_order).visibility = View.VISIBLE
                // The view-order button is always visible, for every status.
                itemView.findViewById<TextViewApp>(R.id.action_text1_order).setOnClickListener(OpenOrderDetailClickListener(this,orderInfoBean,position))//查看详情
                //是否可以取消订单
                itemView.findViewById<TextViewApp>(R.id.action_text2_order).isSelected = true
                // The button shows when the order can be cancelled or deleted. The next line picks
                // the cancel text whenever cancelling is allowed, even if deleting is too.
                itemView.findViewById<TextViewApp>(R.id.action_text2_order).visibility = if (OrderUtilGold.isCanCancel(orderInfoBean.status) || OrderUtilGold.isCanDelete(orderInfoBean.status)) View.VISIBLE else View.GONE//取消订单或删除订单
                itemView.findViewById<TextViewApp>(R.id.action_text2_order).text = if (OrderUtilGold.isCanCancel(orderInfoBean.status)) "取消订单" else "删除订单"//显示取消订单或删除订单
                // The same listener is attached under either label.
                itemView.findViewById<TextViewApp>(R.id.action_text2_order).setOnClickListener(CancelOrderClickListener(this,orderInfoBean,position))//点击取消 删除订单
                // The button shows only while the order awaits receipt or awaits payment.
                itemView.findViewById<TextViewApp>(R.id.action_text3_order).visibility = if (OrderUtilGold.isWaitShouhuo(orderInfoBean.status) || OrderUtilGold.isWaitPayOrder(orderInfoBean.status)) View.VISIBLE else View.GONE
                // If both checks hold, the confirm-receipt text wins.
                itemView.findViewById<TextViewApp>(R.id.action_text3_order).text = if (OrderUtilGold.isWaitShouhuo(orderInfoBean.status)) "确认收货" else "支付订单"//确认收货或支付订单

                itemView.findViewById<TextViewApp>(R.id.action_text3_order).isSelected = true
                // One listener class handles both labels.
                itemView.findViewById<TextViewApp>(R.id.action_text3_order).setOnClickListener(PayOrderClickListener(this,orderInfoBean,position))//确认收货或支付订单的点击事件

        }

    }

}
