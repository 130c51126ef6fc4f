/*
 * Draws a heart icon centred in a full-size box, filled when the station is a favorite and
 * outlined when not. The class implements a composable BoxScope function type, so an instance can
 * be passed directly as box content and is rebuilt whenever the favorite flag changes.
 */
package com.melnerel.radio.ui.main.compose.tabs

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
import com.melnerel.radio.ui.main.compose.AppTheme

internal class FavoriteIconContent(
    private val favorite: Boolean
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxScope) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The painter and the tint are both chosen from the same flag, so the filled and
            // outlined drawables always match the favorite state.
            Icon(
                painter = painterResource(
                    if (favorite) R.drawable.ic_favorite_black_24dp
                    else R.drawable.ic_favorite_border_black_24dp
                ),
                contentDescription = stringResource(id = R.string.action_favorite),
                modifier = Modifier.size(26.dp),
                tint = if (favorite && AppTheme.colors.isDark) {
                    AppTheme.colors.accent
                } else {
                    Color.Unspecified
                }
            )
        }
    }
}
