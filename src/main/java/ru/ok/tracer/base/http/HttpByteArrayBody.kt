/*
 * Wraps an in-memory byte array as both a request and a response body, so its length is known in
 * advance and writing sends the whole array at once.
 */
package ru.ok.tracer.base.http

import java.io.OutputStream

class HttpByteArrayBody(
    override val contentType: String,
    override val bytes: ByteArray
) : HttpRequestBody, HttpResponseBody {

    override val contentLength: Long
        get() = bytes.size.toLong()

    override fun writeTo(stream: OutputStream) {
        stream.write(bytes)
    }

    /**
     * Does nothing, because there is no stream or file handle to release.
     */
    override fun close() {

    }
}
