/*
 * Wraps an okio source to report download progress: each read adds the bytes read to a running
 * total, turns it into a percentage of contentLength and sends a STATUS_DOWNLOADING ResultModel to
 * the Rx emitter once progress has grown by at least 3 points since the last emission. Read errors
 * are printed and rethrown.
 */
package com.melnerel.radio.dataMng

import com.melnerel.radio.baselibs.model.ResultModel

import io.reactivex.ObservableEmitter

import java.io.File

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource

class DownloadProgressSource(
    private val contentLength: Long,
    private val emitter: ObservableEmitter<ResultModel<File>>,
    source: BufferedSource
) : ForwardingSource(source) {

    private var totalBytesRead = 0L
    private var lastPercentage = 0

    override fun read(sink: Buffer, byteCount: Long): Long {
        return try {
            val bytesRead = super.read(sink, byteCount)
            totalBytesRead += if (bytesRead != -1L) bytesRead else 0L

            // End of stream (-1) forces 100 so the final step is emitted; otherwise, for example,
            // 500 of 1000 bytes gives 50.
            val percentage = if (bytesRead == -1L) 100 else {
                ((totalBytesRead * 100f) / contentLength).toInt()
            }

            if (percentage - lastPercentage >= 3) { // Emit every 3%
                lastPercentage = percentage
                val progressResult = ResultModel<File>(ResultModel.STATUS_DOWNLOADING)
                progressResult.percentage = percentage
                emitter.onNext(progressResult)
            }
            bytesRead
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }
}
