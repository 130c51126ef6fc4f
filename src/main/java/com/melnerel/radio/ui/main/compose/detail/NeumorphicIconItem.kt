/*
 * Draws a centered 20dp favorite icon inside a box that fills its parent, taking the drawable and
 * the tint from the flag given at construction.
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

class NeumorphicIconItem(
    private val selected: Boolean
) {
    @Composable
    fun renderNeumorphicIcon(scope: androidx.compose.foundation.layout.BoxScope) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The flag picks both the drawable and the tint: a fixed green when selected,
            // otherwise the theme's normal icon color.
            val iconRes = if (selected) R.drawable.ic_favorite_selected else R.drawable.ic_favorite_normal
            Icon(
                painter = painterResource(iconRes),
                contentDescription = stringResource(id = R.string.my_books),
                modifier = Modifier.size(20.dp),
                tint = if (selected) Color(0xFF4CAF50) else AppTheme.colors.iconNormal
            )
        }
    }
}
