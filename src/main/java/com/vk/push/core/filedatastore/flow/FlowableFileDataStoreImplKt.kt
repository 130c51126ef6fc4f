/*
 * Turns any FileDataStore into an observable one, watching subscribers on an IO-dispatched scope
 * unless another scope is given.
 */
package com.vk.push.core.filedatastore.flow

import com.vk.push.core.filedatastore.FileDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

fun <T> FileDataStore<T>.flowableFileDataStore(
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
): FlowableFileDataStore<T> = FlowableFileDataStoreImpl(this, scope)
