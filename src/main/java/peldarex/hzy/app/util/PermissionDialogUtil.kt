/*
 * Checks location permission and, when it is missing, sends the user to the app's system settings
 * page through a confirm dialog instead of asking for the permission at runtime. The result is
 * true only when both coarse and fine location are granted. False means the dialog was shown, and
 * the caller should not go on with location work.
 */
package peldarex.hzy.app.util

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentActivity

import peldarex.hzy.app.common.AppTipDialogFragment

import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * 权限工具类
 */
object PermissionDialogUtil {

    /**
     * 2.请求定位授权
     * @param activity
     */
    fun showRequestLocationDialog(activity: FragmentActivity): Boolean {
        // Both permissions must be granted; if either one is missing, the dialog branch runs.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true
        } else {
            //权限申请，通过弹窗的方式
            val dialog = AppTipDialogFragment.newInstance("嘟嘟出行需要获取您的位置信息，以便司机师傅能准确接您。",
                    isShowTitle = true, isShowCancel = true, confirmStr = "设置", cancelStr = "取消")
            //弹窗消失回调
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                // Cancelling does nothing further; the caller already got false and the permission
                // stays missing.
                override fun onDismissClick() {
                }

                //打开应用详情设置页
                override fun onConfirmClick() {
                    // Opens this package's app-details settings page in a new task that stays out
                    // of the back history and the recents list, so leaving it returns to the app.
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data = Uri.parse("package:" + activity.packageName)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    activity.startActivity(intent)

                }
            }

            // The class name is used as the fragment tag; the method returns false right after
            // showing the dialog, without waiting for the user's choice.
            dialog.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
            return false
        }
    }



}
