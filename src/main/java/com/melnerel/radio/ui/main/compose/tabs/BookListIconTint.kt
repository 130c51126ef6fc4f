/*
 * Draws a favorite-state icon centered in the enclosing box, choosing the filled or outlined white
 * drawable and its tint from isFavorite and the current theme.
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
 * isFavorite is a fixed val, so a change of favorite state needs a new instance.
 */
class BookListIconTint(val isFavorite: Boolean) {

  /**
   * The BoxScope receiver means this can only be called from inside a Box content lambda, whose
   * bounds fillMaxSize then fills.
   */
  @Composable
  fun BoxScope.drawBookListIcon() {
    Box(
      modifier = Modifier.fillMaxSize(),
      contentAlignment = Alignment.Center
    ) {
      Icon(
        painter = painterResource(
          id = if (isFavorite) {
            R.drawable.ic_action_favorite_white
          } else {
            R.drawable.ic_action_favorite_border_white
          }
        ),
        contentDescription = stringResource(R.string.remove_favorite),
        modifier = Modifier.size(26.dp),
        tint = if (isFavorite) {
          // A filled icon takes the theme accent in dark mode and a fixed ARGB color in light
          // mode.
          if (AppTheme.colors.isDark) {
            AppTheme.colors.accent
          } else {
            Color(0xFF431399)
          }
        } else {
          // Color.Unspecified applies no tint, so the outlined drawable keeps its own colors.
          Color.Unspecified
        }
      )
    }
  }
}
