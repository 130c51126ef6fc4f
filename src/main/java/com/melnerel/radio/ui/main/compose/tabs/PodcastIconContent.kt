/*
 * Draws a 26 dp notification bell centered in a box that fills its parent. The checked flag, fixed
 * at construction, picks both the drawable and the tint. The theme is read on each composition, so
 * the checked tint follows dark mode changes.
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

class PodcastIconContent(private val checked: Boolean) {
    @Composable
    fun icon() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // When checked, dark themes use the accent color and light themes a fixed ARGB color;
            // Color.Unspecified makes Icon apply no tint, so the unchecked drawable keeps its own
            // colors.
            val tint = if (checked) {
                if (AppTheme.colors.isDark) {
                    AppTheme.colors.accent
                } else {
                    Color(0xFF431399)
                }
            } else {
                Color.Unspecified
            }
            Icon(
                painter = painterResource(id = if (checked) R.drawable.baseline_notifications_active_24 else R.drawable.baseline_notifications_none_24),
                contentDescription = stringResource(R.string.notification_text),
                modifier = Modifier.size(26.dp),
                tint = tint
            )
        }
    }
}
