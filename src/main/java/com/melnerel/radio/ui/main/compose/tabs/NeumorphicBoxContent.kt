/*
 * Builds the content slot for a neumorphic navigation box, a centered stations icon whose drawable
 * and tint change with the selection state.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * Returns a BoxScope content lambda instead of drawing anything itself, so callers can pass it as
 * a slot; the selected flag is captured when the lambda is created.
 */
internal fun neumorphicBoxContent(
    selected: Boolean,
): @Composable BoxScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Selected items use the theme accent when available, otherwise a fixed purple.
        val iconColor = if (selected) {
            // The accent is chosen only in dark theme, while the light theme always gets the fixed
            // purple.
            if (AppTheme.colors.isDark) AppTheme.colors.accent
            else Color(0xFF431399)
        } else {
            // With no tint, the icon keeps the painter's own colors.
            Color.Unspecified
        }
        // The selection state picks one of two drawable ids, but the content description stays the
        // same in both states.
        Icon(
            painter = painterResource(
                if (selected) 2131231339
                else 2131231337,
            ),
            contentDescription = stringResource(R.string.compose_nav_stations),
            modifier = Modifier.size(26.dp),
            tint = iconColor
        )
    }
}
