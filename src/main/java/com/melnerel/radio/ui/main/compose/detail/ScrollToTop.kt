/*
 * Animates the list to its first item, suspending until the animation ends.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToTop(listState: LazyListState) {
    listState.animateScrollToItem(0)
}
