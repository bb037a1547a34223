/*
 * Lets the user pick a payment method from up to three options and returns the choice through
 * mOnDismissListener.onConfirmClick(type). The chosen method is kept in type and mirrored as the
 * selected state of the option views. newInstance packs the price and flags into the arguments.
 */
package peldarex.hzy.app.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import peldarex.hzy.app.R

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil

/**
 * 选择支付方式：支付宝 / 微信 / 积分(余额)，确定后回调 onConfirmClick(type)
 */
class ZhifuDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(price: Double, entryType: Int, isShowYue: Boolean): ZhifuDialogFragment {
            val fragment = ZhifuDialogFragment()
            fragment.arguments = Bundle().apply {
                putDouble("price", price)
                putInt("entryType", entryType)
                putBoolean("isShowYue", isShowYue)
            }
            return fragment
        }
    }

    /**
     * Starts on the Alipay option each time the fragment is created.
     */
    private var type = Constant.TYPE_ZHIFU_ZFB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.common_dialog_zhifu, container, false)
        val args = arguments ?: Bundle()
        view.findViewById<TextView>(R.id.price_text).text = AppUtil.formatPrice(args.getDouble("price"))
        // A view's position in this list is used as its payment type. The order must therefore
        // match the values of Constant.TYPE_ZHIFU_ZFB, TYPE_ZHIFU_WX and TYPE_ZHIFU_YUE.
        val ways = listOf(view.findViewById<TextView>(R.id.zhifubao_text), view.findViewById<TextView>(R.id.weixin_text),
                view.findViewById<TextView>(R.id.yue_text))
        // When isShowYue is false, the third option is hidden and so cannot be chosen.
        ways[Constant.TYPE_ZHIFU_YUE].visibility = if (args.getBoolean("isShowYue")) View.VISIBLE else View.GONE
        ways.forEachIndexed { index, textView ->
            textView.isSelected = index == type
            textView.setOnClickListener {
                type = index
                // Re-marks every option so that only the tapped one stays selected.
                ways.forEachIndexed { i, it -> it.isSelected = i == type }
            }
        }
        view.findViewById<TextView>(R.id.confirm_text).setOnClickListener {
            dismiss()
            mOnDismissListener?.onConfirmClick(type)
        }
        view.findViewById<TextView>(R.id.cancel_text).setOnClickListener {
            dismiss()
            mOnDismissListener?.onDismissClick()
        }
        return view
    }
}
