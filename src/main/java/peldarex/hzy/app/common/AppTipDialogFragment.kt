/*
 * Builds a confirm/cancel tip dialog whose text and button visibility come from its arguments
 * Bundle. Button taps are forwarded to the optional mOnDismissListener inherited from
 * BaseDialogFragment. newInstance writes the Bundle, and onCreateView reads it back with matching
 * keys and defaults.
 */
package peldarex.hzy.app.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import peldarex.hzy.app.R

import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * 提示框：确定 / 取消
 */
class AppTipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(content: String, isShowTitle: Boolean = false, isShowCancel: Boolean = true,
                        confirmStr: String = "确定", cancelStr: String = "取消"): AppTipDialogFragment {
            val fragment = AppTipDialogFragment()
            // The settings go in the arguments rather than in fields so the framework can restore
            // them when the fragment is recreated.
            fragment.arguments = Bundle().apply {
                putString("content", content)
                putBoolean("isShowTitle", isShowTitle)
                putBoolean("isShowCancel", isShowCancel)
                putString("confirmStr", confirmStr)
                putString("cancelStr", cancelStr)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.common_dialog_app_tip, container, false)
        // With no arguments the title is hidden, the content is empty, the buttons keep their
        // default labels and cancel stays visible.
        val args = arguments ?: Bundle()
        view.findViewById<View>(R.id.title_text).visibility = if (args.getBoolean("isShowTitle")) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.content_text).text = args.getString("content")
        view.findViewById<TextView>(R.id.confirm_text).apply {
            text = args.getString("confirmStr", "确定")
            setOnClickListener {
                // Each button dismisses the dialog first and then notifies the listener, which may
                // be null.
                dismiss()
                mOnDismissListener?.onConfirmClick()
            }
        }
        view.findViewById<TextView>(R.id.cancel_text).apply {
            text = args.getString("cancelStr", "取消")
            visibility = if (args.getBoolean("isShowCancel", true)) View.VISIBLE else View.GONE
            setOnClickListener {
                dismiss()
                mOnDismissListener?.onDismissClick()
            }
        }
        return view
    }
}
