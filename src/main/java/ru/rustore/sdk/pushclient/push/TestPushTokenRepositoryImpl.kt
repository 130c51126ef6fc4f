package ru.rustore.sdk.pushclient.push

import com.vk.push.common.clientid.ClientId
import ru.rustore.sdk.pushclient.token.TokenStore
import ru.rustore.sdk.pushclient.model.PushSettings
import java.util.UUID

/**
 * Test double that never contacts the server. Every token it creates is the same random ID, which
 * is fixed for the lifetime of this instance.
 */
internal class TestPushTokenRepositoryImpl(
    private val storage: TokenStore
) : ClientIdStore {

    /**
     * Уникальный ID для тестов.
     * При каждом перезапуске процесса будет новым.
     * При каждой установке приложения (сброс данных) будет новым.
     */
    private val instanceId = UUID.randomUUID().toString()

    override suspend fun getCurrentPushToken(): PushSettings {
        return storage.getToken()
    }

    /**
     * projectId and clientId are ignored, so repeated calls return the same token.
     */
    override suspend fun createPushToken(
        projectId: String,
        clientId: ClientId?,
    ): Result<PushSettings> {
        // Возвращаем случайный ID экземпляра без обращения к серверу.
        return Result.success(PushSettings(pushToken = instanceId))
    }

    override suspend fun savePushToken(pushToken: String) {
        storage.save(pushToken)
    }

    override suspend fun deletePushToken(
        pushToken: String,
    ): Result<Unit> {
        // The pushToken argument is ignored, so the stored token is cleared whichever value is
        // passed, and the call always succeeds.
        storage.clear()
        return Result.success(Unit)
    }

    override suspend fun clear() {
        storage.clear()
    }
}
