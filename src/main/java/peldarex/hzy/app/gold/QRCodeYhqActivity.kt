/*
 * Shows a coupon's name and number and a QR code for it, all taken from launch extras. newInstance
 * copies only the number from the CouponListInfoBean. initView builds the QR content from url and
 * couponId and draws it at a size of AppUtil.dp2px(200f).
 */
package peldarex.hzy.app.gold

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.qrcode.zxing.QRCodeUtil

import hzy.app.networklibrary.bean.CouponListInfoBean
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.gold_activity_qrcode_yhq.*

/**
 * 优惠券二维码：出示给商家扫码核销（二维码带 userCouponId）
 */
class QRCodeYhqActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: Context, couponId: Int, name: String, url: String, info: CouponListInfoBean) {
            mContext.startActivity(Intent(mContext, QRCodeYhqActivity::class.java)
                    .putExtra("couponId", couponId)
                    .putExtra("name", name)
                    .putExtra("url", url)
                    .putExtra("no", info.no))
        }
    }

    private var couponId = 0
    private var name = ""
    private var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        couponId = intent.getIntExtra("couponId", 0)
        name = intent.getStringExtra("name") ?: ""
        url = intent.getStringExtra("url") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.gold_activity_qrcode_yhq
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun initView() {
        layout_header.setTitle("券码")
        title_text.text = name
        // A missing number shows as "NO." alone.
        number_text.text = "NO.${intent.getStringExtra("no") ?: ""}"
        // With no url the code holds just the id, for example "7". Otherwise userCouponId is
        // appended as a query parameter, so a url ending in "?a=1" becomes
        // "...?a=1&userCouponId=7".
        val content = if (url.isEmpty()) couponId.toString()
        else Uri.parse(url).buildUpon().appendQueryParameter("userCouponId", couponId.toString()).build().toString()
        erweima_img.setImageBitmap(QRCodeUtil.createQRCodeBitmap(content, AppUtil.dp2px(200f)))
    }
}
