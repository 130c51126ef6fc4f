/*
 * Builds the test variant of the IPC clients: a TestPushIPCClient bound to the master host, plus
 * wrappers that expose it as both the auth source and the push config API. Unlike the production
 * factory, it passes the launcher on without a wrapper and also returns the test client itself, so
 * callers can reach it directly.
 */
package ru.rustore.sdk.pushclient.client

import android.content.Context
import com.vk.push.common.AppInfo
import com.vk.push.common.Logger
import ru.rustore.sdk.pushclient.apps.AuthIPCClientImpl
import ru.rustore.sdk.pushclient.datasource.CreateIPCClientsLauncher
import ru.rustore.sdk.pushclient.dto.IPCClientsDto
import ru.rustore.sdk.pushclient.test.TestAuthIPCClient
import ru.rustore.sdk.pushclient.test.TestPushIPCClient
import ru.rustore.sdk.pushclient.test.TestPushIPCClientAdapter

class TestIPCClientsFactory(
    private val context: Context,
    private val projectId: String,
    private val logger: Logger
) : IPCClientsProvider {
    override fun createIPCClients(
        masterHost: AppInfo,
        onNoHostToBind: CreateIPCClientsLauncher
    ): IPCClientsDto {
        val preferredHosts = listOf(masterHost)
        val testPushIPCClient = TestPushIPCClient(
            projectId,
            context,
            preferredHosts,
            logger,
            onNoHostToBind
        )

        // The auth client is built from the test push client's own settings
        val authIPCClient = AuthIPCClientImpl(
            testPushIPCClient.context,
            testPushIPCClient.preferredHosts,
            testPushIPCClient.logger,
            testPushIPCClient.onNoHostToBind,
        )

        // The real auth client is wrapped together with the test client, so one test instance
        // backs all three returned fields.
        return IPCClientsDto(
            authIPCClient = TestAuthIPCClient(testPushIPCClient, authIPCClient),
            pushIPCClient = TestPushIPCClientAdapter(testPushIPCClient),
            testPushIPCClient = testPushIPCClient
        )
    }
}
