/*
 * Three RxJava callbacks for a permission request. PermissionConsumer passes a granted result on
 * for the first permission, or logs every requested name and reports the denial.
 * PermissionErrorConsumer only logs the error, and PermissionCompleteAction does nothing.
 */
package hzy.app.networklibrary.util

import io.reactivex.functions.Action

import hzy.app.networklibrary.base.BasePermission

/**
 * Hands the RxPermissions answer (all granted or not) to the requester's BasePermission.
 */
class PermissionConsumer(
        private val permission: String,
        private val permission2: String?,
        private val permission3: String?,
        private val permission4: String?,
        private val basePermission: BasePermission
) : io.reactivex.functions.Consumer<Boolean> {

    override fun accept(granted: Boolean) {
        if (granted) {
            // Either way only permission is handed to basePermission; the other three appear only
            // in the log.
            basePermission.grantPermission(permission)
        } else {
            LogUtil.show("权限被拒绝: " + listOfNotNull(permission, permission2, permission3, permission4).joinToString(), "permission")
            basePermission.deniedAskPermission(permission)
        }
    }
}

object PermissionErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
        LogUtil.show("权限请求出错: " + t.message, "permission")
    }
}

object PermissionCompleteAction : Action {
    override fun run() {
    }
}
