/*
 * Draws one FilterChip per playlist filter and hands the tapped value to onSelect. The selection
 * follows the filter argument only, so the caller must store the choice and pass it back before
 * the chip changes.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R

/**
 * Chips that narrow the favorites playlist; the order of the list fixes the order on screen.
 */
@Composable
fun PlaylistFilterRow(
    filter: PlaylistFilter,
    onSelect: (PlaylistFilter) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each pair links a filter value to its label string.
    val options = listOf(
        PlaylistFilter.ALL to R.string.filter_all,
        PlaylistFilter.PODCAST to R.string.compose_nav_podcasts,
        PlaylistFilter.BOOK to R.string.compose_nav_books,
    )
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        options.forEach { (value, label) ->
            val selected = value == filter
            // The selected chip is also marked by a SemiBold label.
            FilterChip(
                selected = selected,
                onClick = { onSelect(value) },
                label = {
                    Text(
                        text = stringResource(label),
                        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal
                    )
                },
            )
        }
    }
}
