package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * Header title text, drawn in the theme's primary color when [colored] is set.
 */
private class RadioCollectionHeaderText(
    private val titleRes: Int,
    private val colored: Boolean,
) {
    @Composable
    @Suppress("UNUSED_VALUE")
    fun renderTitle() {
        // titleRes must name a string resource; a missing id throws.
        val title = stringResource(titleRes)
        // Color.Unspecified lets Text fall back to its inherited style color.
        val color = if (colored) AppTheme.colors.accent else Color.Unspecified
        Text(text = title, color = color)
    }
}
