package com.melnerel.radio.ui.main.compose

/**
 * The app themes. LIGHT and DARK are the plain pair; the others are the named colour themes,
 * each with its own palette in ColorDefaults.kt.
 */
enum class NeoThemeType {
    /**
     * Renaming an entry changes its name string and what valueOf accepts.
     */
    LIGHT,
    DARK,
    SINAN,
    FIRENZE,
    OKLAHOMA,
    SEVASTOPOL,
    MAYARI,
    UPPSALA
}
