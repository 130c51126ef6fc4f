/*
 * Wraps a FileDataStore so its value can be watched as a Flow, while reads pass straight through
 * by delegation. Write, edit and clear go to the wrapped store first, then push the resulting
 * value into a shared flow that replays the latest value. The flow is created on first use and
 * re-reads the store whenever its subscriber count rises from zero.
 */
package com.vk.push.core.filedatastore.flow

import com.vk.push.core.filedatastore.FileDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal class FlowableFileDataStoreImpl<T>(
    private val original: FileDataStore<T>,
    scope: CoroutineScope
) : FlowableFileDataStore<T>, FileDataStore<T> by original {

    /**
     * update value on each write, edit & clear;
     * the stored value is re-read whenever subscribers appear
     */
    private val valueFlow: MutableSharedFlow<T?> by lazy {
        MutableSharedFlow<T?>(replay = 1).apply {
            // Only changes of the boolean matter, so subscriber counts 0,1,2,0,1 trigger a read at
            // each step from 0 to 1.
            subscriptionCount
                .map { it != 0 }
                .distinctUntilChanged()
                .onEach { hasSubscribers ->
                    if (hasSubscribers) emit(read())
                }
                .launchIn(scope)
        }
    }

    override fun flow(): Flow<T?> = valueFlow.distinctUntilChanged()

    override suspend fun write(data: T?): Boolean {
        val result = original.write(data)
        valueFlow.emit(data)
        return result
    }

    override suspend fun edit(action: T?.() -> T?): Boolean {
        val result = original.edit(action)
        // The edited value is not returned here, so it is read back from the store.
        valueFlow.emit(read())
        return result
    }

    override suspend fun clear(): Boolean {
        val result = original.clear()
        valueFlow.emit(null)
        return result
    }
}
