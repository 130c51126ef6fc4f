package com.melnerel.radio.ui.equalizer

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

/**
 * Draws the toggle icon centered inside the surrounding box.
 *
 * @param isActive Whether the icon currently indicates an "on" state (selects which
 *   drawable is shown).
 * @param tint The packed color value to apply to the icon.
 */
@Composable
internal fun BoxScope.IconContent(
    isActive: Boolean,
    tint: ULong
) {
    // Fills the parent box so centring aligns the icon to the whole toggle area rather than its
    // own bounds.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Tint arrives as a packed ULong and is wrapped in Color here; the description string
        // stays the same for both drawables.
        Icon(
            painter = painterResource(
                if (isActive) R.drawable.baseline_info_24 else R.drawable.baseline_help_24
            ),
            contentDescription = stringResource(R.string.details),
            modifier = Modifier.size(24.dp),
            tint = Color(tint)
        )
    }
}
