/*
 * Calls the current refresh lambda only when more than 2000 ms have passed since the state's last
 * update time.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.runtime.State

fun refreshIfStale(
    refreshCollections: State<() -> Unit>,
    uiState: State<CollectionsTabUiState>
) {
    val lastUpdate = uiState.value.lastUpdateTime
    val current = System.currentTimeMillis()
    if (current - lastUpdate > 2000) {
        refreshCollections.value.invoke()
    }
}
