/*
 * Shows short toasts from either message text, which may be null by signature, or a string
 * resource id.
 */
package com.welderia.library.ui2

import android.content.Context
import android.widget.Toast

object ToastHelper {
    @JvmStatic
    fun showToast(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToastResId(context: Context, msg: Int) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
