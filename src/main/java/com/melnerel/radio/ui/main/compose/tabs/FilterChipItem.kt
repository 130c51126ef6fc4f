package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color

/**
 * A LazyColumn item that renders [FavoriteFilterRow] with full width,
 * 4dp or 16dp horizontal padding and 12dp vertical padding.
 *
 * @param filter the current [FavoriteFilter]; passed to [FavoriteFilterRow]
 * @param onSelect filter selection callback; passed to [FavoriteFilterRow]
 * @param color passed to [FavoriteFilterRow]
 * @param isFirst selects the narrower 4dp horizontal padding
 */
internal class FilterChipItem(
    private val filter: FavoriteFilter,
    private val onSelect: (FavoriteFilter) -> Unit,
    private val color: Color,
    private val isFirst: Boolean,
) {

    /**
     * Renders [FavoriteFilterRow] inside a [androidx.compose.foundation.lazy.LazyItemScope]
     * with 4dp horizontal padding when [isFirst] is set, 16dp otherwise.
     */
    @Composable
    fun renderItem(item: LazyItemScope) {
        // Vertical padding is 12dp, the largest of these list items; color is passed through
        // unchanged.
        FavoriteFilterRow(
            filter,
            onSelect,
            color,
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = if (isFirst) 4.dp else 16.dp,
                    vertical = 12.dp
                )
        )
    }
}
