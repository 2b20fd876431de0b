package com.welderia.library.permission

/**
 * The answer to a PermissionHelper request: exactly one of the two calls comes for each request.
 */
interface PermissionCallbacks {
    /**
     * Every permission asked for is granted (at once when they were granted before).
     */
    fun onPermissionGranted(permissions: Array<String>)

    /**
     * At least one permission was refused; permissions holds the refused ones.
     */
    fun onPermissionDenied(permissions: Array<String>)

    /**
     * Names the asking screen in the helper's log.
     */
    fun getPageName(): String
}
