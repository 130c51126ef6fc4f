/*
 * Draws the theme-switch icon, choosing its glyph from the screen state's dark-theme flag,
 * centered at 24 dp and tinted with the palette's normal icon color.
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

internal class ToggleIconContent(
    private val screenState: MainScreenState,
    private val colors: NeoColors,
) {
    @Composable
    fun BoxScope.drawToggleIcon() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // True isDarkTheme picks the sun and false the crescent moon, so the glyph points to
            // the other theme.
            val toggleIcon: Int = if (screenState.isDarkTheme) {
                R.drawable.ic_sun
            } else {
                R.drawable.ic_crescent_moon
            }
            // The description stays the same localized toggle text for both glyphs.
            Icon(
                painter = painterResource(toggleIcon),
                contentDescription = stringResource(R.string.toggle_theme),
                modifier = Modifier.size(24.dp),
                tint = colors.iconNormal,
            )
        }
    }
}
