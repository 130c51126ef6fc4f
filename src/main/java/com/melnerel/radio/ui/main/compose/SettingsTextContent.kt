/*
 * Draws the settings menu title as one centered, padded line whose color depends on whether the
 * menu is expanded.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melnerel.radio.R

private class SettingsTextContent(
    val isSettingsMenuExpanded: Boolean,
) {
    @Composable
    fun Content(neumorphicBox: BoxScope) {
        val label = stringResource(id = R.string.settings_menu_title)
        // Copying the theme's bodySmall keeps its other typography while fixing the size at 14 sp
        // and the weight at SemiBold.
        val style = MaterialTheme.typography.bodySmall.copy(
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // Light grey when set, dark grey otherwise.
        val color = if (isSettingsMenuExpanded) Color(0xFFE0E0E0) else Color(0xFF333333)
        // With maxLines = 1 a label too long for the width is cut to a single line instead of
        // wrapping.
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
            color = color,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = style,
        )
    }
}
