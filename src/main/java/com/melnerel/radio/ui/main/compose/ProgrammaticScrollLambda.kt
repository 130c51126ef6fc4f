package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class ProgrammaticScrollLambda(
    private val pagerState: PagerState,
    private val target: Int,
    private val programmaticScrollState: MutableState<Boolean>,
) {
    /**
     * With no pages there is nothing to animate, so the flag is cleared at once instead of staying
     * set.
     */
    suspend fun invoke() {
        if (pagerState.pageCount == 0) {
            setProgrammaticScroll(programmaticScrollState, false)
            return
        }

        try {
            pagerState.animateScrollToPage(target)
        } finally {
            // Clear the flag shortly after the scroll ends, also when it fails or is cancelled.
            delay(100L)
            setProgrammaticScroll(programmaticScrollState, false)
        }
    }
}

/** Writes the programmatic-scroll flag. */
private fun setProgrammaticScroll(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
