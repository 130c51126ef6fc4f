package com.melnerel.radio.baselibs.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream

object BitmapUtils {

    /**
     * Decodes the stream scaled down by a power of two so that the bitmap is not much larger than
     * reqWidth x reqHeight; null if it is not an image. The stream is read fully but not closed.
     */
    @JvmStatic
    fun decodeSampledBitmap(input: InputStream, reqWidth: Int, reqHeight: Int): Bitmap? {
        return try {
            // The bytes are kept in memory because the data is decoded twice, once for the size
            // and once for the pixels, and a stream can be read only once. Memory use is about the
            // size of the encoded file.
            val bytes = input.readBytes()
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // With inJustDecodeBounds set, this call returns null and only fills outWidth and
            // outHeight. For data that is not an image, both are -1, so inSampleSize stays 1 and
            // the second decode gives null.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            var inSampleSize = 1
            val height = options.outHeight
            val width = options.outWidth
            if (height > reqHeight || width > reqWidth) {
                val halfHeight = height / 2
                val halfWidth = width / 2
                // Both halves must stay at least the requested size, so the result is never
                // smaller than asked on either side. Example: 4000x3000 for 500x500 gives halves
                // of 2000x1500, inSampleSize goes 1, 2, 4 and stops, and the bitmap comes out at
                // 1000x750.
                while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize *= 2
                }
            }
            options.inJustDecodeBounds = false
            options.inSampleSize = inSampleSize
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            null
        }
    }
}
