/*
 * Builds a multipart/form-data request body from a list of parts, separated by a caller-chosen
 * boundary. The length is added up in advance from the delimiter sizes and each part's length, and
 * writeTo emits the same delimiters in the same order.
 */
package ru.ok.tracer.base.http

import java.io.OutputStream

class HttpMultipartBody(private val boundary: String, private val parts: List<HttpPart>) :
    HttpRequestBody {

    override val contentType = "multipart/form-data; boundary=$boundary"

    // Unknown (-1) as soon as any part has an unknown length
    override val contentLength = if (parts.any { it.body.contentLength < 0 }) {
        -1L
    } else {
        // The starting value covers the closing delimiter written after the loop, so with no parts
        // the length is that delimiter alone.
        var len = DASHDASH.size + getUtf8Length(boundary) + CRLF.size
        for (part in parts) {
            len += DASHDASH.size + getUtf8Length(boundary) + CRLF.size + part.length
        }
        len
    }

    override fun writeTo(stream: OutputStream) {
        for (part in parts) {
            stream.write(DASHDASH)
            writeUtf8(stream, boundary)
            stream.write(CRLF)
            part.writeTo(stream)
        }
        // The final delimiter ends with DASHDASH rather than CRLF, which marks the end of the
        // multipart body.
        stream.write(DASHDASH)
        writeUtf8(stream, boundary)
        stream.write(DASHDASH)
    }
}
