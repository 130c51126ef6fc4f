/*
 * Sends SDK payloads to a server over HttpURLConnection and reads the replies. sendData gzips a
 * JSON string, optionally after encrypting it into base64 text, POSTs it and returns the body,
 * throwing ServerError on statuses above 300. fetchResponse does a GET and returns the status and
 * body either way. Both consult the shared CircuitBreaker singleton first, refuse to connect while
 * it is active, and record a failure on it for any IOException, so repeated network errors feed
 * back into later calls. Timeouts are read from SdkSettings on every call and converted from
 * seconds to milliseconds.
 */
package ru.cydatia.sdk

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.zip.GZIPOutputStream
import ru.cydatia.sdk.exc.ServerError

internal object HttpTransport {

    /**
     * With JvmStatic and JvmOverloads, Java callers can call sendData(url, data) directly on
     * HttpTransport, and isEncrypted then defaults to false.
     */
    @JvmStatic
    @JvmOverloads
    @Throws(ServerError::class)
    fun sendData(url: URL, data: String, isEncrypted: Boolean = false): String {
        if (CircuitBreaker.getInstance().isActive) {
            throw ServerError("CircuitBreaker is active")
        }

        SdkSettings.getConfigurationValue(ConfigurationKey.LOG_SENT_DATA) == "enabled"
        var urlConnection: HttpURLConnection? = null
        try {
            // Encryption runs before compression, so the request body is gzip of the UTF-8 bytes
            // of the base64 text, not of the raw JSON.
            val sendBytes =
                if (isEncrypted) compress(encrypt(data).toByteArray(Charset.forName("UTF-8")))
                else compress(data.toByteArray(Charset.forName("UTF-8")))
            val readTimeout = Utils.parseSecondsToMillis(
                SdkSettings.getConfigurationValue(
                    ConfigurationKey.SERVER_READ_TIMEOUT
                )
            )
            val connectTimeout = Utils.parseSecondsToMillis(
                SdkSettings.getConfigurationValue(
                    ConfigurationKey.SERVER_CONNECTION_TIMEOUT
                )
            )
            urlConnection = url.openConnection() as HttpURLConnection
            configureConnection(urlConnection)
            urlConnection.apply {
                setRequestProperty("Accept-Encoding", "")
                setRequestProperty("connection", "keep-alive")
                this.readTimeout = readTimeout
                this.connectTimeout = connectTimeout
                requestMethod = "POST"
                doOutput = true
                setRequestProperty("Content-Encoding", "gzip")
                setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                if (RiskTracker.getInstance().isFlagged) {
                    setRequestProperty("Accept-Language", "en")
                }
            }
            // The body is written and the stream closed before responseCode is read. t0 is taken
            // here, so the logged time covers the upload plus the wait for the response.
            val out = urlConnection.outputStream
            val t0 = System.currentTimeMillis()
            out.write(sendBytes)
            out.close()
            urlConnection.connect()
            val statusCode = urlConnection.responseCode
            val t1 = System.currentTimeMillis()
            ErrorReporter.logInfo("${url.path} ${sendBytes.size} bytes, status code $statusCode in ${t1 - t0} ms")
            // Error responses are read from errorStream, because inputStream throws for error
            // statuses. For example, a 404 reaches the throw below with the server's text in the
            // message and the code attached.
            if (statusCode > 300) {
                val errorContents =
                    urlConnection.errorStream.bufferedReader().readText()
                throw ServerError(
                    "Cannot send data to ${url.path}: server response $statusCode, $errorContents",
                    statusCode
                )
            }

            val responseBody = urlConnection.inputStream.bufferedReader().readText()
            return responseBody
        } catch (e: IOException) {
            CircuitBreaker.getInstance().recordFailure()
            throw ServerError("Cannot send data to ${url.path}", e)
        } finally {
            // Runs on success, error status and exception alike, releasing the connection opened
            // above.
            urlConnection?.disconnect()
        }
    }

    /**
     * Hook for additional connection setup before use. Currently a no-op.
     */
    fun configureConnection(connection: HttpURLConnection) {
    }

