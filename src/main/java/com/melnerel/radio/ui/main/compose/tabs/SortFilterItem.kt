/*
 * Draws the sort and filter controls row from the tab's UI state. It passes the current filter,
 * the selected country name and the callbacks straight to showSortFilter.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color

internal class SortFilterItem(
    private val uiState: TvTabUiState,
    private val onSortFilterChanged: (TvSortFilter) -> Unit,
    private val onCountryClick: () -> Unit,
    private val onClearCountry: () -> Unit,
    private val color: Color,
    private val isLoading: Boolean
) {
    @Composable
    fun renderItem(scope: LazyItemScope) {
        // Values are read from the uiState given at construction. Changes are reported back only
        // through the callbacks and are not stored here.
        showSortFilter(
            sortFilter = uiState.sortFilter,
            selectedCountry = uiState.selectedCountryName,
            onSortFilterChanged = onSortFilterChanged,
            onCountryClick = onCountryClick,
            onClearCountry = onClearCountry,
            themeColor = color,
            isLoading = isLoading,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
        )
    }
}
