package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A LazyColumn item that renders [PlaylistFilterRow] with full width,
 * 4dp or 16dp horizontal padding and 8dp vertical padding.
 *
 * @param filter the current [PlaylistFilter]
 * @param onSelect filter selection callback; passed to [PlaylistFilterRow]
 * @param isFirst selects the narrower 4dp horizontal padding
 */
internal class PlaylistFilterItem(
    private val filter: PlaylistFilter,
    private val onSelect: (PlaylistFilter) -> Unit,
    private val isFirst: Boolean
) {

    /**
     * Renders [PlaylistFilterRow] inside a [androidx.compose.foundation.lazy.LazyItemScope]
     * with 4dp horizontal padding when [isFirst] is set, 16dp otherwise.
     */
    @Composable
    fun renderItem(item: LazyItemScope) {
        // Same padding as TopSpacedItem: 8dp vertical, and 4dp horizontal only for the first item,
        // 16dp for every other.
        PlaylistFilterRow(
            filter,
            onSelect,
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = if (isFirst) 4.dp else 16.dp,
                    vertical = 8.dp
                )
        )
    }
}
