/*
 * Requests fine and coarse location together through RxPermissions, which emits a single true only
 * when both are granted. On a grant it calls the listener's initAlivcVod; otherwise it shows the
 * settings dialog. In both cases it then calls permissionResult. The one dialog field keeps at
 * most one such dialog showing, because each new dialog first dismisses the previous one.
 */
package hzy.app.networklibrary.util

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.tbruyelle.rxpermissions2.RxPermissions

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity

/**
 * The location permission flow of the start screen, and the "go to settings" dialog of a denied
 * permission.
 */
object PermissionUtil {

    private var dialog: AlertDialog? = null

    /** asks for location; the listener checks the outcome itself in permissionResult */
    fun requestPermissions(activity: BaseActivity, listener: IPermissionResult) {
        RxPermissions(activity)
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe({ granted ->
                    if (granted) {
                        listener.initAlivcVod(activity)
                    } else {
                        showPermissionDialog(activity, activity.getString(R.string.permission_location_text))
                    }
                    listener.permissionResult()
                }, PermissionErrorConsumer, PermissionCompleteAction)
    }

    fun showPermissionDialog(context: Context, msg: String) {
        dismiss()
        dialog = AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(R.string.permission_setting_text) { _, _ ->
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    // The "package:" uri opens this app's own details page in system settings,
                    // where the user can grant the permission by hand. NEW_TASK lets a
                    // non-activity context start it.
                    intent.data = Uri.parse("package:" + context.packageName)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                .setNegativeButton("取消", null)
                .show()
    }

    fun dismiss() {
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
    }

    interface IPermissionResult {
        fun permissionResult()
        /**
         * Has an empty default body, so a listener needs to implement only permissionResult.
         */
        fun initAlivcVod(activity: Activity) {}
    }
}
