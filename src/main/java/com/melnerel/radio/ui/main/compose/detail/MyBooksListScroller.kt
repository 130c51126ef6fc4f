/*
 * Animates the wrapped list back to its first item when scrollToTop is called.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.lazy.LazyListState

class MyBooksListScroller(
    private val listState: LazyListState
) {
    suspend fun scrollToTop() {
        listState.animateScrollToItem(0)
    }
}
