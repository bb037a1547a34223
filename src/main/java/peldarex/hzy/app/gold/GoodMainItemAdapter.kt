/*
 * Binds each goods row of an order on the order detail screen. Rows are read from list by
 * position, not from the items given to the base adapter, so the two must line up. Each row gets a
 * divider, its first photo, a title chosen by outInfo's order type, and a price block laid out by
 * the pay kind that the activity's getGoodType returns.
 */
package peldarex.hzy.app.gold

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import peldarex.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.OrderInfoBeanGold
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

/**
 * 订单界面商品列表适配器
 */
internal class GoodMainItemAdapter(private val activity: GoodOrderDetailActivity,
                                   private val list: ArrayList<GoodInfoBean>,
                                   private val radius: Int,
                                   private val outInfo: OrderInfoBeanGold,
                                   layoutId: Int, items: List<GoodInfoBean>?
) : BaseRecyclerAdapter<GoodInfoBean>(layoutId, items) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is MainViewHolder) {
            // If list is shorter than the positions the adapter binds, this index throws
            // IndexOutOfBoundsException.
            val bean = list[position]
            val view = holder.itemView
            //只有多条时显示分隔线，最后一条不显示
            view.findViewById<View>(R.id.view_tip_order_item).visibility = if (list.size > 1 && position != list.size - 1) View.VISIBLE else View.GONE
            val imgs = StringUtil.getPhotoRealList(bean.photo)
            // Only the first parsed photo is used; with none, the view still gets the placeholder
            // but is hidden.
            if (imgs.isNotEmpty()) {
                view.findViewById<ImageView>(R.id.content_img_order_item).setImageURLRound(imgs[0], radius = radius)
                view.findViewById<ImageView>(R.id.content_img_order_item).visibility = View.VISIBLE
            } else {
                view.findViewById<ImageView>(R.id.content_img_order_item).setImageURLRound(R.drawable.default_placeholder, radius = radius)
                view.findViewById<ImageView>(R.id.content_img_order_item).visibility = View.GONE
            }
            view.findViewById<TextViewApp>(R.id.title_text_order_item)
                    .text = if (outInfo.type == 0) {
                val couponInfoBeanUser = bean.couponInfo
                if (couponInfoBeanUser.name.isNullOrEmpty()) "嘟嘟有礼代金券" else bean.couponInfo.name
            } else bean.name
            //金额符号
            view.findViewById<TextViewApp>(R.id.money_tip_text_order_item).text = AppUtil.RMBTip
            //按支付方式显示价格
            val type = activity.getGoodType(bean)  //0 积分，1 金钱，其他 混合支付
            // Every branch sets the visibility of all the price views, so a reused holder keeps
            // nothing from the row it showed before.
            when (type) {
                0 -> {  //积分
                    // Points only: the currency sign is hidden, and the integral is shown with a
                    // points label.
                    view.findViewById<TextViewApp>(R.id.money_tip_text_order_item).visibility = View.GONE
                    view.findViewById<TextViewApp>(R.id.price_text_order_item).text = AppUtil.formatPrice(bean.integral)
                    view.findViewById<TextViewApp>(R.id.jifen_tip_text_order_item).visibility = View.VISIBLE
                    view.findViewById<TextViewApp>(R.id.jifen_tip_text_order_item).text = "积分"
                    view.findViewById<TextViewApp>(R.id.jifen_money_tip_text_order_item).visibility = View.GONE
                }
                1 -> {  //金钱
                    view.findViewById<TextViewApp>(R.id.money_tip_text_order_item).visibility = View.VISIBLE
                    view.findViewById<TextViewApp>(R.id.price_text_order_item).text = AppUtil.formatPrice(bean.price)
                    // INVISIBLE keeps the label's space in the layout, whereas GONE would remove
                    // it.
                    view.findViewById<TextViewApp>(R.id.jifen_tip_text_order_item).visibility = View.INVISIBLE
                    view.findViewById<TextViewApp>(R.id.jifen_money_tip_text_order_item).visibility = View.GONE
                }
                else -> { //混合支付
                    // Mixed pay: the money price is the main text, and the integral appears in the
                    // extra label, in the form （使用 formatted integral 积分）.
                    view.findViewById<TextViewApp>(R.id.money_tip_text_order_item).visibility = View.VISIBLE
                    view.findViewById<TextViewApp>(R.id.price_text_order_item).text = AppUtil.formatPrice(bean.price)
                    view.findViewById<TextViewApp>(R.id.jifen_tip_text_order_item).visibility = View.INVISIBLE
                    view.findViewById<TextViewApp>(R.id.jifen_money_tip_text_order_item).visibility = View.VISIBLE
                    view.findViewById<TextViewApp>(R.id.jifen_money_tip_text_order_item).text = "（使用${AppUtil.formatPrice(bean.integral)}积分）"
                }
            }
        }
    }
}
