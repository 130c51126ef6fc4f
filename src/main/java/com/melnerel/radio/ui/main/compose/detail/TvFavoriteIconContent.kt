/*
 * Draws the favorite icon for a TV favorite channel item as BoxScope content. The icon is 26 dp
 * and centred in a box that fills its parent. A favorite shows the filled drawable with a colored
 * tint. Otherwise it shows the outlined drawable with an unspecified tint. The text description is
 * the same in both states.
 */
package com.melnerel.radio.ui.main.compose.detail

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

/**
 * Favorite icon of a TV favorite channel item.
 */
internal class TvFavoriteIconContent(
    private val isFavorite: Boolean,
) : @Composable (BoxScope) -> Unit {
    @Composable
    private fun Content(scope: BoxScope) {
        // The dark-theme case has to come first: if the plain isFavorite branch came first, dark
        // themes would get the fixed color instead of the theme accent. Color.Unspecified makes
        // Icon apply no tint, so the outlined drawable keeps its own colors.
        val favoriteTint = when {
            isFavorite && AppTheme.colors.isDark ->
                AppTheme.colors.accent
            isFavorite ->
                Color(0xFF431399)
            else ->
                Color.Unspecified
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Only the drawable and tint change with isFavorite, so the description the screen
            // reader announces stays the same either way.
            Icon(
                painter = painterResource(
                    if (isFavorite) R.drawable.ic_favorite_round else R.drawable.ic_favorite_border_round
                ),
                contentDescription = stringResource(R.string.menu_favorites),
                modifier = Modifier.size(26.dp),
                tint = favoriteTint
            )
        }
    }

    @Composable
    override fun invoke(p1: BoxScope) {
        Content(p1)
    }
}
