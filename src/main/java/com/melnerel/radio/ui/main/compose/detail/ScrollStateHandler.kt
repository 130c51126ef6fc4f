/*
 * Turns a pair of scroll flags into a ScrollStateChanged event.
 */
package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.ui.main.compose.MainEvent

internal fun handleScrollState(pair: Pair<Boolean, Boolean>, onAction: (MainEvent) -> Unit) {
    val scrolling = pair.component1()
    val show = pair.component2()
    // isAtTop is the negation of the pair's second value, so true there reports not at top.
    onAction(
        MainEvent.ScrollStateChanged(
            canScroll = scrolling,
            isAtTop = !show,
        ),
    )
}
