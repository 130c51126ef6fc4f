/*
 * Forwards each boolean pair from a flow to onAction as a ScrollStateChanged event, keeping first
 * and second in order.
 */
package com.melnerel.radio.ui.main.compose.tabs

import com.melnerel.radio.ui.main.compose.MainEvent
import kotlin.Pair
import kotlinx.coroutines.flow.FlowCollector

class ScrollStateCollector(
    private val onAction: (MainEvent) -> Unit
): FlowCollector<Pair<Boolean, Boolean>> {
    override suspend fun emit(value: Pair<Boolean, Boolean>) {
        onAction(
            MainEvent.ScrollStateChanged(value.first, value.second)
        )
    }
}
