/*
 * Defines what a request body must supply, namely a length, a content type and a way to write
 * itself to a stream. The factory methods pick the class that implements it from the kind of
 * content.
 */
package ru.ok.tracer.base.http

import java.io.File
import java.io.OutputStream
import java.nio.charset.Charset

interface HttpRequestBody {
    val contentLength: Long
    val contentType: String

    fun writeTo(stream: OutputStream)
    
    companion object {
        
        // The array is passed on as it is, so later changes to it would show up in the body.
        fun fromBytes(contentType: String, content: ByteArray): HttpRequestBody {
            return HttpByteArrayBody(contentType, content)
        }

        fun fromFile(contentType: String, content: File): HttpRequestBody {
            return HttpFileBody(contentType, content)
        }

        // The string is encoded once, when the body is created, with UTF-8 as the default charset.
        fun fromString(
            contentType: String,
            content: String,
            charset: Charset = Charsets.UTF_8
        ): HttpRequestBody {
            return HttpByteArrayBody(contentType, content.toByteArray(charset))
        }
    }
}
