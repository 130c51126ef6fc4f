package com.melnerel.radio.baselibs.music.record

import androidx.annotation.NonNull
import java.io.DataOutputStream
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.charset.StandardCharsets

class WavFileWriter(@NonNull val filePath: String) {
    private val pendingChar = ArrayList<Byte>()
    private var output: DataOutputStream? = null
    private var listener: Listener? = null

    init {
        try {
            output = DataOutputStream(FileOutputStream(filePath))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun write(buffer: ByteArray) {
        try {
            if (output != null) for (b in buffer) {
                pendingChar.add(b)
            }
            // Bytes are buffered and flushed once more than 10 are pending; finish writes whatever
            // remains.
            if (pendingChar.size > 10 && output != null) {
                output!!.write(ByteConverter.toByteArray(pendingChar))
                pendingChar.clear()
            }
            // The listener receives every chunk, even when the file stream failed to open.
            listener?.onData(buffer)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun close() {
        try {
            if (output != null) {
                output!!.close()
            }
            pendingChar.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun finish() {
        var fileAccessor: RandomAccessFile? = null
        try {
            if (output == null) return

            // Pending bytes must be written and the stream closed before reading the length,
            // otherwise the sizes patched below would miss data.
            output!!.write(ByteConverter.toByteArray(pendingChar))
            output!!.close()

            // Patch the RIFF and data chunk sizes now that the file length is known
            fileAccessor = RandomAccessFile(filePath, "rw")
            val `val` = fileAccessor.length()

            fileAccessor.seek(4)
            // Offset 4 holds the RIFF size, the file length minus 8, e.g. 1044 bytes gives 1036.
            fileAccessor.write(ByteConverter.toLittleEndianInt((`val` - 8).toInt()), 0, 4)
            fileAccessor.seek(40)
            // Offset 40 holds the data chunk size, computed here as the file length minus 44.
            fileAccessor.write(ByteConverter.toLittleEndianInt((`val` - 44).toInt()), 0, 4)
            fileAccessor.close()
            pendingChar.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fileAccessor?.close()
                output?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Writes a 44-byte header whose size fields are provisional until finish patches them.
     */
    fun writeWavHeader(bitrate: Int, channels: Int, bitPerSample: Int) {
        try {
            if (output == null) return

            val out = output!!

            // 00 - RIFF
            out.write("RIFF".toByteArray(StandardCharsets.UTF_8))
            // 04 - how big is the rest of this file?
            out.writeInt(Integer.reverseBytes(pendingChar.size + 36))
            // 08 - WAVE
            out.write("WAVE".toByteArray(StandardCharsets.UTF_8))
            // 12 - fmt
            out.write("fmt ".toByteArray(StandardCharsets.UTF_8))
            // 16 - size of this chunk
            out.writeInt(Integer.reverseBytes(16))
            // 20 - format = 1
            out.write(ByteConverter.toLittleEndianShort(1), 0, 2)
            // 22 - number of channels (RecordingAudioProcessor passes the channel count third)
            out.write(ByteConverter.toLittleEndianShort(bitPerSample.toShort()), 0, 2)
            // 24 - samples per second (numbers per second)
            out.writeInt(Integer.reverseBytes(bitrate))
            // 28 - bytes per second
            out.writeInt(Integer.reverseBytes(bitrate * channels))
            // 32 - # of bytes in one sample, for all channels
            out.write(ByteConverter.toLittleEndianShort(channels.toShort()), 0, 2)
            // 34 - how many bits in a sample(number)? usually 16 or 24
            out.write(ByteConverter.toLittleEndianShort((channels * 8 / bitPerSample).toShort()), 0, 2)
            // 36 - data
            out.write("data".toByteArray(StandardCharsets.UTF_8))
            // 40 - how big is this data chunk
            out.writeInt(Integer.reverseBytes(pendingChar.size))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface Listener {
        fun onData(byte: ByteArray?)
    }
}
