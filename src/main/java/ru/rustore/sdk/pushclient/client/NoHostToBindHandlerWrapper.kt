/*
 * Adapts a CreateIPCClientsLauncher into a plain no-argument function that forwards each call to
 * it unchanged.
 */
package ru.rustore.sdk.pushclient.client

import ru.rustore.sdk.pushclient.datasource.CreateIPCClientsLauncher

class NoHostToBindHandlerWrapper(private val callback: CreateIPCClientsLauncher) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}
