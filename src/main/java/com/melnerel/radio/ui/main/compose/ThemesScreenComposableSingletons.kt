package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Holding the empty lambda here gives the wavy background one shared, stable content instance.
 */
internal object ThemesScreenComposableSingletons {
    // Empty content for the wavy background
    val wavyBackgroundLambda: @Composable BoxScope.() -> Unit = { }
}
