/*
 * Draws a 26 dp favorite icon centered in the caller's box, choosing both the drawable and the
 * tint from the shared favorite state. It is passed wherever a composable lambda with a BoxScope
 * receiver is expected.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme

class FavoriteIconContent(
    private val favorite: MutableState<Boolean>,
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxScope) {
        scope.renderIcon()
    }

    @Composable
    private fun BoxScope.renderIcon() {
        // The inner Box fills whatever space the caller gives, so the fixed-size icon stays
        // centered at any box size.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Icon(
                painter = painterResource(
                    if (isFavorite(favorite)) R.drawable.ic_favorites_add else R.drawable.ic_favorites_no,
                ),
                contentDescription = stringResource(R.string.action_favorite),
                modifier = Modifier.size(26.dp),
                tint = if (isFavorite(favorite)) {
                    // A favorite icon is tinted from the theme: the accent color in dark mode,
                    // otherwise a fixed color. A non-favorite icon gets Color.Unspecified, which
                    // applies no tint and keeps the drawable's own colors.
                    if (AppTheme.colors.isDark) {
                        AppTheme.colors.accent
                    } else {
                        Color(0xFF431399)
                    }
                } else {
                    Color.Unspecified
                },
            )
        }
    }

    /**
     * Reading the state's value during composition subscribes the icon to it, so toggling favorite
     * recomposes both the drawable and the tint.
     */
    private fun isFavorite(state: MutableState<Boolean>): Boolean = state.value
}
