/*
 * Holds a composable lambda and replays it as a LazyColumn item body through an extension on
 * LazyItemScope.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Wrapper for generic composable content.
 */
class ComposableItemWrapper(
    private val content: @Composable () -> Unit
) {
    @Composable
    fun LazyItemScope.renderContent() {
        content()
    }
}
