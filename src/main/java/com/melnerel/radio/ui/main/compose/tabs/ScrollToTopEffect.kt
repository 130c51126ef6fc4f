package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.lazy.LazyListState

/**
 * Scroll to the top of the list.
 */
suspend fun scrollToTopEffect(
  listState: LazyListState
) {
  // Animated rather than instant, so this suspends until the scroll settles or the coroutine is
  // cancelled.
  listState.animateScrollToItem(0)
}
