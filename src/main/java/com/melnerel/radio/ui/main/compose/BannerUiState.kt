package com.melnerel.radio.ui.main.compose

import androidx.compose.runtime.Immutable

/**
 * UI state of the banner.
 *
 * @property isVisible Whether the banner is shown.
 * @property heightPx Height of the banner in pixels.
 */
@Immutable
data class BannerUiState(
    val isVisible: Boolean = false,
    val heightPx: Int = 0,
)
