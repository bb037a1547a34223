/*
 * Shows a coupon good that can be exchanged for points and places the exchange order for it.
 * newInstance posts the good as a sticky CouponInfoEvent and starts the activity with objectId and
 * title extras. eventInfo stores the event's good in info, and initView fills the views from it
 * only when info is non-null. The exchange button opens a confirmation dialog, and confirming
 * sends a one-item order for objectId, then shows a toast and closes the screen on success.
 */
package peldarex.hzy.app.gold

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.google.gson.Gson

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.common.AppTipDialogFragment

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.AddCarInfo
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil.formatPrice
import hzy.app.networklibrary.util.AppUtil.isFastClick
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodYhqDetailActivity : AppBaseActivity() {
    companion object {
        fun newInstance(mContext: Context,objectId: Int, info: GoodInfoBean?, title:String="兑换代金券"){
            if (info != null) {
                // The event is posted only for a non-null good; with null, nothing is posted and
                // info stays null.
                EventBusUtil.postSticky(CouponInfoEvent().apply { this.info = info })
            }
            mContext.startActivity(Intent(mContext, GoodYhqDetailActivity::class.java)
                .putExtra("objectId",objectId)
                .putExtra("title",title)
            )
        }
    }

    private var objectId = 0
    private var info: GoodInfoBean? = null

    private var title: String = ""

    // Receives the good posted as a sticky event by newInstance
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: CouponInfoEvent) {
        // info must be set before initView runs, or initView skips initViewData and the coupon
        // views are not filled.
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Removes every sticky event, not only CouponInfoEvent, so a later subscriber does not
        // receive this good again.
        EventBusUtil.removeAllSticky()
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so title and objectId are already set for
        // anything the base class runs during onCreate; a missing objectId extra leaves 0.
        title = intent.getStringExtra("title")
        objectId = intent.getIntExtra("objectId",objectId)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_good_yhq_detail
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)

        info?.let { initViewData(it) }
        initData()
    }



    private fun initViewData(data: GoodInfoBean) {
        val couponInfo = data.couponInfo
        // A null or empty coupon name falls back to a fixed default title.
        findViewById<TextViewApp>(R.id.title_text).text = if (couponInfo.name.isNullOrEmpty()) "嘟嘟有礼代金券" else couponInfo.name
        if (data.shopInfo != null) {
            findViewById<TextViewApp>(R.id.title_text_shop).apply {
                visibility = View.VISIBLE
                text = data.shopInfo.name?:""
            }
        } else {
            // INVISIBLE hides the shop name but keeps its space in the layout.
            findViewById<TextViewApp>(R.id.title_text_shop).visibility = View.INVISIBLE
        }

        // A full-reduction coupon shows its spend threshold and a fixed amount in yuan; any other
        // type is shown as a discount.
        if (couponInfo.type==Constant.COUPON_TYPE_MANJIANQUAN) {
            findViewById<TextViewApp>(R.id.price_tip_text).text = "满${formatPrice(couponInfo.useCondition)}元减${formatPrice(couponInfo.money)}元"
            findViewById<TextViewApp>(R.id.zhekou_text).text = formatPrice(couponInfo.money)
            findViewById<TextViewApp>(R.id.zhekou_tip_text).text = "元"
        } else {
            findViewById<TextViewApp>(R.id.price_tip_text).text = "最高可抵扣${formatPrice(couponInfo.maxDeductionMoney)}元"
            // The discount value is divided by 10 for the large number, so a discountVal of 85
            // shows 8.5 followed by 折.
            findViewById<TextViewApp>(R.id.zhekou_text).text = formatPrice(couponInfo.discountVal/10f)
            findViewById<TextViewApp>(R.id.zhekou_tip_text).text = "折"
        }

        findViewById<TextViewApp>(R.id.time_text).text = "有效期至 ${couponInfo.endTime.toSumTime3(true)}"

        findViewById<TextViewApp>(R.id.number_text).text = "NO.${couponInfo.no}"

        findViewById<TextViewApp>(R.id.youxiaoshijian_text).text =
            "${couponInfo.startTime.toSumTime3(true)}" + "至\n" + "${couponInfo.endTime.toSumTime3(true)}"

        if (couponInfo.type==Constant.COUPON_TYPE_MANJIANQUAN) {
            findViewById<TextViewApp>(R.id.quanmian_jine_text).text = "满${formatPrice(couponInfo.useCondition)}元减${formatPrice(couponInfo.money)}元"
        } else {
            // Here the same value is shown unscaled as a percentage, so 85 becomes 85%.
            findViewById<TextViewApp>(R.id.quanmian_jine_text).text = "需支付金额${formatPrice(couponInfo.discountVal)}%\n最多抵扣${formatPrice(couponInfo.maxDeductionMoney)}元"
        }

        // The spend threshold is shown for both coupon types.
        findViewById<TextViewApp>(R.id.dingdan_edu_text).text =
            "满${formatPrice(couponInfo.useCondition)}" + "元可用"

        findViewById<TextViewApp>(R.id.duihuantip_text).text = "兑换需"

        findViewById<TextViewApp>(R.id.jinbi_num_text_bot).text = formatPrice(data.integral)+"积分"

        findViewById<TextViewApp>(R.id.xiadanduihuan_text).text = "立即兑换"

        findViewById<TextViewApp>(R.id.xiadanduihuan_text).setOnClickListener {
            // Taps that isFastClick reports as rapid repeats are ignored and open no second
            // dialog.
            if (isFastClick()) return@setOnClickListener
            showTip(data)
        }

        findViewById<TextViewApp>(R.id.xiangqingjieshao_text).text =
            couponInfo.description?:""
    }

    private fun showTip(data: GoodInfoBean){
        val dialog = AppTipDialogFragment.newInstance("确定使用${formatPrice(data.integral)}积分兑换代金券吗?")
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                // Only the confirm action places the order; closing the dialog any other way sends
                // nothing.
                requestPayOrderGood()
            }
        })
        dialog.show(supportFragmentManager,AppTipDialogFragment::class.java.name)
    }

    /**
     * Carries the good from newInstance to eventInfo through the sticky post.
     */
    class CouponInfoEvent {
        var info: GoodInfoBean? = null
    }

    private fun initData() {
    }


    fun requestPayOrderGood() {
        // A loading indicator is shown before the request is sent.
        getMContext().showDialogLoading(true)
        // The order is a list with one item: objectId as a string goods id and a quantity of "1",
        // serialized by Gson into a JSON array with one element.
        val list = mutableListOf<AddCarInfo>()
        var addCarInfo = AddCarInfo()
        addCarInfo.goodsId = objectId.toString()
        addCarInfo.num = "1"
        list.add(addCarInfo)
        val itemOrderJson = Gson().toJson(list)
        LogUtil.show("itemOrderJson:$itemOrderJson", "json")
        BaseRequestUtil.requestApiString(
                BaseRequestUtil.httpApi.duihuanYhq(
                        itemOrderJson
                ), getMContext(), this, object : HttpObserver<String>(getMContext()) {
            override fun next(t: BaseResponse<String>) {
                // On success the common response handling runs first, then the toast, and then
                // finish closes the screen.
                BaseRequestUtil.nextInfoCommon(getMContext(), this@GoodYhqDetailActivity, null, 1)
                showToastCenterText(getMContext(), "代金券已发放至卡包")
                finish()
            }

            override fun error(errorInfo: String?) {
                // Failures go to the shared error handler, and the screen stays open so the user
                // can try again.
                BaseRequestUtil.errorInfoCommon(getMContext(), this@GoodYhqDetailActivity, errorInfo, null, 1)
            }
        })
    }

}
