package com.melnerel.radio.ui.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/** Writes each emitted playback position into [state]. */
class PositionCollector(private val state: MutableState<Long>) : FlowCollector<Long> {
    /**
     * Each emitted value is forwarded unchanged, so the last emission wins.
     */
    suspend fun updatePosition(position: Long) {
        setPosition(state, position)
    }

    override suspend fun emit(value: Long) {
        updatePosition(value)
    }
}

/** Writes the position into the state (the `position` state's setter). */
private fun setPosition(state: MutableState<Long>, position: Long) {
    state.value = position
}
