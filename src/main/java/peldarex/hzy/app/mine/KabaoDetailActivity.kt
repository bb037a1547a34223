/*
 * Shows the details of a single coupon. newInstance posts the coupon as a sticky CouponInfoEvent
 * and then starts the activity with the id and title as extras. eventInfo copies that sticky event
 * into info, and onStart clears every sticky event on the bus afterwards. initView fills the views
 * from info and wires the confirm button to open QRCodeYhqActivity, post UserCouponEvent and close
 * this screen.
 */
package peldarex.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.gold.QRCodeYhqActivity

import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.bean.CouponListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.toSumTime3

import kotlinx.android.synthetic.main.mine_activity_kabao_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATED_JAVA_ANNOTATION")
class KabaoDetailActivity : AppBaseActivity() {
    companion object {
        /**
         * When info is null, no sticky event is posted, so the detail views and the confirm click
         * handler are never set up.
         */
        fun newInstance(mContext: Context, objectId: Int, info: CouponListInfoBean?, title: String = "代金券") {
            if (info != null) {
                val event = CouponInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }

            mContext.startActivity(Intent(mContext, KabaoDetailActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("title", title))
        }
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the bus, not just CouponInfoEvent, so a later opening does
        // not pick up a stale coupon.
        EventBusUtil.removeAllSticky()
    }

    /**
     * 外部传递进来需要的信息
     */
    class CouponInfoEvent {
        var info: CouponListInfoBean? = null
    }


    private var info: CouponListInfoBean? = null

    private var objectId = 0

    /**界面标题*/
    private var title = ""

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Title and objectId are read before super.onCreate, so they are already set for anything
        // that super.onCreate triggers.
        title=intent.getStringExtra("title")
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_kabao_detail
    }
    @Suppress("DEPRECATION")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: CouponInfoEvent) {
        info=event.info
    }
    override fun onResume() {
        super.onResume()


    }

    override fun initView() {
        layout_header.setTitle(title)
        // The button is made visible even when info is null; in that case it has no click
        // listener.
        confirm_text.visibility= View.VISIBLE
        info?.let {
            confirm_text.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Repeated taps within the AppUtil.isFastClick window are ignored, so the QR
                    // screen is not opened twice.
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    QRCodeYhqActivity.newInstance(mContext, it.id, it.name
                            ?: "\u561f\u561f\u6709\u793c\u4ee3\u91d1\u5238", getUrl(mContext), it)
                    // The event is posted after the QR screen is started and before this activity
                    // finishes.
                    EventBusUtil.post(DjqDetailActivity.UserCouponEvent())
                    finish()
                }
            })

            initViewData(it)
        }
        initData()
    }

    private fun initViewData(info: CouponListInfoBean) {
        title_text.text=if(info.name.isNullOrEmpty()) "\u561f\u561f\u6709\u793c\u4ee3\u91d1\u5238" else info.name
        if(info.shopInfo!=null) {
            title_text_shop.visibility = View.VISIBLE
            title_text_shop.text = info.shopInfo.name ?: ""
        }else{
            // INVISIBLE rather than GONE, so the shop line keeps its space in the layout.
            title_text_shop.visibility = View.INVISIBLE
        }
        // For the full-reduction type, the big number is the money off in 元. Any other type is
        // treated as a discount: discountVal 85 shows 8.5 with 折.
        if(info.type==Constant.COUPON_TYPE_MANJIANQUAN){
            price_tip_text.text="满"+ AppUtil.formatPrice(info.useCondition)+"元减"+ AppUtil.formatPrice(info.money)+"元"
            zhekou_text.text= AppUtil.formatPrice(info.money)
            zhekou_tip_text.text="元"
        }else{
            price_tip_text.text="最高可抵扣"+ AppUtil.formatPrice(info.maxDeductionMoney)+"元"
            zhekou_text.text= AppUtil.formatPrice(info.discountVal/10f)
            zhekou_tip_text.text="折"
        }
        time_text.text="有效期至 "+info.endTime.toSumTime3(true)
        number_text.text="NO."+info.no
        youxiaoshijian_text.text=info.startTime.toSumTime3(true)+"至\n"+info.endTime.toSumTime3(true)
        // For discount coupons, the same discountVal is shown undivided as a percentage to pay,
        // for example 85%.
        quanmian_jine_text.text=if(info.type==Constant.COUPON_TYPE_MANJIANQUAN)  "满"+ AppUtil.formatPrice(info.useCondition)+ "元减" + AppUtil.formatPrice(info.money)+"元" else {
            "需支付金额" + AppUtil.formatPrice(info.discountVal) + "%\n最多抵扣" + AppUtil.formatPrice(info.maxDeductionMoney) + "元"
        }
        dingdan_edu_text.text="满"+AppUtil.formatPrice(info.useCondition)+"元可用"
        xiangqingjieshao_text.text=info.description?:""
    }

    private fun initData(){

    }




}
