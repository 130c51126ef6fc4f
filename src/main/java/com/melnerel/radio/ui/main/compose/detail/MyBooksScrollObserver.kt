/*
 * Forwards a pair of scroll flags as a ScrollStateChanged event, with first as canScroll and
 * second as isAtTop.
 */
package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.ui.main.compose.MainEvent

class MyBooksScrollObserver(
    private val onAction: (MainEvent) -> Unit
) {
    suspend fun onScrollState(state: Pair<Boolean, Boolean>) {
        onAction(MainEvent.ScrollStateChanged(canScroll = state.first, isAtTop = state.second))
    }
}
