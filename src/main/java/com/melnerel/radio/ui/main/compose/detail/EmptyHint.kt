/*
 * Shows one centred line of secondary-coloured text from the no_data string resource, for list
 * screens that have finished loading and have nothing to show.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * Hint shown in place of an empty list once loading has finished.
 */
@Composable
internal fun EmptyHint() {
    // Spans the full width with 24dp padding on every side, so the text sits centred in a band
    // 48dp taller than the text itself.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = stringResource(R.string.no_data), color = AppTheme.colors.textSecondary)
    }
}
