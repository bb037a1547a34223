/*
 * Shows one coupon's details and, when opened from payment, lets the user confirm it as the chosen
 * coupon. The caller's newInstance hands the coupon over as a sticky CouponInfoEvent and passes
 * the title, payment flag and id as intent extras. eventInfo stores that coupon in info, and
 * initView renders it through initViewData only if info is already set. Confirming posts a
 * UserCouponEvent carrying info and closes the screen; DjqListActivity listens for that event.
 */
package peldarex.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.qrcode.zxing.QRCodeUtil

import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.bean.CouponListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.mine_activity_djq_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Describe: 卡券详情
 */
class DjqDetailActivity : AppBaseActivity() {

    /**
     * Decides whether the confirm button is shown; it is true only when the caller passed
     * isFromPay.
     */
    private var isFromPay = false //是否来自于支付
    private var objectId = 0

    private var title = ""

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_djq_detail
    }

    /**
     * Extras are read before super.onCreate, so these fields already hold their values when any
     * setup started by the base class reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        isFromPay = intent.getBooleanExtra("isFromPay", false)
        objectId = intent.getIntExtra("objectId", 0)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        layout_header.setTitle(title)

        confirm_text.visibility =
            if (isFromPay) View.VISIBLE else View.GONE
        // Taps flagged by AppUtil.isFastClick are ignored. info may still be null here, and then
        // the posted event carries no coupon.
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            EventBusUtil.post(UserCouponEvent()
                .apply {
                    info = this@DjqDetailActivity.info
                })
            finish()
        }
        // If no coupon arrived through the sticky event, the views keep their layout defaults.
        if(this.info!=null){
            initViewData( this.info!!)
        }
        initData()
    }

    private  fun initViewData(info:CouponListInfoBean){
        // Falls back to the fixed coupon name when name is null or empty.
        title_text.text =if (info.name==null||info.name!!.isEmpty()) "嘟嘟出行代金券" else info.name

        // Full-reduction coupons show the amount off in yuan. Every other type is treated as a
        // discount: discountVal is divided by ten, so 85 shows as 8.5 折, and the limit comes from
        // maxDeductionMoney.
        if(info.type==Constant.COUPON_TYPE_MANJIANQUAN){
            findViewById<TextViewApp>(R.id.price_tip_text).text = "满${AppUtil.formatPrice(info.useCondition)}元减${
                AppUtil.formatPrice(
                    info.money
                )
            }元"
            zhekou_text.text = AppUtil.formatPrice(info.money)
            zhekou_tip_text.text = "元"
        }else{
            findViewById<TextViewApp>(R.id.price_tip_text).text = "最高可抵扣${AppUtil.formatPrice(info.maxDeductionMoney)}元"
            zhekou_text.text = AppUtil.formatPrice(info.discountVal / 10f)
            zhekou_tip_text.text = "折"
        }
        time_text.text = "有效期至 ${info.endTime.toSumTime3(true)}"

        youxiaoshijian_text.text = "${info.startTime.toSumTime3(true)}至\n${info.endTime.toSumTime3(true)}"

        // Uses the same split as above. A full-reduction coupon reads as spend useCondition, minus
        // money. Otherwise discountVal is printed as the percentage still paid, so 85 gives
        // 需支付金额85%, followed by the maxDeductionMoney limit.
        quanmian_jine_text.text = "${if(info.type==Constant.COUPON_TYPE_MANJIANQUAN) "满${AppUtil.formatPrice(info.useCondition)}元减" else "需支付金额${AppUtil.formatPrice(info.discountVal)}%\n最多抵扣"}${
        AppUtil.formatPrice(
            if (info.type == Constant.COUPON_TYPE_MANJIANQUAN) info.money else  info.maxDeductionMoney
        )
        }元"

        dingdan_edu_text.text = "满${AppUtil.formatPrice(info.useCondition)}元可用"

        // The QR code encodes only the coupon id as text, drawn at 120dp converted to pixels.
        img.setImageBitmap(
            QRCodeUtil.createQRCodeBitmap(
                info.id.toString(),
                AppUtil.dp2px(120f)
            )
        )
    }

    /**
     * Runs on every start, including returns from other screens. Removing sticky events here
     * leaves the info field already stored by eventInfo untouched.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    class UserCouponEvent{
        var info : CouponListInfoBean? = null
    }

    /**
     * Set only by eventInfo. It stays null when newInstance was called without a coupon.
     */
    private var info: CouponListInfoBean? =null

    class CouponInfoEvent{
        var info : CouponListInfoBean? = null
    }

    /**
     * The subscription is sticky, so a coupon posted before this activity exists can still reach
     * it. It only stores the value; rendering happens in initView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: CouponInfoEvent) {
        info = event.info
    }

    private fun initData() {

    }

    companion object {
        fun newInstance(
            mContext: Context,objectId: Int,
            isFromPay: Boolean,
            info:CouponListInfoBean?,title: String = "代金券"
        ) {
            // The coupon travels as a sticky event rather than an intent extra. A null coupon
            // posts nothing, which leaves info null on the detail screen.
            if(info!=null)
                EventBusUtil.postSticky(CouponInfoEvent().apply {
                    this.info = info
                })
            mContext.startActivity(Intent(mContext, DjqDetailActivity::class.java)
                .putExtra("objectId", objectId)
                .putExtra("isFromPay", isFromPay)
                .putExtra("title", title))
        }
    }
}
