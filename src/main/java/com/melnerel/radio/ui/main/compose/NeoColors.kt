package com.melnerel.radio.ui.main.compose

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * All color tokens required by the neo design system.
 */
@Immutable
data class NeoColors(
    /** Overall screen background. */
    val background: Color,
    /** Surfaces that sit above the background (cards). */
    val cardBackground: Color,
    /** Primary accent / active element tint. */
    val accent: Color,
    /** Icon color in the inactive/normal state. */
    val iconNormal: Color,
    /** Icon + label color when the item is active/selected. */
    val iconActive: Color,
    /** High-contrast primary text. */
    val textPrimary: Color,
    /** Muted secondary text. */
    val textSecondary: Color,
    /** `true` → dark theme. */
    val isDark: Boolean,
    /** Theme identification for conditional logic; defaults to DARK or LIGHT after [isDark]. */
    val themeType: NeoThemeType = if (isDark) NeoThemeType.DARK else NeoThemeType.LIGHT,
    /** Explicit shadow light color. */
    val shadowLight: Color? = null,
    /** Explicit shadow dark color. */
    val shadowDark: Color? = null,
    /** When `true`, neo cards draw an outline. */
    val showCardBorder: Boolean = true,
) {
    /** `true` for the SINAN, FIRENZE, OKLAHOMA, SEVASTOPOL, MAYARI and UPPSALA themes. */
    val isExtendedTheme: Boolean
        get() = themeType == NeoThemeType.SINAN || themeType == NeoThemeType.FIRENZE ||
            themeType == NeoThemeType.OKLAHOMA || themeType == NeoThemeType.SEVASTOPOL ||
            themeType == NeoThemeType.MAYARI || themeType == NeoThemeType.UPPSALA

    /**
     * Narrower than isExtendedTheme, for logic that applies to UPPSALA alone; an UPPSALA theme
     * makes both checks true.
     */
    val isUppsala: Boolean
        get() = themeType == NeoThemeType.UPPSALA
}
