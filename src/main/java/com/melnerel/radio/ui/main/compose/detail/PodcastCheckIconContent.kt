/*
 * Draws a 20 dp check icon centered in its container. The checked flag, fixed at construction,
 * picks both the drawable and the tint. The content description is the same string in both states,
 * so only the image and color tell the states apart.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R

internal class PodcastCheckIconContent(private val checked: Boolean) {
    @Composable
    fun renderCheckIcon(scope: BoxScope) {
        // fillMaxSize with Center alignment keeps the small icon in the middle of whatever area
        // the caller gives it.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(
                    if (checked) R.drawable.ic_check else R.drawable.ic_check_defaults
                ),
                contentDescription = stringResource(R.string.favorites_pressed_state),
                modifier = Modifier.size(20.dp),
                tint = if (checked) Color(0xFF4CAF50) else MaterialTheme.colorScheme.onSurface
            )
        }
    }
}
