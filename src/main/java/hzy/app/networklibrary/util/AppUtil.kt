/*
 * Collects helpers used across screens, plus one piece of shared state: lastClickTime, which
 * isFastClick reads and writes. Display sizes and dp2px read the application's display metrics
 * through App.instance() on each call, so nothing is cached. Price helpers round with BigDecimal
 * and prefix the sign in RMBTip. The view, clipboard, dialer and keyboard helpers take the Context
 * or Activity they act on, and they return quietly or show a toast when a service or input is
 * missing.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.SystemClock
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.gyf.barlibrary.ImmersionBar

import hzy.app.networklibrary.base.App

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * General helpers: prices, screen sizes, clicks, input, clipboard, phone.
 */
object AppUtil {

    const val RMBTip = "¥"

    private const val FAST_CLICK_MS = 500L
    private var lastClickTime = -1L

    val displayW: Int
        get() = App.instance().resources.displayMetrics.widthPixels

    val displayH: Int
        get() = App.instance().resources.displayMetrics.heightPixels

    @JvmName("displayWidth")
    fun getDisplayW(): Int = displayW

    @JvmName("displayHeight")
    fun getDisplayH(): Int = displayH

    fun getRMBTip(): String = RMBTip

    /** true when this click comes within 500 ms of the last one taken (on the system clock) */
    fun isFastClick(): Boolean {
        // uptimeMillis does not jump when the wall clock is changed, and only the gap between two
        // taps matters here.
        val now = SystemClock.uptimeMillis()
        // lastClickTime starts at -1, so the first tap is never fast. Example: taps at 1000 and
        // 1300 give 300 < 500, so the second returns true and lastClickTime stays 1000. A third
        // tap at 1600 gives 600, so it is taken. The window is shared by every caller in the app.
        if (lastClickTime >= 0 && now - lastClickTime < FAST_CLICK_MS) return true
        lastClickTime = now
        return false
    }

