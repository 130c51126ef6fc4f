/*
 * Draws a 20 dp star centered in a box that fills its parent, switching drawable and tint on the
 * checked flag fixed at construction.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.Box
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

class ToggleIconContent(private val checked: Boolean) {
    @Composable
    fun icon() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // A checked star uses a fixed ARGB tint in every theme, while an unchecked star
            // follows the theme's iconNormal color, so only the unchecked state changes with light
            // or dark mode.
            Icon(
                painter = painterResource(id = if (checked) R.drawable.ic_star_selected else R.drawable.ic_star_unselected),
                contentDescription = stringResource(R.string.favorites),
                modifier = Modifier.size(20.dp),
                tint = if (checked) Color(0xFF4CAF50) else AppTheme.colors.iconNormal
            )
        }
    }
}
