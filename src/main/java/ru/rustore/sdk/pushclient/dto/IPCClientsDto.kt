/*
 * Bundles the clients a factory creates; the production factory leaves testPushIPCClient null.
 */
package ru.rustore.sdk.pushclient.dto

import ru.rustore.sdk.pushclient.apps.AppsSource
import ru.rustore.sdk.pushclient.test.TestPushIPCClient
import ru.rustore.sdk.pushclient.remote.ConfigApi

data class IPCClientsDto(
    val authIPCClient : AppsSource,
    val pushIPCClient : ConfigApi,
    val testPushIPCClient : TestPushIPCClient?,
)
