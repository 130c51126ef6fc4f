/*
 * Streams a file as a request body, reading its length from the file and its bytes only when the
 * body is written.
 */
package ru.ok.tracer.base.http

import java.io.File
import java.io.FileInputStream
import java.io.OutputStream

class HttpFileBody(
    override val contentType: String,
    private val file: File
) : HttpRequestBody {

    override val contentLength: Long get() = file.length()

    override fun writeTo(stream: OutputStream) {
        // The file is opened on each call and closed by use, so the body can be written more than
        // once.
        val source = FileInputStream(file)
        source.use { fis -> fis.copyTo(stream) }
    }
}
