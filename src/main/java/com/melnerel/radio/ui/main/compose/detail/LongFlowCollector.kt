/*
 * Adapts a Compose Long state into a flow collector: each emitted value overwrites the state, so
 * composition only ever reads the latest one.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class LongFlowCollector(
    private val state: MutableState<Long>
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        storeLong(value)
    }

    private suspend fun storeLong(value: Long) {
        writeLongState(state, value)
    }

    private fun writeLongState(state: MutableState<Long>, value: Long) {
        state.value = value
    }
}
