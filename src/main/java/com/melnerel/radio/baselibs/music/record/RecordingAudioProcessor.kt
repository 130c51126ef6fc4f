/*
 * ExoPlayer audio processor that accepts only 16-bit PCM, copies each queued chunk to a WAV writer
 * while recording, and passes whole frames through as output. configure stores the format and
 * setRecordFile builds the header from it, so configure must come first. stopRecording finishes
 * the file on the caller's thread; reset finishes it on the I/O executor. Errors while writing or
 * queueing go to the player listener and are not thrown.
 */
package com.melnerel.radio.baselibs.music.record

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.audio.AudioProcessor
import com.melnerel.radio.baselibs.executor.ExecutorManager
import com.melnerel.radio.baselibs.music.mediaplayer.ExoMediaPlayer
import java.nio.ByteBuffer
import java.nio.ByteOrder

class RecordingAudioProcessor(private val errorListener: ExoMediaPlayer.PlayerListener?) : AudioProcessor {
    private var sampleRate = -1
    private var encoding = -1
    private var channelCount = -1
    private var bytesPerSample = -1
    private var active = false
    private var recordFile: WavFileWriter? = null
    private var outputBuffer: ByteBuffer = AudioProcessor.EMPTY_BUFFER
    private var inputEnded = false
    private var scratchBuffer: ByteBuffer = AudioProcessor.EMPTY_BUFFER

    fun writeBuffer(data: ByteBuffer) {
        try {

            // The relative get copies the remaining bytes and moves the position to the limit;
            // this copy is made even when not recording.
            val buffer = ByteArray(data.remaining()).also { data[it] }
            if (active) {
                recordFile?.write(buffer)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            errorListener?.onFailure(e)
        }
    }

    fun setRecordFile(recordFile: WavFileWriter) {
        this.recordFile = recordFile
        // Header values come from the last configure; before any configure all three are -1.
        recordFile.writeWavHeader(sampleRate, bytesPerSample, channelCount)
        active = true
    }

    fun stopRecording() {
        active = false
        recordFile?.finish()
        recordFile = null
    }

    @Throws(AudioProcessor.UnhandledAudioFormatException::class)
    override fun configure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        when (inputAudioFormat.encoding) {
            C.ENCODING_PCM_16BIT -> {
                // 16-bit samples can be used directly.
                sampleRate = inputAudioFormat.sampleRate
                channelCount = inputAudioFormat.channelCount
                encoding = inputAudioFormat.encoding
                // Holds bytes per frame, e.g. 2 channels × 2 bytes = 4, which setRecordFile passes
                // into the header.
                bytesPerSample = inputAudioFormat.bytesPerFrame
                // Active makes isActive true, and writeBuffer then writes whenever a file is set.
                active = true
                return inputAudioFormat
            }

            else -> throw AudioProcessor.UnhandledAudioFormatException(
                AudioProcessor.AudioFormat(
                    inputAudioFormat.sampleRate,
                    inputAudioFormat.channelCount,
                    inputAudioFormat.encoding
                )
            )
        }
    }

    private fun resetState() {
        try {
            stopRecording()
            flush()
            this.scratchBuffer = AudioProcessor.EMPTY_BUFFER
            sampleRate = -1
            channelCount = -1
            encoding = -1
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun reset() {
        // Finishing the WAV file runs on the I/O executor so it does not block the audio
        // thread; the remaining state is cleared before reset returns.
        val file = recordFile
        // Cleared before resetState, so its stopRecording finds no file and the file is finished
        // once, on the executor.
        recordFile = null
        resetState()
        ExecutorManager.getInstance().getIoExecutor().execute {
            try {
                file?.finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun isActive(): Boolean {
        return active
    }

    override fun queueInput(inputBuffer: ByteBuffer) {
        try {
            val position = inputBuffer.position()
            val limit = inputBuffer.limit()
            val size = limit - position
            // Rounds down to whole frames, e.g. 4098 bytes with 2 channels gives 4098 / 4 × 4 =
            // 4096.
            val inputSize = size / (2 * channelCount) * (2 * channelCount)
            // writeBuffer leaves the position at limit; the copy below uses absolute getShort from
            // the saved position, so it still sees every byte.
            writeBuffer(inputBuffer)
            val resampledSize = inputSize
            // Reallocated only when a larger chunk arrives; clear otherwise returns the position
            // to zero.
            if (scratchBuffer.capacity() < resampledSize) {
                scratchBuffer = ByteBuffer.allocateDirect(resampledSize).order(ByteOrder.nativeOrder())
            } else {
                scratchBuffer.clear()
            }
            // Copy whole frames of 16-bit samples into the output buffer
            var inputIndex = position
            while (inputIndex < limit) {
                for (i in 0 until channelCount) {
                    val value = inputBuffer.getShort(inputIndex + 2 * i)
                    scratchBuffer.putShort(value)
                }
                inputIndex += channelCount * 2
            }
            inputBuffer.position(limit)

            // Flip sets the limit to the bytes written, so the output exposes exactly the copied
            // samples.
            scratchBuffer.flip()
            outputBuffer = scratchBuffer
        } catch (e: Exception) {
            e.printStackTrace()
            errorListener?.onFailure(e)
        }
    }

    override fun queueEndOfStream() {
        inputEnded = true
    }

    override fun getOutput(): ByteBuffer {
        try {
            val outputBuffer = this.outputBuffer
            // Hands the buffer over once; later calls return EMPTY_BUFFER until the next
            // queueInput.
            this.outputBuffer = AudioProcessor.EMPTY_BUFFER
            return outputBuffer
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ByteBuffer.allocate(0)
    }

    override fun isEnded(): Boolean {
        // Compares by reference; scratchBuffer is EMPTY_BUFFER only before any input or after
        // resetState.
        return inputEnded && scratchBuffer == AudioProcessor.EMPTY_BUFFER
    }

    override fun flush() {
        // Drops pending output and the end-of-stream flag but keeps the format and recording file.
        outputBuffer = AudioProcessor.EMPTY_BUFFER
        inputEnded = false
    }
}
