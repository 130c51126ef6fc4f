/*
 * Lays out one guide entry as a row with a fixed-width start-time column and a column holding the
 * title and, when present, the description. Only program.isNow changes the styling, and every
 * colour and text style comes from the app theme.
 */
package com.melnerel.radio.ui.tv

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * One row of the TV schedule: start time, then title and description. The program on air now is
 * drawn in the primary text colour and in bold.
 */
@Composable
fun programItem(program: EpgProgram) {
    val colors = AppTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        // The fixed 64 dp width makes every title column start at the same x, so the times line up
        // down the list.
        Text(
            text = program.startTimeFormatted,
            modifier = Modifier.width(64.dp),
            color = if (program.isNow) colors.textPrimary else colors.textSecondary,
            style = MaterialTheme.typography.bodyMedium
        )
        // Weight 1 gives this column all the width the time column leaves, so long text is
        // ellipsized instead of widening the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = program.title,
                color = colors.textPrimary,
                fontWeight = if (program.isNow) FontWeight.Bold else FontWeight.Normal,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // A null, empty or whitespace-only description adds no second text, so that row shows
            // only a one-line title.
            if (!program.description.isNullOrBlank()) {
                Text(
                    text = program.description,
                    color = colors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
