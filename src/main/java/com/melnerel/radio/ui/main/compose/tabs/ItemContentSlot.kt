package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Lazy list item body that delegates composition to a host-provided composable.
 *
 * @param content composable invoked when the wrapped item is rendered
 */
internal class ItemContentSlot(private val content: @Composable () -> Unit) {

    /**
     * Renders [content] inside the enclosing [LazyItemScope]; the scope itself is not used.
     */
    @Composable
    fun renderContent(item: LazyItemScope) {
        // Nothing is added around content, so any padding or width modifiers must come from the
        // host composable itself.
        content()
    }
}