    /**
     * Performs a plain GET with the same circuit breaker check, timeouts and failure handling as
     * sendData, but sends no body.
     */
    @JvmStatic
    @Throws(ServerError::class)
    fun fetchResponse(url: URL): HttpResponse {
        if (CircuitBreaker.getInstance().isActive) {
            throw ServerError("CircuitBreaker is active")
        }

        var urlConnection: HttpURLConnection? = null
        try {
            val readTimeout = Utils.parseSecondsToMillis(
                SdkSettings.getConfigurationValue(
                    ConfigurationKey.SERVER_READ_TIMEOUT
                )
            )
            val connectTimeout = Utils.parseSecondsToMillis(
                SdkSettings.getConfigurationValue(
                    ConfigurationKey.SERVER_CONNECTION_TIMEOUT
                )
            )
            urlConnection = url.openConnection() as HttpURLConnection
            configureConnection(urlConnection)
            urlConnection.apply {
                setRequestProperty("connection", "keep-alive")
                this.readTimeout = readTimeout
                this.connectTimeout = connectTimeout
                requestMethod = "GET"
            }
            urlConnection.connect()
            val statusCode = urlConnection.responseCode
            val response: HttpResponse
            // Unlike sendData, an error status is not thrown here. Callers must check statusCode,
            // and body then holds the errorStream text.
            if (statusCode > 300) {
                val errorContents =
                    urlConnection.errorStream.bufferedReader().readText()
                response = HttpResponse(statusCode, errorContents)
            } else {
                val responseBody = urlConnection.inputStream.bufferedReader().readText()
                response = HttpResponse(statusCode, responseBody)
            }

            return response
        } catch (e: IOException) {
            CircuitBreaker.getInstance().recordFailure()
            throw ServerError("Cannot send data to ${url.path}", e)
        } finally {
            urlConnection?.disconnect()
        }
    }

    /**
     * Uses a per-event key: SHA-256 of "eventId:sessionId" gives 32 key bytes, and a fresh random
     * 12-byte nonce is drawn on each call. The nonce is prepended to the ciphertext, and the
     * result is base64-encoded without line breaks. The event id must be non-null, or the !!
     * throws. For example, 100 bytes of JSON become 112 bytes, which encode to 152 base64
     * characters.
     */
    fun encrypt(json: String): String {
        val eventId = SdkSettings.getEventId()!!
        val sessionId = SdkSettings.getSessionId()

        val digest = MessageDigest.getInstance("SHA-256")
        digest.update("$eventId:$sessionId".toByteArray())
        val keyChaChaArray = digest.digest()

        // Generate a random 96-bit nonce
        val nonce = ByteArray(12)
        val rnd = SecureRandom()
        rnd.nextBytes(nonce)

        val codingArray = json.toByteArray()
        // The ciphertext buffer has the same length as the plaintext, so no extra space is
        // reserved.
        val resArray = ByteArray(codingArray.size)

        ChaCha20(keyChaChaArray, nonce, 0).encrypt(resArray, codingArray, codingArray.size)

        // Combine nonce and encoded text into a single byte array
        val combinedBuffer = ByteBuffer.wrap(ByteArray(nonce.size + resArray.size))
        combinedBuffer.put(nonce)
        combinedBuffer.put(resArray)
        // Convert to base64 string
        val encrypted = Base64.encodeToString(combinedBuffer.array(), Base64.NO_WRAP)

        return encrypted
    }

    /**
     * Compresses the whole array in memory and returns the gzip bytes. Empty input still yields a
     * gzip header and trailer.
     */
    fun compress(inputBytes: ByteArray): ByteArray {
        val outputStream = ByteArrayOutputStream()
        GZIPOutputStream(outputStream).apply {
            write(inputBytes)
            flush()
            // Closing the stream finishes the deflater and writes the gzip trailer, so toByteArray
            // below must come after it or the result is incomplete.
            close()
        }
        outputStream.close()

        return outputStream.toByteArray()
    }

    /**
     * Server response class
     */
    class HttpResponse(val statusCode: Int, val body: String)
}
