package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * The type parameter is unused; every emitted value is a Long written to the state.
 */
class TimeStateCollector<T>(private val state: MutableState<Long>) :
  FlowCollector<Long> {
  override suspend fun emit(value: Long) {
    state.value = value
  }
}
