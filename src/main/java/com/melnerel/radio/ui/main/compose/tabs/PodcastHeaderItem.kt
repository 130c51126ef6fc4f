/*
 * Wraps the podcast search bar as a lazy list row, passing the stored click callback, color and
 * enabled flag straight to showPodcastSearchBar.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color

/**
 * Lazy list item showing the podcast search bar.
 */
internal class PodcastHeaderItem(
    private val onClick: () -> Unit,
    private val color: Color,
    private val isEnabled: Boolean,
) {
    @Composable
    fun renderItem(item: LazyItemScope) {
        // Vertical padding here is 8dp, twice the 4dp of the genre row, with the same 16dp sides.
        showPodcastSearchBar(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            onClick = onClick,
            color = color,
            isEnabled = isEnabled,
        )
    }
}
