package com.melnerel.radio.baselibs.utils

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Plain HTTP GETs for playlists (.pls/.m3u), iTunes look-ups and artwork. Each returns null on any
 * failure or a non-2xx answer.
 */
object HttpUtils {

    /**
     * Applies to connecting and to each read separately. A slow but steady body can take longer
     * than this in total.
     */
    private const val TIMEOUT_MS = 15000

    /**
     * Opens a GET connection that follows redirects; the caller closes the stream.
     */
    @JvmStatic
    fun openStream(url: String?): InputStream? {
        if (url.isNullOrEmpty()) return null
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            // HttpURLConnection does not follow a redirect that switches between http and https.
            // Such an answer arrives here as a 3xx and yields null.
            connection.instanceFollowRedirects = true
            connection.requestMethod = "GET"
            // Reading responseCode sends the request. Only 200 to 299 pass; for an error code,
            // inputStream would throw.
            if (connection.responseCode / 100 != 2) {
                connection.disconnect()
                return null
            }
            // On success the connection is left open. Closing this stream is what ends it.
            connection.inputStream
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The body as text, its lines joined with "\n" (playlists are read line by line).
     */
    @JvmStatic
    fun downloadText(url: String?): String? {
        return try {
            // readLines drops the line endings. Both "\r\n" and "\n" come out as "\n", with no
            // trailing newline.
            openStream(url)?.bufferedReader(Charsets.UTF_8)?.use { reader ->
                reader.readLines().joinToString("\n")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The whole body as one string, as the server sent it.
     */
    @JvmStatic
    fun downloadString(url: String?): String? {
        return try {
            // The bytes are decoded as UTF-8 whatever charset the server declares.
            openStream(url)?.use { stream ->
                String(stream.readBytes(), Charsets.UTF_8)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
