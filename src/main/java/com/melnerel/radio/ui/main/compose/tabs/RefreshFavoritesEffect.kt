package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.runtime.State

/**
 * Refresh the favorites tab content.
 */
suspend fun refreshFavoritesEffect(refreshFavorites: State<() -> Unit>) {
  // Reads the state at call time, so the latest lambda runs even if it changed after the effect
  // started.
  refreshFavorites.value()
}
