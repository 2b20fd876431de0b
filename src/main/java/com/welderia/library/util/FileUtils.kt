package com.welderia.library.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream

/**
 * Turns the Uri of a picked file into a path the app can read.
 */
object FileUtils {
    /**
     * The path of a file:// Uri, or the file behind a content:// Uri: the media store's own path
     * when it has a readable one, otherwise a copy of the content in the app's cache folder. Null
     * when the Uri cannot be read.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) {
            return null
        }
        val dataPath = queryDataColumn(context, uri)
        if (dataPath != null && File(dataPath).canRead()) {
            return dataPath
        }
        return copyToCache(context, uri)
    }

    @Suppress("DEPRECATION")
    private fun queryDataColumn(context: Context, uri: Uri): String? {
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
            }
        } catch (e: Exception) {
            // Providers without the column throw instead of returning no column.
            null
        }
    }

    private fun copyToCache(context: Context, uri: Uri): String? {
        val extension = MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(context.contentResolver.getType(uri)) ?: "jpg"
        val file = File(context.cacheDir, "PICK_" + System.currentTimeMillis() + "." + extension)
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { source -> FileOutputStream(file).use { target -> source.copyTo(target) } }
            file.absolutePath
        } catch (e: Exception) {
            file.delete()
            null
        }
    }
}
