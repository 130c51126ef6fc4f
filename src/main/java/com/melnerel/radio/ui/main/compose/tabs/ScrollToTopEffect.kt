/*
 * Animates a LazyList back to item 0, either once through a suspend call or on every Unit emitted
 * to the collector.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Scroll to the top of the list.
 */
suspend fun scrollToTopEffect(
  listState: LazyListState
) {
  listState.animateScrollToItem(0)
}

class ScrollToTopEffect(
    private val listState: LazyListState
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Suspends until the animation ends, so the collector takes the next emission only
        // afterwards.
        listState.animateScrollToItem(0)
    }
}
