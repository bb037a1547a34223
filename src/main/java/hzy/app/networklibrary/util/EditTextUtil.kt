/*
 * Makes the field focusable, focuses it, and then asks the input method to show the keyboard. The
 * request is skipped when the service is unavailable.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Soft keyboard for an input.
 */
object EditTextUtil {
    fun showSoft(context: Context, editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
