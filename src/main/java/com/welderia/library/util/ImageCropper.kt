package com.welderia.library.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Prepares a photo for upload as the CropOptions say (a square crop of a size, or a scale-down to
 * a longest side), upright by its EXIF orientation, and writes it to a new JPEG file in the cache
 * folder. The work runs on a background thread; the callback comes on the main thread.
 */
class ImageCropper(activity: Activity, private val options: CropOptions) {
    private val cacheDir: File = activity.cacheDir
    private val mainHandler = Handler(Looper.getMainLooper())

    interface Callback {
        /**
         * path is the new file.
         */
        fun onCropped(path: String)

        /**
         * path is the picture given to crop.
         */
        fun onCropFailed(path: String?, message: String)
    }

    fun crop(path: String?, callback: Callback) {
        executor.execute {
            val result = try {
                Result(cropNow(path), null)
            } catch (e: Exception) {
                Result(null, e.message ?: e.toString())
            }
            mainHandler.post {
                if (result.path != null) {
                    callback.onCropped(result.path)
                } else {
                    callback.onCropFailed(path, result.message ?: "")
                }
            }
        }
    }

    private class Result(val path: String?, val message: String?)

    private fun cropNow(path: String?): String {
        if (path.isNullOrEmpty() || !File(path).canRead()) {
            throw IllegalArgumentException("No readable picture at $path")
        }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw IllegalArgumentException("Not a picture: $path")
        }
        val target = when {
            options.size > 0 -> options.size
            options.maxSize > 0 -> options.maxSize
            else -> 0
        }
        // Decodes at a power-of-two reduction that still leaves the side the options measure (the
        // shorter one for a square, the longer one for a scale-down) at least the target size.
        val measured = if (options.size > 0) minOf(bounds.outWidth, bounds.outHeight) else maxOf(bounds.outWidth, bounds.outHeight)
        var sample = 1
        while (target > 0 && measured / (sample * 2) >= target) {
            sample *= 2
        }
        val decoded = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("Cannot decode $path")
        val upright = rotate(decoded, orientationDegrees(path))
        val output = when {
            options.size > 0 -> squareCrop(upright, options.size)
            options.maxSize > 0 -> scaleDown(upright, options.maxSize)
            else -> upright
        }
        val file = File(cacheDir, "CROP_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { out ->
            if (!output.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw IllegalStateException("Cannot write $file")
            }
        }
        return file.absolutePath
    }

    private fun orientationDegrees(path: String): Int {
        return try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    private fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {
        if (degrees == 0) {
            return bitmap
        }
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun squareCrop(bitmap: Bitmap, size: Int): Bitmap {
        val side = minOf(bitmap.width, bitmap.height)
        val square = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
        return if (side == size) square else Bitmap.createScaledBitmap(square, size, size, true)
    }

    private fun scaleDown(bitmap: Bitmap, maxSize: Int): Bitmap {
        val longer = maxOf(bitmap.width, bitmap.height)
        if (longer <= maxSize) {
            return bitmap
        }
        val scale = maxSize.toFloat() / longer
        val width = maxOf(1, Math.round(bitmap.width * scale))
        val height = maxOf(1, Math.round(bitmap.height * scale))
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    private companion object {
        /**
         * One thread for all croppers, so pictures are handled one after another.
         */
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
    }
}
