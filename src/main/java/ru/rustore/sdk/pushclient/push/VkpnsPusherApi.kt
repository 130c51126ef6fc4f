/*
 * Calls the push server to issue a new push token for a project and to invalidate an existing one,
 * using OkHttp and the host, scheme and optional port from HostInfoProvider. Both methods follow
 * the same path: build a JSON POST body, build a URL under v1/projects/{projectId}, await the
 * call, read the body on the IO dispatcher, and turn the outcome into a Result. An error body in
 * the response is checked before the HTTP status. Exceptions thrown along the way are returned as
 * failures instead of being thrown to the caller.
 */
package ru.rustore.sdk.pushclient.push

import com.vk.push.common.HostInfoProvider
import com.vk.push.common.clientid.ClientId
import com.vk.push.core.network.exception.VkpnsRequestException
import com.vk.push.core.network.exception.VkpnsRequestWithErrorBodyException
import com.vk.push.core.network.utils.await
import com.vk.push.core.network.utils.hasErrorBody
import com.vk.push.core.network.utils.parseErrorResponse
import com.vk.push.core.network.utils.toJsonRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import ru.rustore.sdk.pushclient.model.PushSettings

internal class VkpnsPusherApi(
    private val okHttpClient: OkHttpClient,
    private val projectId: String,
    private val hostInfoProvider: HostInfoProvider
) {

    suspend fun getNewPushToken(
        authToken: String,
        clientId: ClientId?,
    ): Result<PushSettings> {
        return try {
            // The client_id and client_id_type keys are added with putOpt, so when clientId is
            // null both are left out of the body instead of being sent as null values.
            val requestBodyJson = JSONObject()
                .put("auth_token", authToken)
                .putOpt("client_id", clientId?.clientIdValue)
                .putOpt("client_id_type", clientId?.clientIdType)
                .toString()
                .toJsonRequestBody()

            // The port is set only when the provider gives one. Otherwise HttpUrl uses the default
            // port for the scheme. For a projectId of "abc" the path becomes
            // v1/projects/abc/token:new.
            val url = HttpUrl.Builder()
                .scheme(hostInfoProvider.scheme)
                .host(hostInfoProvider.host)
                .apply { hostInfoProvider.port?.let { port(it) } }
                .addPathSegments("v1/projects")
                .addPathSegment(projectId)
                .addPathSegment("token:new")
                .build()

            val request = Request.Builder()
                .url(url)
                .post(requestBodyJson)
                .build()

            val call = okHttpClient.newCall(request)
            val response = call.await()

            // Reading the body blocks, so it runs on Dispatchers.IO. A missing body becomes an
            // empty string, which the checks below then handle.
            val responseBodyContent = withContext(Dispatchers.IO) {
                response.body?.string().orEmpty()
            }

            // The error body is checked before the status code, so even a successful status that
            // carries an error body becomes a failure with the parsed error code.
            if (hasErrorBody(responseBodyContent)) {
                val errorModel = responseBodyContent.parseErrorResponse()
                Result.failure(
                    VkpnsRequestWithErrorBodyException(
                        errorMessage = errorModel.toString(),
                        errorCode = errorModel.code
                    )
                )
            } else if (!response.isSuccessful) {
                Result.failure(VkpnsRequestException(response.message, response.code))
            } else {
                // getString throws if the body is not JSON or has no "token" key. The catch below
                // turns that into a failed Result.
                val newPushToken = JSONObject(responseBodyContent).getString("token")
                Result.success(PushSettings(pushToken = newPushToken))
            }
        } catch (exception: Exception) {
            // Network, I/O and JSON parsing errors from any step above all end up here as a
            // failure.
            Result.failure(exception)
        }
    }

    suspend fun deletePushToken(
        token: String,
    ): Result<Unit> {
        return try {
            val requestBodyJson = JSONObject()
                .put("token", token)
                .toString()
                .toJsonRequestBody()

            val url = HttpUrl.Builder()
                .scheme(hostInfoProvider.scheme)
                .host(hostInfoProvider.host)
                .apply { hostInfoProvider.port?.let { port(it) } }
                .addPathSegments("v1/projects")
                .addPathSegment(projectId)
                .addPathSegment("token:invalidate")
                .build()

            val request = Request.Builder()
                .url(url)
                .post(requestBodyJson)
                .build()

            val call = okHttpClient.newCall(request)
            val response = call.await()

            val responseBodyContent = withContext(Dispatchers.IO) {
                response.body?.string().orEmpty()
            }

            // The order is the same as for a new token: error body first, then HTTP status.
            // Success carries no data.
            if (hasErrorBody(responseBodyContent)) {
                val errorModel = responseBodyContent.parseErrorResponse()
                Result.failure(
                    VkpnsRequestWithErrorBodyException(
                        errorMessage = errorModel.toString(),
                        errorCode = errorModel.code
                    )
                )
            } else if (!response.isSuccessful) {
                Result.failure(VkpnsRequestException(response.message, response.code))
            } else {
                Result.success(Unit)
            }
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }
}
