/*
 * Draws a 22 dp tab icon from a drawable resource, taking its tint from the theme and the selected
 * flag.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.ui.main.compose.AppTheme

class FilterTabIcon(
    private val iconRes: Int,
    private val selected: Boolean
) {

    @Composable
    fun drawIcon() {
        val colors = AppTheme.colors
        // In the dark theme a selected tab is white and an unselected one uses the accent color.
        // In the light theme the flag is ignored and the inherited content color is used.
        val tint = if (colors.isDark) {
            if (selected) Color.White else colors.accent
        } else {
            LocalContentColor.current
        }
        // With a null content description, accessibility services treat the icon as decorative.
        Icon(painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = tint
        )
    }
}
