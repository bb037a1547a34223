/*
 * Fills one row per ordered good inside an order card, choosing the thumbnail, title and price
 * layout from the parent order `outInfo` and from how the fragment classifies each good. Rows are
 * read from `list`, not from `list2` given to the base class, so both must hold the same goods in
 * the same order. Each bind sets every view's visibility again, because a reused holder keeps the
 * state of its previous row.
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
 * `list` is untyped and cast per row, so a row that is not a GoodInfoBean throws
 * ClassCastException when bound.
 */
class MainItemRecyclerAdapter(val fragment: GoodOrderListFragment, val list: ArrayList<*>, val radius: Int, val outInfo: OrderInfoBeanGold, layoutId: Int, list2: List<GoodInfoBean>) : BaseRecyclerAdapter<GoodInfoBean>(layoutId, list2) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) return
        val bean = list[position] as GoodInfoBean
        holder.itemView.apply {
            // The divider shows under every row but the last: with three rows, positions 0 and 1
            // show it and 2 hides it, and a single row never shows it.
            findViewById<View>(R.id.view_tip_order_item).visibility = if (list.size > 1 && position != list.size - 1) View.VISIBLE else View.GONE

            val photo = StringUtil.getPhotoRealList(bean.photo)
            // Only the first parsed photo is shown. With no photos the placeholder is still
            // loaded, but the image view is hidden.
            if (photo.isNotEmpty()) {
                findViewById<ImageView>(R.id.content_img_order_item).setImageURLRound(photo[0], radius)
                findViewById<ImageView>(R.id.content_img_order_item).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.content_img_order_item).setImageURLRound(R.drawable.default_placeholder, radius)
                findViewById<ImageView>(R.id.content_img_order_item).visibility = View.GONE
            }
            // Order type 0 titles the row with the coupon name, using a fixed text when that name
            // is null or empty. Other order types use the good's name.
            findViewById<TextViewApp>(R.id.title_text_order_item).text = if (outInfo.type == 0) {
                if (bean.couponInfo.name.isNullOrEmpty()) "嘟嘟有礼代金券" else bean.couponInfo.name
            } else bean.name//商品名称

            findViewById<TextViewApp>(R.id.money_tip_text_order_item).text = AppUtil.getRMBTip()
            // Branch 1 shows the cash price with the currency sign, branch 0 shows points in the
            // price field, and any other value shows the cash price plus a bracketed points
            // amount.
            when (fragment.getGoodType(bean)) {
                1 -> {
                    findViewById<TextViewApp>(R.id.money_tip_text_order_item).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.price_text_order_item).text = AppUtil.formatPrice(bean.price)
                    // INVISIBLE hides the points label but keeps its space in the layout, unlike
                    // GONE.
                    findViewById<TextViewApp>(R.id.jifen_tip_text_order_item).visibility = View.INVISIBLE
                    findViewById<TextViewApp>(R.id.jifen_money_tip_text_order_item).visibility = View.GONE
                }
                0 -> {//积分商品
                    findViewById<TextViewApp>(R.id.money_tip_text_order_item).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.price_text_order_item).text = AppUtil.formatPrice(bean.integral)
                    findViewById<TextViewApp>(R.id.jifen_tip_text_order_item).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.jifen_tip_text_order_item).text = "积分"
                    findViewById<TextViewApp>(R.id.jifen_money_tip_text_order_item).visibility = View.GONE
                }
                else -> {//金额+积分结合
                    findViewById<TextViewApp>(R.id.money_tip_text_order_item).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.price_text_order_item).text = AppUtil.formatPrice(bean.price)
                    findViewById<TextViewApp>(R.id.jifen_tip_text_order_item).visibility = View.INVISIBLE
                    findViewById<TextViewApp>(R.id.jifen_money_tip_text_order_item).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.jifen_money_tip_text_order_item).text = "（使用${AppUtil.formatPrice(bean.integral)}积分）"
                }
            }
        }
    }
}
