/*
 * Lays out the TV tab's filter row from the sort and country state it is given, sending every tap
 * back through callbacks; it holds no selection itself. The sort chips follow the order of
 * TvSortFilter's entries, and the country chip's close button and the spinner come and go with the
 * state passed in.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R

/**
 * The TV tab's filter row: one chip per sort order, then the country chip. The country chip shows
 * the chosen country's name, or the plain "country" label for all countries; a chosen country can
 * be cleared with the chip's close button. A small spinner closes the row while the list loads.
 */
@Composable
fun showSortFilter(
    sortFilter: TvSortFilter,
    selectedCountry: String,
    onSortFilterChanged: (TvSortFilter) -> Unit,
    onCountryClick: () -> Unit,
    onClearCountry: () -> Unit,
    themeColor: Color,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Exactly one sort chip is selected, the entry equal to sortFilter; tapping any chip, the
        // selected one included, calls onSortFilterChanged.
        TvSortFilter.all().forEach { filter ->
            FilterChip(
                selected = filter == sortFilter,
                onClick = { onSortFilterChanged(filter) },
                label = { FilterBarLabelK(filter, sortFilter).drawLabel() },
                colors = FilterChipDefaults.filterChipColors(containerColor = themeColor),
            )
        }
        AssistChip(
            onClick = onCountryClick,
            label = {
                Text(
                    text = selectedCountry.ifBlank { stringResource(R.string.country) },
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            },
            trailingIcon = if (selectedCountry.isNotBlank()) {
                {
                    // The close button is shrunk to 18dp to fit inside the chip; its tap calls
                    // onClearCountry, separate from the chip's own onCountryClick.
                    IconButton(onClick = onClearCountry, modifier = Modifier.size(18.dp)) {
                        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                    }
                }
            } else {
                null
            },
            colors = AssistChipDefaults.assistChipColors(containerColor = themeColor),
        )
        // The row's 8dp spacing applies on both sides of the 4dp spacer, so the spinner sits 20dp
        // after the country chip: 8 + 4 + 8.
        if (isLoading) {
            Spacer(modifier = Modifier.width(4.dp))
            CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
        }
    }
}
