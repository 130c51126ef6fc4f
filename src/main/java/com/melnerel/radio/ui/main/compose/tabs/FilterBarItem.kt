/*
 * Draws the filter strip that heads a LazyColumn: a full-width surface holding a faint divider
 * above the radio filter row. The selected filter comes from the tab's UI state, and selections go
 * straight to onFilterChange. The row's menu action becomes a MainEvent.OpenRadio event. Every
 * input is fixed at construction, so the bar reflects only the values it was built with.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * Filter bar item - rendered inside a LazyColumn item.
 */
class FilterBarItem(
    private val surfaceColor: Color,
    private val uiState: RadioTabUiState,
    private val onFilterChange: (RadioFeedFilter) -> Unit,
    private val showFilters: Boolean,
    private val onEvent: (MainEvent) -> Unit
) {
    @Composable
    fun LazyItemScope.renderFilterBar() {
        val colors = AppTheme.colors
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = if (colors.isDark) Color.Transparent else surfaceColor,
            tonalElevation = 0.dp,
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                HorizontalDivider(
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f),
                )
                RadioFilterRow(
                    filter = uiState.filter,
                    onFilterSelected = onFilterChange,
                    showDivider = showFilters,
                    onShowMenu = { onEvent(MainEvent.OpenRadio) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 3.dp, vertical = 8.dp)
                )
            }
        }
    }
}
