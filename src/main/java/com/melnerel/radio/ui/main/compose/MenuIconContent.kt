/*
 * Draws the menu glyph at 24 dp, centered in the caller's box and tinted with the palette's normal
 * icon color, with a localized description for accessibility.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R

internal class MenuIconContent(private val colors: NeoColors) {
    @Composable
    fun BoxScope.drawIcon() {
        // Filling the parent lets Center alignment put the icon in the middle of the caller's area
        // rather than its top start corner.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_menu),
                contentDescription = stringResource(R.string.menu_description),
                modifier = Modifier.size(24.dp),
                tint = colors.iconNormal,
            )
        }
    }
}
