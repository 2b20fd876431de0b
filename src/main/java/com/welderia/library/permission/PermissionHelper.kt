package com.welderia.library.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.util.WeakHashMap

/**
 * Runtime permissions for an activity or a fragment. A request whose permissions are all granted
 * already answers at once; otherwise the system asks the user for the missing ones, and the host
 * hands the result back through onRequestPermissionsResult, which answers the callbacks of the
 * request. Results of other request codes are left alone.
 */
object PermissionHelper {
    private const val TAG = "PermissionHelper"

    /**
     * The request code of PermissionHelper's requests; the hosts' own requests use small codes.
     */
    const val REQUEST_CODE = 0x5E11

    /**
     * The callbacks waiting for the system's answer, by host. Weak, so a host that goes away while
     * the system asks is not kept.
     */
    private val pending = WeakHashMap<Any, PermissionCallbacks>()

    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, callbacks: PermissionCallbacks) {
        val missing = missing(activity, permissions)
        if (missing.isEmpty()) {
            callbacks.onPermissionGranted(permissions)
            return
        }
        pending[activity] = callbacks
        ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE)
    }

    @JvmStatic
    fun requestPermissions(activity: Activity, permission: String, callbacks: PermissionCallbacks) {
        requestPermissions(activity, arrayOf(permission), callbacks)
    }

    /**
     * The fragment receives the result in its own onRequestPermissionsResult.
     */
    @JvmStatic
    fun requestPermissions(fragment: Fragment, permissions: Array<String>, callbacks: PermissionCallbacks) {
        val missing = missing(fragment.requireContext(), permissions)
        if (missing.isEmpty()) {
            callbacks.onPermissionGranted(permissions)
            return
        }
        pending[fragment] = callbacks
        fragment.requestPermissions(missing, REQUEST_CODE)
    }

    @JvmStatic
    fun requestPermissions(fragment: Fragment, permission: String, callbacks: PermissionCallbacks) {
        requestPermissions(fragment, arrayOf(permission), callbacks)
    }

    @JvmStatic
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        dispatch(activity, requestCode, permissions, grantResults)
    }

    @JvmStatic
    fun onRequestPermissionsResult(fragment: Fragment, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        dispatch(fragment, requestCode, permissions, grantResults)
    }

    /**
     * The permissions of the list that are not granted yet; below API 23 every permission is
     * granted at install time.
     */
    private fun missing(context: Context, permissions: Array<String>): Array<String> {
        if (Build.VERSION.SDK_INT < 23) {
            return emptyArray()
        }
        return permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
    }

    /**
     * Answers the request of the host. A host that was created anew while the system asked (after
     * a rotation) is answered if it implements the callbacks itself. An interrupted request (no
     * results) counts as refused.
     */
    private fun dispatch(host: Any, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) {
            return
        }
        val callbacks = pending.remove(host) ?: host as? PermissionCallbacks ?: return
        val denied = permissions.filterIndexed { index, _ ->
            index >= grantResults.size || grantResults[index] != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
        if (permissions.isNotEmpty() && denied.isEmpty()) {
            callbacks.onPermissionGranted(permissions)
        } else {
            Log.d(TAG, callbacks.getPageName() + " refused " + denied.joinToString())
            callbacks.onPermissionDenied(if (denied.isEmpty()) permissions else denied)
        }
    }
}
