package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Lazy list item that just shows the given composable content.
 */
internal class PodcastItemWrapper(
    private val content: @Composable () -> Unit,
) {
    /**
     * The item scope is unused; the row is exactly the wrapped content.
     */
    @Composable
    fun renderItem(item: LazyItemScope) {
        content()
    }
}
