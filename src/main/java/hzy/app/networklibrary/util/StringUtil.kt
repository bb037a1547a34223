/*
 * Gathers app-wide helpers in a singleton object with no fields of its own. It covers permission
 * requests through RxPermissions, watermarked image URLs, seek-bar touch wiring, colour alpha
 * changes, URL encoding and decoding, and the width of a voice-message view. Several methods only
 * hand off to AppUtil or to top-level functions. The keyboard-height pair reads and writes through
 * the App.instance() context. Since nothing is stored here, the methods can be called in any
 * order.
 */
package hzy.app.networklibrary.util

import android.graphics.Color
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar

import com.tbruyelle.rxpermissions2.RxPermissions

import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.image.setImageURL

import java.net.URLDecoder
import java.net.URLEncoder

import kotlin.math.min

object StringUtil {

    /**
     * 申请权限的统一方法
     */
    fun requestPermissions(baseActivity: BaseActivity, basePermission: BasePermission, permission: String, permission2: String? = null, permission3: String? = null, permission4: String? = null) {
        // A null optional permission is replaced by the first permission, so request always
        // receives four names. The consumer still gets the original nullable values.
        val rxPermissions = RxPermissions(baseActivity)
        rxPermissions
                .request(
                        permission,
                        permission2 ?: permission,
                        permission3 ?: permission,
                        permission4 ?: permission
                )
                .subscribe(
                        PermissionConsumer(
                                permission = permission,
                                permission2 = permission2,
                                permission3 = permission3,
                                permission4 = permission4,
                                basePermission = basePermission
                        ), PermissionErrorConsumer, PermissionCompleteAction
                )
    }

    /**
     * 获取带文字水印的下载图片地址
     */
    fun getOssDownloadPhoto(photo: String, waterText: String): String {
        return getOssPhotoWaterMark(photo, waterText)
    }

    /**
     * 获取带图片水印的下载图片地址
     */
    fun getOssDownloadPhoto(photo: String): String {
        return getOssPhotoWaterMarkImage(photo)
    }

    /**
     * 进度条触摸事件的回调
     */
    interface SeekBarEventListener {
        fun seekBarEvent(event: MotionEvent)
    }

    /**
     * 给进度条及其外层布局设置触摸监听
     */
    fun initSeekBarTouch(seekBarLayout: ViewGroup, seekBar: SeekBar, listener: SeekBarEventListener?) {
        // The layout's listener also receives the seek bar, while the bar's own listener gets only
        // the callback.
        seekBarLayout.setOnTouchListener(SeekBarLayoutTouchListener(listener, seekBar))
        seekBar.setOnTouchListener(SeekBarTouchListener(listener))
    }

    /**
     * 获取dp对于的像素值
     */
    fun dp2px(dpValue: Float): Int {
        return AppUtil.dp2px(dpValue)
    }

    /**
     * 给ImageView加载图片地址
     */
    fun setImageUrl(imageView: ImageView, url: String?) {
        imageView.setImageURL(url)
    }

    /**
     * 获取图片地址列表
     */
    fun getPhotoRealList(picture: String?): ArrayList<String> {
        return AppUtil.getPhotoRealList(picture)
    }

    /**
     * 设置一种色值的Alpha的方法
     *
     * @param color    初始的色值
     * @param fraction 我们想要的alpha值, 范围是大于0小于1(0f至1f)
     */
    fun changeColorAlpha(color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        // This scales the existing alpha rather than replacing it: 0xFF336699 with 0.5 gives alpha
        // 127, because 127.5 is truncated.
        return Color.argb((Color.alpha(color) * fraction).toInt(), red, green, blue)
    }

    /**
     * 将默认色值变成我们想要的透明度的色值
     */
    fun changeColorAlphaToHex(color: Int, fraction: Float): String {
        val a = (Color.alpha(color) * fraction).toInt()
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        val sb = StringBuilder().apply {
            append("#")
            // Each channel becomes two lowercase hex digits in ARGB order, so the same example
            // yields "#7f336699".
            append(String.format("%02x", a))
            append(String.format("%02x", r))
            append(String.format("%02x", g))
            append(String.format("%02x", b))
        }
        return sb.toString()
    }

    fun setKeyboardHeight(height: Int) {
        setKeyBoardHeight(App.instance(), height)
    }

    fun getKeyBoardHeight(): Int {
        // The context argument makes this call resolve to the one-parameter function, not to this
        // method itself.
        return getKeyBoardHeight(App.instance())
    }

    /**
     * encode
     */
    fun encode(content: String?): String {
        // Null and empty input both give an empty string; any other content is encoded as UTF-8.
        if (content == null || content.isEmpty()) return ""
        return URLEncoder.encode(content, "UTF-8")
    }

    /**
     * decode
     */
    fun decode(content: String?): String {
        var content: String = content ?: ""
        if (content.isEmpty()) {
            return ""
        }
        return try {
            // A '%' not followed by two hex digits is escaped to %25 so that URLDecoder does not
            // reject it. For example, "100%+a" becomes "100%25%2Ba" and decodes back to "100%+a".
            content = content.replace("%(?![0-9a-fA-F]{2})".toRegex(), "%25")
            try {
                // Escaping '+' keeps it as a literal plus, because URLDecoder would otherwise turn
                // it into a space.
                content = content.replace("\\+".toRegex(), "%2B")
                try {
                    // If decoding still throws, the exception is swallowed and the string escaped
                    // by the two steps above is returned.
                    content = URLDecoder.decode(content, "UTF-8")
                } catch (e: Exception) {
                }
            } catch (e: Exception) {
            }
            content
        } catch (e: Exception) {
            content
        }
    }

    /**
     * 获取语音图片的宽度
     */
    fun getRecorderViewWidth(seconds: Int): Int {
        return AppUtil.run {
            //60dp左右是间隙
            val displayW = displayW - dp2px(60f)
            // Width starts at 20% of W, grows by W/60 per second and is capped at 60% of W. With W
            // = 1000, a 24-second clip already reaches 600.
            min(
                    0.2f * displayW + displayW * seconds / 60,
                    0.6f * displayW
            ).toInt()
        }
    }

}
