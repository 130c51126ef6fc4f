/*
 * Builds the floating shortcut bar on the main screen. It filters the configured shortcuts down to
 * those whose show rules hold, and shows the bar only in a plain browsing state. A tapped
 * shortcut's id is routed to a scroll-to-top signal, an event, or both.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.runtime.Composable
import com.melnerel.radio.ui.player.PlayerUiState
import kotlinx.coroutines.flow.MutableSharedFlow

internal class SearchBarContent(
    private val playerState: PlayerUiSnapshot,
    private val state: MainScreenState,
    private val isHidden: Boolean,
    private val barOffset: Float,
    private val isExpanded: Boolean,
    private val backToTopEvents: MutableSharedFlow<Unit>,
    private val onEvent: (MainEvent) -> Unit
) {
    /**
     * For back_to_top, tryEmit signals the shared flow without suspending and then
     * ShortcutTriggered is sent too. For search, the search for the current tab opens, and any tab
     * outside the three falls back to OpenRadio. Other ids only send ShortcutTriggered.
     */
    private fun onSearchActionClicked(backToTopEvents: MutableSharedFlow<Unit>, onEvent: (MainEvent) -> Unit, state: MainScreenState, id: String) {
        if (id == "back_to_top") {
            backToTopEvents.tryEmit(Unit)
            onEvent(MainEvent.ShortcutTriggered(id))
        } else if (id == "search") {
            when (state.selectedDestination) {
                MainDestination.Radios -> onEvent(MainEvent.OpenRadio)
                MainDestination.Podcasts -> onEvent(MainEvent.OpenPodcastSearch)
                MainDestination.Books -> onEvent(MainEvent.OpenBookSearch)
                else -> onEvent(MainEvent.OpenRadio)
            }
        } else {
            onEvent(MainEvent.ShortcutTriggered(id))
        }
    }

    @Composable
    fun renderSearchBar() {
        val isFullScreenPlayer = playerState.uiState == PlayerUiState.FULL
        val permitted = setOf(
            MainDestination.Radios,
            MainDestination.Podcasts,
            MainDestination.Books
        )
        // Both shortcuts appear only once the current list can scroll and has left the top. Search
        // also needs one of the three tabs, and back_to_top needs no open detail screen.
        val showSearchShortcuts = state.selectedDestination in permitted &&
            state.canScrollCurrent &&
            !state.isAtTopCurrent
        val showBackToTopShortcut = state.detailScreen == null &&
            state.canScrollCurrent &&
            !state.isAtTopCurrent

        // Ids other than these two are always filtered out, and an empty result keeps the bar
        // hidden.
        val displayedShortcuts = state.floatingShortcuts.filter { shortcut ->
            when (shortcut.id) {
                "search" -> showSearchShortcuts
                "back_to_top" -> showBackToTopShortcut
                else -> false
            }
        }

        val shouldRenderShortcuts = !isHidden &&
            !isFullScreenPlayer &&
            !state.isSearchVisible &&
            state.detailScreen == null &&
            state.isFloatingButtonsVisible &&
            displayedShortcuts.isNotEmpty()

        if (shouldRenderShortcuts) {
            FloatingShortcutBar(
                shortcuts = displayedShortcuts,
                offsetX = barOffset,
                isExpanded = isExpanded,
                onShortcutClicked = { id ->
                    onSearchActionClicked(backToTopEvents, onEvent, state, id)
                }
            )
        }
    }
}
