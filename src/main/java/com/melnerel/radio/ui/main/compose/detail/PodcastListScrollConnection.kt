/*
 * Nested scroll hook that clears focus when the user scrolls, unless keepFocus is set. It never
 * consumes scroll.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

internal class PodcastListScrollConnection(
    private val keepFocus: Boolean,
    private val focusManager: FocusManager
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Only user-input scrolls clear focus; other scroll sources leave it alone.
        if (source == NestedScrollSource.UserInput && !keepFocus) {
            focusManager.clearFocus()
        }
        // Zero consumption passes the full delta on to the list.
        return Offset.Zero
    }
}
