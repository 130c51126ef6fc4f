/*
 * Wraps push token operations so each runs on the IO dispatcher, pairing calls to the remote push
 * API with a local TokenStore. Remote deletion and new token requests return a Result, and new
 * token requests pass through retry logic.
 */
package ru.rustore.sdk.pushclient.push

import com.vk.push.common.Logger
import com.vk.push.common.clientid.ClientId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.rustore.sdk.pushclient.token.TokenStore
import ru.rustore.sdk.pushclient.model.PushSettings

internal class PushTokenRepositoryImpl(
    private val api: VkpnsPusherApi,
    private val pushStorage: TokenStore,
    private val logger: Logger,
) : ClientIdStore {
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Clears local storage only; the server-side token is not touched.
     */
    override suspend fun deleteLocalPushToken() {
        withContext(dispatcher) {
            pushStorage.clear()
        }
    }

    override suspend fun deletePushToken(token: String): Result<Unit> = withContext(dispatcher) {
        val result = api.deletePushToken(token)

        // The locally stored token is dropped only once the server side deletion succeeded
        if (result.isSuccess) pushStorage.clear()

        result
    }

    override suspend fun getCurrentPushToken(): PushSettings = withContext(dispatcher) {
        return@withContext pushStorage.getToken()
    }

    override suspend fun getNewPushToken(
        token: String,
        clientId: ClientId
    ): Result<PushSettings> = withContext(dispatcher) {
        // A new retry component is created for each call, so retries repeat api.getNewPushToken
        // with the default back-off from RequestRetryComponent.
        PushTokenRetryComponent(logger).invoke {
            api.getNewPushToken(token, clientId)
        }
    }

    override suspend fun savePushToken(token: String) = withContext(dispatcher) {
        pushStorage.saveToken(token)
    }
}
