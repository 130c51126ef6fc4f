/*
 * Shows a filter's label from its string resource, bold when this filter equals the selected
 * filter and normal otherwise; the match uses TvSortFilter's own equality.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

internal class FilterBarLabelK(private val filter: TvSortFilter, private val selectedFilter: TvSortFilter) {
    @Composable
    fun drawLabel() {
        Text(
            text = stringResource(id = filter.labelRes()),
            fontWeight = if (filter == selectedFilter) FontWeight.Bold else FontWeight.Normal
        )
    }
}
