/*
 * Suspends while the list animates its scroll back to the first item.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToTop(listState: LazyListState) {
    listState.animateScrollToItem(0)
}
