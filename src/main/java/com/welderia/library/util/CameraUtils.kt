package com.welderia.library.util

import android.app.Activity
import android.os.Environment
import java.io.File

/**
 * Paths for photos taken with the camera.
 */
object CameraUtils {
    /**
     * The path of a new, not yet existing JPEG file in the app's external pictures folder (the
     * cache folder when there is no external storage). The folder is created.
     */
    @JvmStatic
    fun createImagePath(activity: Activity): String {
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.cacheDir
        dir.mkdirs()
        return File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").absolutePath
    }
}
