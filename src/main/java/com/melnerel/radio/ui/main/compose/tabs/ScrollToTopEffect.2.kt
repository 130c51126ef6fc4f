package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

class ScrollToTopEffect(
    private val listState: LazyListState
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Every emission animates back to the first item; an empty list has no index 0 to scroll
        // to.
        listState.animateScrollToItem(0)
    }
}
