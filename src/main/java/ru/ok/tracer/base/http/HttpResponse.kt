/*
 * Holds an HTTP response's status, message and optional body, which is released when the response
 * is closed.
 */
package ru.ok.tracer.base.http

import java.io.Closeable
import java.io.IOException

class HttpResponse(
    val statusCode: Int,
    val message: String,
    val body: HttpResponseBody?
) : Closeable {

    @Throws(IOException::class)
    override fun close() {
        // A response without a body has nothing to close.
        body?.close()
    }
}
