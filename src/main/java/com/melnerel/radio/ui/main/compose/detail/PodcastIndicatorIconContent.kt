/*
 * Draws a 20 dp indicator icon centered in its container and switches between the pressed and
 * default drawables by the checked flag. The tint comes from AppTheme: the accent color is applied
 * only when the icon is checked and the theme is dark. In every other case the drawable keeps its
 * own colors.
 */
package com.melnerel.radio.ui.main.compose.detail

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

internal class PodcastIndicatorIconContent(private val checked: Boolean) {
    @Composable
    fun renderIndicatorIcon(scope: BoxScope) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(
                    if (checked) R.drawable.ic_indicator_pressed else R.drawable.ic_indicator_default
                ),
                contentDescription = stringResource(R.string.accessibility_play_podcast),
                modifier = Modifier.size(20.dp),
                tint = if (checked && AppTheme.colors.isDark) {
                    AppTheme.colors.accent
                } else {
                    // Color.Unspecified tells Icon to apply no tint, so the drawable renders with
                    // its own colors.
                    Color.Unspecified
                }
            )
        }
    }
}
