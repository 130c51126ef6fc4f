/*
 * Copies each Long a flow emits into a Compose MutableState, so the state holds the latest
 * collected value.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class LongStateCollector(
    private val state: MutableState<Long>,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        state.setLongValue(value)
    }

    private fun MutableState<Long>.setLongValue(value: Long) {
        this.value = value
    }
}
