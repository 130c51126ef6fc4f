/*
 * Lets a suspending data source serve as the body of a Single by running it and reporting its
 * outcome to the emitter.
 */
package ru.rustore.sdk.billingclient.impl.utils

import kotlinx.coroutines.runBlocking
import ru.rustore.sdk.billingclient.impl.data.datasource.SuspendDataSource
import ru.rustore.sdk.reactive.single.SingleEmitter

internal class SingleEmitterBridge(
    val block: SuspendDataSource,
) : (SingleEmitter<Any>) -> Unit {
    override fun invoke(emitter: SingleEmitter<Any>) {
        // runBlocking holds the subscribing thread until the block returns; runCatching sends any
        // Throwable to onError.
        runCatching { runBlocking { block() } }
            .onSuccess(emitter::onSuccess)
            .onFailure(emitter::onError)
    }
}
