/*
 * Sends the pair's two flags, in order, to onAction as a ScrollStateChanged event.
 */
package com.melnerel.radio.ui.main.compose.tabs

import com.melnerel.radio.ui.main.compose.MainEvent

fun dispatchScrollState(pair: Pair<Boolean, Boolean>, onAction: (MainEvent) -> Unit) {
    onAction(MainEvent.ScrollStateChanged(pair.first, pair.second))
}
