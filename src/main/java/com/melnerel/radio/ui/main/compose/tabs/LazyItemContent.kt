/*
 * Wraps a composable lambda so it can be emitted as a lazy list item by invoking it.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class LazyItemContent(private val content: @Composable (() -> Unit)) {
    @Composable
    fun LazyItemScope.composeContent() {
        content()
    }
}
