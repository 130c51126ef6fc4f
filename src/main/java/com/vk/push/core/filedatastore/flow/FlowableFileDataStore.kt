package com.vk.push.core.filedatastore.flow

import com.vk.push.core.filedatastore.FileDataStore
import kotlinx.coroutines.flow.Flow

/**
 * A FileDataStore whose value can also be observed as a flow.
 */
interface FlowableFileDataStore<T> : FileDataStore<T> {
    /**
     * The flow's type admits null, so observers must handle an absent value.
     */
    fun flow(): Flow<T?>
}
