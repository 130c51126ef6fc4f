/*
 * Turns page indexes collected from a flow into destination-selection events, skipped while a
 * shared flag marks the scroll as programmatic.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class PageChangeCollector(
    private val destinations: List<MainDestination>,
    private val onEvent: (MainEvent) -> Unit,
    private val programmaticScrollState: MutableState<Boolean>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        handlePage(value)
    }

    suspend fun handlePage(page: Int) {
        // Out-of-range indexes, such as 5 with three destinations, yield null and are dropped
        // silently.
        val destination = destinations.getOrNull(page) ?: return
        if (!getProgrammaticScroll(programmaticScrollState)) {
            onEvent(MainEvent.SelectDestination(destination))
        }
    }
}

/** Reads the programmatic-scroll flag. */
private fun getProgrammaticScroll(state: MutableState<Boolean>): Boolean = state.value
