/*
 * A closeable response body whose whole content is exposed as bytes.
 */
package ru.ok.tracer.base.http

import java.io.Closeable

interface HttpResponseBody : Closeable {
    val bytes: ByteArray
}
