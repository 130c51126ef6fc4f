/*
 * Draws a 20 dp favorite icon centered in the enclosing box, switching both the drawable (filled
 * or outlined) and its tint on isFavorite.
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

/**
 * Favorite icon drawn inside a neumorphic box; tinted green when [isFavorite] is set.
 */
class FavoriteIconFallbackTint(val isFavorite: Boolean) {
  /**
   * The BoxScope receiver means this must be invoked inside a Box content lambda, whose bounds
   * fillMaxSize then fills.
   */
  @Composable
  fun BoxScope.drawFavoriteIcon() {
    Box(
      modifier = Modifier.fillMaxSize(),
      contentAlignment = Alignment.Center,
    ) {
      Icon(
        painter = painterResource(
          id = if (isFavorite) {
            R.drawable.ic_action_favorite
          } else {
            R.drawable.ic_action_favorite_border
          },
        ),
        contentDescription = stringResource(R.string.favorite),
        modifier = Modifier.size(20.dp),
        tint = if (isFavorite) {
          // The filled icon always gets this fixed ARGB tint, in both light and dark themes.
          Color(0xFF4CAF50)
        } else {
          // The outlined icon follows the theme's normal icon color.
          AppTheme.colors.iconNormal
        },
      )
    }
  }
}
