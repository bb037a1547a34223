package hzy.app.networklibrary.base

/**
 * The outcome of a permission request (StringUtil.requestPermissions).
 */
interface BasePermission {
    /**
     * Each callback receives the name of the permission it concerns.
     */
    fun grantPermission(name: String)
    fun deniedAskPermission(name: String)
    fun deniedNoAskPermission(name: String)
}
