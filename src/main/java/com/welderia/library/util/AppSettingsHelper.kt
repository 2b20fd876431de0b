package com.welderia.library.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import androidx.core.content.FileProvider
import java.io.File

/**
 * Opens the system screens the photo flows need: the camera, the album and the app's settings.
 * The camera and the album answer in the activity's onActivityResult.
 */
object AppSettingsHelper {
    /**
     * onActivityResult request code of a photo taken with openCamera.
     */
    const val REQUEST_CAMERA = 22

    /**
     * onActivityResult request code of a picture picked with openAlbum; its Uri is data.getData().
     */
    const val REQUEST_ALBUM = 24

    /**
     * The FileProvider of the app (see the manifest), which lends the camera app the target file.
     */
    const val FILE_PROVIDER_AUTHORITY = "com.welderia.imo.fileprovider"

    /**
     * Takes a photo with the camera app into the file at path (see CameraUtils.createImagePath).
     */
    @JvmStatic
    fun openCamera(activity: Activity, path: String) {
        val file = File(path)
        val uri: Uri = if (Build.VERSION.SDK_INT >= 24) {
            // From Android 7 a file:// Uri may not leave the app; the provider lends the file.
            FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file)
        } else {
            Uri.fromFile(file)
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity.startActivityForResult(intent, REQUEST_CAMERA)
    }

    /**
     * Lets the user pick one picture from the gallery; it answers with requestCode (the scan
     * screen has its own).
     */
    @JvmStatic
    @JvmOverloads
    fun openAlbum(activity: Activity, requestCode: Int = REQUEST_ALBUM) {
        val intent = Intent(Intent.ACTION_PICK)
            .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Opens this app's page in the system settings, where the user can grant refused permissions.
     */
    @JvmStatic
    fun openAppSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }
}