    /** at most two decimals, trailing zeros dropped: 12.50 -> "12.5", 3.0 -> "3" */
    fun formatPrice(price: Number): String {
        // Building the BigDecimal from price.toString() keeps 0.1 as 0.1 instead of its binary
        // expansion. HALF_UP then rounds 2.345 to 2.35. toPlainString turns the 1E+2 that
        // stripTrailingZeros gives for 100 back into "100". A NaN or infinite double makes the
        // constructor throw NumberFormatException.
        return BigDecimal(price.toString()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    }

    fun formatPriceWithRmb(price: Double): String = RMBTip + formatPrice(price)

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28 px.
     */
    fun dp2px(dpValue: Float): Int = (dpValue * App.instance().resources.displayMetrics.density + 0.5f).toInt()

    fun decode(content: String?): String = StringUtil.decode(content)

    /** the urls of a comma-separated photo field */
    fun getPhotoRealList(picture: String?): ArrayList<String> {
        val list = ArrayList<String>()
        // Entries are trimmed and blank ones dropped, so "a.jpg, ,b.jpg," gives two urls, and null
        // or an empty string gives an empty list.
        picture?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.let { list.addAll(it) }
        return list
    }

    /** a WeChat avatar url at full size (its last path part is the size: 0 = largest) */
    fun getWxHeaderUrl(url: String): String {
        val index = url.lastIndexOf('/')
        // Only a numeric last segment is replaced: a url ending in "/132" gets "/0" instead. A url
        // ending in "/" or in a non-number comes back unchanged.
        if (index < 0 || url.substring(index + 1).toIntOrNull() == null) return url
        return url.substring(0, index + 1) + "0"
    }

    fun getStatusHeight(context: Context): Int {
        // Looks up the platform's status bar height dimen by name. getIdentifier returns 0 when
        // the resource is not found, and this method then gives 0 instead of throwing.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** draws behind a transparent status bar (isFullScreen) and sizes the spacer view to it (isMargin) */
    fun setFullScreenAndMarginImmersion(immersionBar: ImmersionBar?, activity: Activity, view: View, isFullScreen: Boolean, isMargin: Boolean, colorRes: Int, isDarkFont: Boolean) {
        immersionBar?.statusBarDarkFont(isDarkFont)
        // With a null ImmersionBar every bar call is skipped, but the spacer view below is still
        // sized and coloured.
        if (isFullScreen) immersionBar?.transparentStatusBar() else immersionBar?.statusBarColor(colorRes)
        immersionBar?.init()
        if (isMargin) {
            val lp = view.layoutParams
            // A view that has no layout params yet keeps its height, and only its background is
            // set.
            if (lp != null) {
                lp.height = getStatusHeight(activity)
                view.layoutParams = lp
            }
            view.setBackgroundColor(activity.resources.getColor(colorRes))
        }
    }

    fun loadBitmapFromView(view: View): Bitmap? {
        var w = view.width
        var h = view.height
        // A view that has not been laid out has zero size, so it is measured unconstrained and
        // laid out at its natural size first. If the size is still zero, null is returned, because
        // createBitmap rejects a zero dimension.
        if (w <= 0 || h <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            w = view.measuredWidth
            h = view.measuredHeight
            view.layout(0, 0, w, h)
        }
        if (w <= 0 || h <= 0) return null
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    fun callPhoneToActivity(context: Context, phone: String?) {
        if (phone.isNullOrEmpty()) {
            context.showToast("暂无电话")
            return
        }
        try {
            // ACTION_DIAL only fills the number into the dialer, so no call permission is needed.
            // NEW_TASK lets a non-activity context start it, and a device with no dialer lands in
            // the catch.
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            context.showToast("无法拨打电话")
        }
    }

    fun copy(context: Context, text: String?, toast: String) {
        // If the service cast gives null, nothing is copied and no toast shows. A null text is
        // copied as an empty string.
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
        manager.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
        context.showToast(toast)
    }

    fun setLengthInputFilter(editText: EditText, length: Int) {
        // Any earlier LengthFilter is removed before the new one is appended, so calling this
        // twice leaves a single limit. Other filters, such as inputFilterEmoji, are kept.
        editText.filters = editText.filters.filter { it !is InputFilter.LengthFilter }.toTypedArray() + InputFilter.LengthFilter(length)
    }

    /** full with the keyword (the first time it occurs, or every time) in colorRes */
    fun putStrSearch(context: Context, keyword: String?, full: String, colorRes: Int, isFirstOnly: Boolean): CharSequence {
        val spannable = SpannableString(full)
        if (keyword.isNullOrEmpty()) return spannable
        val color = context.resources.getColor(colorRes)
        // The match is case-sensitive. Example: "ab" in "abcab" colours 0..2 and, unless
        // isFirstOnly, 3..5. The search resumes after each match, so for "aa" in "aaa" only the
        // first match is coloured.
        var start = full.indexOf(keyword)
        while (start >= 0) {
            spannable.setSpan(ForegroundColorSpan(color), start, start + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (isFirstOnly) break
            start = full.indexOf(keyword, start + keyword.length)
        }
        return spannable
    }

    fun hideInput(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        // When nothing has focus, the decor view's window token is used, so the keyboard can still
        // be closed.
        val token = (activity.currentFocus ?: activity.window.decorView).windowToken
        imm.hideSoftInputFromWindow(token, 0)
    }

    /** drops emoji (surrogate pairs and other symbols) from typed text */
    val inputFilterEmoji: InputFilter = InputFilter { source, start, end, _, _, _ ->
        for (i in start until end) {
            val c = source[i]
            // A surrogate half marks a character outside the basic plane, which covers most emoji.
            // OTHER_SYMBOL catches symbols that fit in a single char.
            if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL.toInt()) {
                // A filtered copy is built only after a bad char is found, and it drops every
                // surrogate pair, emoji or not.
                return@InputFilter source.subSequence(start, end).filter { !Character.isSurrogate(it) && Character.getType(it) != Character.OTHER_SYMBOL.toInt() }
            }
        }
        // Returning null tells the framework to accept the typed text unchanged.
        null
    }
}
