package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.lazy.LazyListState

/**
 * Animates the list back to its first item.
 */
internal class ScrollToTopAction(
    private val listState: LazyListState,
) {
    /**
     * Scrolls to index zero with animation; suspends until the animation ends or is cancelled.
     */
    suspend operator fun invoke() {
        listState.animateScrollToItem(0)
    }
}
