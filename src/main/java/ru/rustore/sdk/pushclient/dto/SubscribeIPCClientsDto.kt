/*
 * Holds only the auth and push clients, with no test push client slot.
 */
package ru.rustore.sdk.pushclient.dto

import ru.rustore.sdk.pushclient.apps.AppsSource
import ru.rustore.sdk.pushclient.remote.ConfigApi

data class SubscribeIPCClientsDto(
    val authIPCClient : AppsSource,
    val pushIPCClient : ConfigApi
)
