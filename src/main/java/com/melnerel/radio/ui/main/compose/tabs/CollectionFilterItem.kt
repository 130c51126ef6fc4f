/*
 * Wraps one collection-filter row for a lazy list. The constructor keeps the filter, the selection
 * callback, the tint and the click handler, and drawFilterItem hands them all to
 * redrawCollectionTabsWithBackButton.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class CollectionFilterItem(
    private val filter: CollectionFilter,
    private val onFilterSelected: (CollectionFilter) -> Unit,
    private val color: Color,
    private val onClick: () -> Unit
) {
    @Composable
    fun drawFilterItem(item: LazyItemScope) {
        // The tabs row takes the full width, with 4 dp of horizontal padding and 12 dp of vertical
        // padding.
        val modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 12.dp)
        redrawCollectionTabsWithBackButton(
            currentFilter = filter,
            onFilterSelected = onFilterSelected,
            onIconTint = color,
            onClick = onClick,
            modifier = modifier
        )
    }
}
