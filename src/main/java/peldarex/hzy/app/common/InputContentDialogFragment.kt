/*
 * Shows a single-field input dialog configured from its arguments and returns the trimmed text on
 * confirm. The text goes both to an optional TextView set through setTextView and to
 * mOnDismissListener. The title string is reused as the field's hint. setTextView must be called
 * before confirm for the text to be written back.
 */
package peldarex.hzy.app.common

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import peldarex.hzy.app.R

import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * 输入框：输入内容后确定
 */
class InputContentDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(title: String, content: String, maxLength: Int, isInputNumber: Boolean, isInputFloat: Boolean): InputContentDialogFragment {
            val fragment = InputContentDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("title", title)
                putString("content", content)
                putInt("maxLength", maxLength)
                putBoolean("isInputNumber", isInputNumber)
                putBoolean("isInputFloat", isInputFloat)
            }
            return fragment
        }
    }

    /**确定后把内容写回此控件*/
    private var textView: TextView? = null

    /**
     * This target is kept only in memory, not in the arguments Bundle.
     */
    fun setTextView(textView: TextView) {
        this.textView = textView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.common_dialog_input_content, container, false)
        val args = arguments ?: Bundle()
        view.findViewById<TextView>(R.id.title_text).text = args.getString("title")
        val editText = view.findViewById<EditText>(R.id.content_edit)
        editText.hint = args.getString("title")
        // The decimal flag wins when both isInputFloat and isInputNumber are true; with neither
        // flag set, the layout's own input type stays.
        if (args.getBoolean("isInputFloat")) {
            editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else if (args.getBoolean("isInputNumber")) {
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        }
        val maxLength = args.getInt("maxLength")
        // A maxLength of zero or less leaves the field unlimited.
        if (maxLength > 0) {
            editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }
        // The text is set after the length filter, so the filter applies to it too: content
        // "abcdefg" with maxLength 5 shows "abcde".
        editText.setText(args.getString("content"))
        view.findViewById<View>(R.id.cancel_text).setOnClickListener {
            dismiss()
            mOnDismissListener?.onDismissClick()
        }
        view.findViewById<View>(R.id.confirm_text).setOnClickListener {
            // Leading and trailing spaces are dropped before the text is written back or passed
            // on.
            val content = editText.text.toString().trim()
            textView?.text = content
            dismiss()
            mOnDismissListener?.onConfirmClick(content)
        }
        return view
    }
}
