package com.melnerel.radio.ui.main.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Accessor for the neo palette that the nearest NeoTheme provides (lightColors outside one).
 */
object AppTheme {
    /**
     * Read on each access, so the nearest enclosing NeoTheme decides what a caller sees.
     */
    val colors: NeoColors
        @Composable
        @ReadOnlyComposable
        get() = LocalNeoColors.current
}
