package com.welderia.library.ui2

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusBarHelper {
    @JvmStatic
    fun makeStatusBarTransparent(activity: Activity) {
        // On 21 and later, content is laid out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = activity.window
            val decorView = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            // Assignment replaces any system UI flags that were set before.
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= 19) {
            val window = activity.window
            val layoutParams = window.attributes
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        }
    }

    /**
     * On API 23 and later, true gives the status bar dark icons and text for a light screen, and
     * false turns them light again. The other system UI flags are kept. Earlier versions have no
     * such mode; BaseActivity.setStatusBarCompat is their fallback.
     */
    @JvmStatic
    fun setLightStatusBar(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT >= 23) {
            val decorView = activity.window.decorView
            val flags = decorView.systemUiVisibility
            decorView.systemUiVisibility = if (dark) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }
}
