// A small working replacement for ExoPlayer's OkHttp extension (extension-okhttp 2.19.1 is not served here): an
// HttpDataSource that fetches through the OkHttp client it is given, with the members ExoMediaPlayer calls.
package com.google.android.exoplayer2.ext.okhttp

import android.net.Uri
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource.HttpDataSourceException
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InputStream

class OkHttpDataSource private constructor(
    private val callFactory: Call.Factory,
    private val userAgent: String?,
    defaults: Map<String, String>
) : BaseDataSource(true), HttpDataSource {

    class Factory(private val callFactory: Call.Factory) : HttpDataSource.Factory {
        private var userAgent: String? = null
        private val defaults = HashMap<String, String>()

        fun setUserAgent(userAgent: String?): Factory = apply { this.userAgent = userAgent }

        override fun setDefaultRequestProperties(properties: Map<String, String>): Factory = apply {
            defaults.clear()
            defaults.putAll(properties)
        }

        override fun createDataSource(): HttpDataSource = OkHttpDataSource(callFactory, userAgent, defaults)
    }

    private val properties = HashMap(defaults)
    private var response: Response? = null
    private var stream: InputStream? = null
    private var uri: Uri? = null

    override fun open(dataSpec: DataSpec): Long {
        transferInitializing(dataSpec)
        // Always a GET: this stub ignores the HTTP method and body in dataSpec, which ExoPlayer's
        // OkHttpDataSource sends.
        val request = Request.Builder().url(dataSpec.uri.toString())
        userAgent?.let { request.header("User-Agent", it) }
        (properties + dataSpec.httpRequestHeaders).forEach { (k, v) -> request.header(k, v) }
        if (dataSpec.position != 0L || dataSpec.length != -1L) {
            val end = if (dataSpec.length == -1L) "" else (dataSpec.position + dataSpec.length - 1).toString()
            request.header("Range", "bytes=${dataSpec.position}-$end")
        }
        val res = try {
            callFactory.newCall(request.build()).execute()
        } catch (e: IOException) {
            throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_OPEN)
        }
        response = res
        uri = dataSpec.uri
        if (!res.isSuccessful) {
            val code = res.code
            res.close()
            // The exception carries an empty body here, where ExoPlayer's version reads the error
            // response body into it.
            throw HttpDataSource.InvalidResponseCodeException(code, res.message, null, res.headers.toMultimap(), dataSpec, ByteArray(0))
        }
        stream = res.body!!.byteStream()
        transferStarted(dataSpec)
        // Unlike ExoPlayer's version, nothing skips ahead when a server answers a Range request
        // with a full 200 body, so reading starts at byte 0.
        return if (dataSpec.length != -1L) dataSpec.length else res.body!!.contentLength()
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        val read = stream!!.read(buffer, offset, length)
        if (read == -1) return -1
        bytesTransferred(read)
        return read
    }

    override fun getUri(): Uri? = uri

    override fun close() {
        if (response != null) {
            response?.close()
            response = null
            stream = null
            transferEnded()
        }
    }

    override fun setRequestProperty(name: String, value: String) { properties[name] = value }
    override fun clearRequestProperty(name: String) { properties.remove(name) }
    override fun clearAllRequestProperties() = properties.clear()
    override fun getResponseCode(): Int = response?.code ?: -1
    override fun getResponseHeaders(): Map<String, List<String>> = response?.headers?.toMultimap() ?: emptyMap()
}
