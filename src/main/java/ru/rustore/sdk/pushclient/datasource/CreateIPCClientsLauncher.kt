/*
 * Wraps client creation as a no-argument function that launches it in the data source's own
 * coroutine scope.
 */
package ru.rustore.sdk.pushclient.datasource

import kotlinx.coroutines.launch

internal class CreateIPCClientsLauncher(private val dataSource: IPCClientsDataSource) : () -> Unit {

    override fun invoke() {
        dataSource.scope.launch {
            dataSource.createClients()
        }
    }

}
