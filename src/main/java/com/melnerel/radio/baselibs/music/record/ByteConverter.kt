/*
 * Turns numbers into little-endian byte arrays for the WAV header by writing them big-endian
 * through ByteBuffer and then reversing the array in place; also copies boxed byte lists into
 * plain arrays.
 */
package com.melnerel.radio.baselibs.music.record

import java.nio.ByteBuffer
import kotlin.math.max
import kotlin.math.min

object ByteConverter {

    @JvmOverloads
    fun toLittleEndianInt(value: Int, size: Int = 4): ByteArray {
        // A size below the value's width makes the put overflow; above it, the zero padding moves
        // to the front, e.g. 1 with size 6 gives 00 00 01 00 00 00.
        val bb = ByteBuffer.allocate(size)
        bb.putInt(value)
        val result = bb.array()
        reverseBytes(result)
        return result
    }

    @JvmOverloads
    fun toLittleEndianShort(value: Short, size: Int = 2): ByteArray {
        val bb = ByteBuffer.allocate(size)
        bb.putShort(value)
        val result = bb.array()
        reverseBytes(result)
        return result
    }

    @JvmOverloads
    fun reverseBytes(
        bytes: ByteArray?, start: Int = 0,
        end: Int = bytes!!.size
    ) {
        var startIndex = start
        if (bytes == null) {
            return
        }
        var i = max(startIndex, 0)
        // Swaps from both ends toward the middle over start until end, clamped to the array
        // bounds.
        var j = min(bytes.size, end) - 1
        while (j > i) {
            val b = bytes[j]
            bytes[j] = bytes[i]
            bytes[i] = b
            j--
            i++
        }
    }

    fun toByteArray(inList: ArrayList<Byte>): ByteArray {
        val data = ByteArray(inList.size)
        for (i in data.indices) {
            data[i] = inList[i]
        }
        return data
    }
}
