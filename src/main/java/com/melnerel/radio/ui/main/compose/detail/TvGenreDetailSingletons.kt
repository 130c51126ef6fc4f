package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.runtime.Composable

/**
 * Lambda singletons of the TV genre detail screen.
 */
object TvGenreDetailSingletons {
    /** Leading check mark of the selected sort item. */
    val iconLambda: @Composable () -> Unit = MenuIcons.getSmallIcon()
}
