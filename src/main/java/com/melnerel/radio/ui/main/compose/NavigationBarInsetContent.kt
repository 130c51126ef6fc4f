/*
 * Draws the bottom navigation bar, padded by the system navigation-bar insets, when
 * showNavigationBar is set, and turns a tap on an entry into main-screen events.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class NavigationBarInsetContent(
    private val showNavigationBar: Boolean,
    private val state: MainScreenState,
    private val onEvent: (MainEvent) -> Unit,
    private val showLabels: Boolean
) {
    /**
     * An open search is dismissed first, so Dismiss always reaches onEvent before
     * SelectDestination; tapping the current destination again still sends SelectDestination.
     */
    private fun onDestinationClicked(state: MainScreenState, onEvent: (MainEvent) -> Unit, destination: MainDestination) {
        if (state.isSearchVisible) onEvent(MainEvent.Dismiss)
        onEvent(MainEvent.SelectDestination(destination))
    }

    @Composable
    fun renderNavigationInset() {
        if (showNavigationBar) {
            // The insets padding keeps the entries clear of the system navigation bar.
            Box(modifier = Modifier.windowInsetsPadding(WindowInsets.navigationBars)) {
                MainNavigationBar(
                    entries = state.destinations,
                    currentDestination = state.selectedDestination,
                    onDestinationSelected = { dest -> onDestinationClicked(state, onEvent, dest) },
                    showLabel = showLabels
                )
            }
        }
    }
}
