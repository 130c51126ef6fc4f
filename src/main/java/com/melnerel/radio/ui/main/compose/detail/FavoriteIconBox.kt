/*
 * Draws a 24dp star icon centered in a box that fills its parent; a favorite flag fixed at
 * construction picks the filled or the outlined star.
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R

/**
 * The flag is read only at construction, so showing a changed favorite status needs a new
 * instance; renderIcon must be called from inside a BoxScope.
 */
class FavoriteIconBox(private val isFavorite: Boolean) {
    @Composable
    fun BoxScope.renderIcon() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Both states share one content description and the onSurface tint, so only the
            // drawable differs.
            Icon(
                painter = painterResource(if (isFavorite) R.drawable.ic_star_purple500_18dp else R.drawable.ic_star_border_purple500_18dp),
                contentDescription = stringResource(R.string.favorites),
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}
