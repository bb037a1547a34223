package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import com.lzy.ninegrid.ImageInfo

/**
 * The plain forms of the ViewExtUtil.kt helpers, the search box clear icon, photo watermarks
 * and the picture preview.
 */
fun showToast(context: Context, msg: String?) = context.showToast(msg)

fun showToastCenterText(context: Context, msg: String?) = context.showToastCenterText(msg)

fun toSumTime3(time: Long, isDateOnly: Boolean = false): String = time.toSumTime3(isDateOnly)

fun toYearMonthDayQianbao(time: Long): String = time.toYearMonthDayQianbao()

fun viewSetLayoutParamsWh(view: View, width: Int, height: Int) = view.viewSetLayoutParamsWh(width, height)

fun viewSetLayoutParamsMarginLinear(view: View, left: Int, top: Int, right: Int, bottom: Int) =
        view.viewSetLayoutParamsMarginLinear(left, top, right, bottom)

/** shows the clear icon at the right of the input while it holds text */
fun setDrawable(activity: Activity, context: Context, editText: EditText, drawableRes: Int) {
    if (editText.text.isNullOrEmpty()) {
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    } else {
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0)
    }
}

/** a tap on the clear icon empties the input */
fun setRect(activity: Activity, editText: EditText, event: MotionEvent) {
    if (event.action != MotionEvent.ACTION_UP) return
    val drawable = editText.compoundDrawables[2] ?: return
    if (event.x >= editText.width - editText.paddingRight - drawable.intrinsicWidth) {
        editText.setText("")
    }
}

private fun ossBase64(text: String): String =
        Base64.encodeToString(text.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

/** the photo's url with a text watermark (OSS image processing) */
fun getOssPhotoWaterMark(photo: String, waterText: String): String =
        "$photo?x-oss-process=image/watermark,text_${ossBase64(waterText)},g_se,x_10,y_10"

/** the photo's url with the app's logo watermark (OSS image processing) */
fun getOssPhotoWaterMarkImage(photo: String): String =
        "$photo?x-oss-process=image/watermark,image_${ossBase64("image/watermark.png")},g_se,x_10,y_10"

/** the picture at url (or drawable id) and the place of the view that shows it */
fun getImageInfo(context: Context, url: String?, view: View): ImageInfo {
    val info = ImageInfo()
    info.thumbnailUrl = url
    info.bigImageUrl = url
    info.imageViewWidth = view.width
    info.imageViewHeight = view.height
    val location = IntArray(2)
    view.getLocationInWindow(location)
    info.imageViewX = location[0]
    info.imageViewY = location[1]
    return info
}

/** opens the picture at index in the device's picture viewer */
fun startPreviewImageActivity(context: Context, list: ArrayList<ImageInfo>, index: Int) {
    val url = list.getOrNull(index)?.bigImageUrl ?: return
    val uri = if (url.toIntOrNull() != null) Uri.parse("android.resource://${context.packageName}/$url") else Uri.parse(url)
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: Exception) {
        context.showToast("无法预览图片")
    }
}
