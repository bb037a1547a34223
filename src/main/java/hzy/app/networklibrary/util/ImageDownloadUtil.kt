package hzy.app.networklibrary.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment

import java.io.File
import java.io.FileOutputStream

/**
 * Saves pictures to the gallery.
 */
object ImageDownloadUtil {

    /** writes the bitmap as a JPEG into the pictures folder; returns its path, or null on failure */
    fun saveImageToGallery(context: Context, bitmap: Bitmap): String? {
        return try {
            // Saves into a subfolder named after the package inside the public Pictures folder.
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.packageName)
            if (!dir.exists() && !dir.mkdirs()) return null
            // Names have millisecond precision, so two saves in the same millisecond write the
            // same file.
            val file = File(dir, "img_${System.currentTimeMillis()}.jpg")
            // use closes the stream even on the early return.
            FileOutputStream(file).use { out ->
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) return null
            }
            // Asks the media scanner to index the file so galleries list it.
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
