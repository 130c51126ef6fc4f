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

/**
 * Content block for rendering a favorite filter tab's icon.
 */
class FilterIconContent(
    private val iconRes: Int,
    private val selected: Boolean,
) {
    /**
     * Renders a 22dp icon using [iconRes]. When the neo style is active the tint is
     * [Color.White] if [selected], otherwise the theme's accent color; without the neo
     * style it falls through to [androidx.compose.material3.LocalContentColor].
     */
    @Composable
    fun drawIcon() {
        // The icon is decorative here: contentDescription is null, so accessibility services skip
        // it and the tab's own label must carry the meaning.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = when {
                // Only the neo style looks at selected; outside it the selected and unselected
                // tabs draw the same ambient content color.
                AppTheme.colors.isDark -> if (selected) Color.White else AppTheme.colors.accent
                else -> LocalContentColor.current
            }
        )
    }
}
