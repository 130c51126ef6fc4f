/*
 * The same forwarding adapter, here used for the push client's no-host listener; each invoke calls
 * the launcher once.
 */
package ru.rustore.sdk.pushclient.client

import ru.rustore.sdk.pushclient.datasource.CreateIPCClientsLauncher

class NoHostToBindListenerWrapper(private val callback: CreateIPCClientsLauncher) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}
