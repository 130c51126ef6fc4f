/*
 * Renders a genre label from a string resource, switching to the theme accent colour and bold
 * weight when selected.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.melnerel.radio.ui.main.compose.AppTheme

class TvGenreLabel(private val labelResId: Int, private val selected: Boolean) {
    @Composable
    fun LabelContent() {
        // Resolved during composition, so labelResId must name an existing string resource.
        val label = stringResource(labelResId)
        Text(
            label,
            color = if (selected) AppTheme.colors.accent else AppTheme.colors.textPrimary,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
        )
    }
}
