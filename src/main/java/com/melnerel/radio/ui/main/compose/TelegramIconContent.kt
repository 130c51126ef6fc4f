/*
 * Draws the Telegram glyph at 24 dp, centered in the caller's box and tinted with the palette's
 * normal icon color.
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
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R

internal class TelegramIconContent(private val colors: NeoColors) {
    @Composable
    fun BoxScope.drawTelegramIcon() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Unlike the menu and toggle icons, its accessibility description is a fixed literal,
            // so it is not translated with the app's string resources.
            Icon(
                painter = painterResource(R.drawable.ic_telegram),
                contentDescription = "Telegram",
                modifier = Modifier.size(24.dp),
                tint = colors.iconNormal,
            )
        }
    }
}
