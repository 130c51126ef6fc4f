package com.melnerel.radio.ui.main.compose.tabs

import com.melnerel.radio.ui.main.compose.MainEvent

/**
 * Forwards each collected scroll state pair to the action handler.
 */
internal class ScrollStateChangedCollector(
    private val onAction: (MainEvent) -> Unit,
) {
    /**
     * The pair's first and second values map, in that order, onto the two ScrollStateChanged
     * arguments.
     */
    suspend operator fun invoke(pair: Pair<Boolean, Boolean>) {
        onAction(MainEvent.ScrollStateChanged(pair.first, pair.second))
    }
}
