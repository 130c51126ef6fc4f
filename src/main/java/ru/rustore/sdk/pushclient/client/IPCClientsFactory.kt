/*
 * Builds the production IPC clients for a project: an auth client and a push client, both bound
 * only to the master host passed in, with the test push slot left null. Each client gets the
 * caller's no-host launcher through its own wrapper object, so both report a missing host to the
 * same callback.
 */
package ru.rustore.sdk.pushclient.client

import android.content.Context
import com.vk.push.common.AppInfo
import com.vk.push.common.Logger
import ru.rustore.sdk.pushclient.apps.AuthIPCClientImpl
import ru.rustore.sdk.pushclient.datasource.CreateIPCClientsLauncher
import ru.rustore.sdk.pushclient.dto.IPCClientsDto
import ru.rustore.sdk.pushclient.remote.PushIPCClientImpl

class IPCClientsFactory(
        private val context: Context,
        private val projectId: String,
        private val logger: Logger
    ) : IPCClientsProvider {

    override fun createIPCClients(
        masterHost: AppInfo,
        onNoHostToBind: CreateIPCClientsLauncher
    ): IPCClientsDto {
        // Both clients share this one-element list, so the master host is their only preferred
        // host.
        val preferredHosts = listOf(masterHost)

        val onNoHostToBindHandler = NoHostToBindHandlerWrapper(onNoHostToBind)
        val authIPCClient = AuthIPCClientImpl(context, preferredHosts, logger, onNoHostToBindHandler)

        val onNoHostToBindListener = NoHostToBindListenerWrapper(onNoHostToBind)
        val pushIPCClient = PushIPCClientImpl(projectId, context, preferredHosts, logger, onNoHostToBindListener)

        return IPCClientsDto(
            authIPCClient = authIPCClient,
            pushIPCClient = pushIPCClient,
            testPushIPCClient = null,
        )
    }
}
