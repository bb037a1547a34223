package hzy.app.networklibrary.util.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.ExecutorObj

import java.net.HttpURLConnection
import java.net.URL

/**
 * Image loading: a drawable id (also as digits), a file path or an http(s) url, fetched on a
 * background thread; the bitmap may be cropped to a square (circle) and get rounded corners.
 * Until it arrives the view shows the placeholder (a light gray when none is given).
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

private fun ImageView.showPlaceholder(placeholder: Int) {
    if (placeholder != 0) setImageResource(placeholder) else setImageDrawable(ColorDrawable(Color.LTGRAY))
}

private fun Bitmap.centerSquare(): Bitmap {
    val size = minOf(width, height)
    return Bitmap.createBitmap(this, (width - size) / 2, (height - size) / 2, size, size)
}

private fun ImageView.loadImage(src: String?, placeholder: Int, transform: ((Bitmap) -> Bitmap)?) {
    setTag(R.id.image_url_tag, src)
    if (src.isNullOrEmpty()) {
        showPlaceholder(placeholder)
        return
    }
    val resId = src.toIntOrNull()
    if (resId != null) {
        val bitmap = if (transform != null) BitmapFactory.decodeResource(resources, resId) else null
        if (bitmap != null) setImageBitmap(transform!!(bitmap)) else setImageResource(resId)
        return
    }
    showPlaceholder(placeholder)
    ExecutorObj.newExecutorService().execute {
        val bitmap = try {
            if (src.startsWith("http")) {
                val conn = URL(src).openConnection() as HttpURLConnection
                conn.connectTimeout = 10000
                conn.readTimeout = 10000
                try {
                    conn.inputStream.use { BitmapFactory.decodeStream(it) }
                } finally {
                    conn.disconnect()
                }
            } else {
                BitmapFactory.decodeFile(src)
            }
        } catch (e: Exception) {
            null
        }
        val shown = if (bitmap != null && transform != null) transform(bitmap) else bitmap
        if (shown != null) {
            mainHandler.post { if (getTag(R.id.image_url_tag) == src) setImageBitmap(shown) }
        }
    }
}

fun ImageView.setImageURL(url: String?) {
    loadImage(url, 0, null)
}

fun ImageView.setImageURLRound(url: String?, radius: Int, isCenterCrop: Boolean = true, width: Int = 0, height: Int = 0,
                               placeholder: Int = 0, cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL) {
    if (isCenterCrop) scaleType = ImageView.ScaleType.CENTER_CROP
    val corners = RoundedCornersTransformation(radius, 0, cornerType)
    loadImage(url, placeholder) { bitmap ->
        val sized = if (width > 0 && height > 0) Bitmap.createScaledBitmap(bitmap, width, height, true) else bitmap
        corners.transform(sized)
    }
}

fun ImageView.setImageURLRound(resId: Int, radius: Int, isCenterCrop: Boolean = true, width: Int = 0, height: Int = 0,
                               placeholder: Int = 0, cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL) {
    setImageURLRound(resId.toString(), radius, isCenterCrop, width, height, placeholder, cornerType)
}

/** plain form: setImageURLRound(imageView, url, radius) */
fun setImageURLRound(imageView: ImageView, url: String?, radius: Int) {
    imageView.setImageURLRound(url, radius)
}

fun ImageView.setCircleImageUrl(url: String?) {
    scaleType = ImageView.ScaleType.CENTER_CROP
    loadImage(url, 0) { bitmap ->
        val square = bitmap.centerSquare()
        RoundedCornersTransformation(square.width / 2).transform(square)
    }
}
