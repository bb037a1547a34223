/*
 * Replaces the scanner's layout with one that also lets the user pick a photo, and returns the
 * text read from that photo as the result extra "content".
 */
package peldarex.hzy.app.qrcode

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import com.google.zxing.client.android.Intents
import com.journeyapps.barcodescanner.CaptureActivity

import peldarex.hzy.app.R

import hzy.app.networklibrary.util.showToast

/**
 * 自定义扫描界面：相机扫描，或从相册选图识别（结果放在 "content" 中返回）
 */
class MyCodeCaptureActivity : CaptureActivity() {

    override fun initializeContent() {
        setContentView(R.layout.qrcode_activity_capture)
        // The prompt text comes from the standard scan-intent extra set by the caller.
        findViewById<TextView>(R.id.prompt_text).text = intent.getStringExtra(Intents.Scan.PROMPT_MESSAGE)
        findViewById<TextView>(R.id.xiangce_text).setOnClickListener {
            // Exactly one image can be chosen, and the pick comes back to onActivityResult under
            // CHOOSE_REQUEST.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .maxSelectNum(1)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled picks are left to the superclass alone.
        if (requestCode != PictureConfig.CHOOSE_REQUEST || resultCode != Activity.RESULT_OK) return
        val path = PictureSelector.obtainMultipleResult(data).firstOrNull()?.path ?: return
        // The barcode formats the caller requested are passed along with the chosen path. A null
        // result means nothing was recognised, and the scanner stays open.
        val result = decode(path, intent.getStringExtra(Intents.Scan.FORMATS))
        if (result == null) {
            showToast("未识别到二维码")
            return
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("content", result.text))
        finish()
    }
}
