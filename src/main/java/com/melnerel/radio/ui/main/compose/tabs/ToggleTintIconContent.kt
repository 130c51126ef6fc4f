/*
 * Draws a 20 dp notification bell centered in a box that fills its parent. The checked flag, fixed
 * at construction, picks the drawable and the tint. The theme is read on each composition, so a
 * checked bell's tint tracks dark mode.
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

class ToggleTintIconContent(private val checked: Boolean) {
    @Composable
    fun icon() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Dark themes tint a checked bell with the accent color and light themes with a fixed
            // ARGB color; Color.Unspecified makes Icon draw the drawable's own colors.
            val cfToggleTint = if (checked) {
                if (AppTheme.colors.isDark) {
                    AppTheme.colors.accent
                } else {
                    Color(0xFF431399)
                }
            } else {
                Color.Unspecified
            }
            // The drawable, tint and description match the 26 dp podcast bell, differing only in
            // size, so keep both in step if they must look alike.
            Icon(
                painter = painterResource(id = if (checked) R.drawable.baseline_notifications_active_24 else R.drawable.baseline_notifications_none_24),
                contentDescription = stringResource(R.string.notification_text),
                modifier = Modifier.size(20.dp),
                tint = cfToggleTint
            )
        }
    }
}
