package hzy.app.networklibrary.download

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.basbean.UpgradeInfoBean

/**
 * Offers the upgrade when the server's version is newer than the installed one; the download
 * opens the apk's address in the browser, which downloads and installs it.
 */
object UpdateAppUtil {

    fun checkAndroidO(mContext: BaseActivity, info: UpgradeInfoBean) {
        val versionCode = mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionCode
        // The dialog appears only for a strictly newer server build that has a link. For example,
        // server 12 and installed 12 show nothing.
        if (info.versionCode <= versionCode || info.url.isNullOrEmpty()) {
            return
        }
        // Cancel only closes. Nothing records the refusal, so the next check offers the upgrade
        // again.
        AlertDialog.Builder(mContext)
            .setTitle(R.string.update_title)
            .setMessage(info.content)
            .setPositiveButton(R.string.update_confirm) { _, _ ->
                mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.url)))
            }
            .setNegativeButton(R.string.update_cancel, null)
            .show()
    }
}
