/*
 * Draws the settings icon centered in a box that fills whatever space its caller gives it, tinted
 * with the color passed at construction.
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R

private class SettingsIconContent(
    val tint: Color,
) {
    @Composable
    fun Content(neumorphicBox: BoxScope) {
        // Filling the parent and centering keeps the fixed 24 dp icon in the middle however large
        // the surrounding box is.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The description comes from a string resource so screen readers can announce the
            // icon.
            Icon(
                painter = painterResource(id = R.drawable.ic_settings),
                contentDescription = stringResource(id = R.string.settings_content_description),
                modifier = Modifier.size(24.dp),
                tint = tint,
            )
        }
    }
}
