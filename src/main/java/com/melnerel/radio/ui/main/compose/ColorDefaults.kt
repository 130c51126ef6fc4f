/*
 * Defines fixed colour palettes as NeoColors values, one for each NeoThemeType, plus a TV palette
 * copied from the dark one. NeoTheme turns a requested theme type into its palette and publishes
 * it through LocalNeoColors, so composables inside its content read that palette. Outside any
 * NeoTheme, LocalNeoColors falls back to defaultColors(), which is the light palette. NeoTheme
 * never provides LocalIsDarkTheme, so under NeoTheme it still yields defaultDarkTheme() unless an
 * enclosing provider sets it.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Fallback palette for LocalNeoColors when no NeoTheme or other provider encloses the reader.
 */
fun defaultColors(): NeoColors {
    return lightColors
}
/**
 * Returns false, which matches lightColors.isDark, so the two fallbacks agree with each other.
 */
fun defaultDarkTheme(): Boolean {
    return false
}


val lightGrey = Color(0xFFD8D8E8)
val primaryBlue = Color(0xFF1A1A2E)


private val lightPrimary =    Color(0xFFF2F4F8) // Accent
val lightSecondary =  Color(0xFFFAFBFE) // Background
val darkSecondary =   Color(0xFF212121) // Dark Background
private val lightTertiary =   Color(0xFFE64F1D) // Card Background
val neutralGrey =     Color(0xFF431399)
/**
 * The palette repeats the literal values beside lightPrimary, lightSecondary and lightTertiary
 * instead of referencing those vals, so editing the vals leaves this palette unchanged.
 */
val lightColors = NeoColors(
    accent = Color(0xFFF2F4F8),         // lightPrimary
    background = Color(0xFFFAFBFE),     // lightSecondary
    cardBackground = Color(0xFFE64F1D), // lightTertiary
    iconNormal = Color(0xFF090909),
    iconActive = Color(0xFF090909),
    textPrimary = Color(0xFF090909),
    textSecondary = Color(0xFF666666),
    isDark = false,
    shadowLight = Color(0xFFFFFFFF),    // White
    shadowDark = Color(0xFFDCDFE6)
)


/**
 * No shadow colours are passed here, so NeoColors' own defaults fill them. TvColors is copied from
 * this value and keeps those shadows as well.
 */
val darkColors = NeoColors(
    accent = Color(0xFF181818),
    background = Color(0xFF212121),      // darkSecondary
    cardBackground = Color(0xFFE64F1D),  // lightTertiary
    iconNormal = Color(0xFFE64F1D),     // lightTertiary
    iconActive = Color.White,
    textPrimary = Color(0xFFEDEDED),
    textSecondary = Color(0xFFB0B0B0),
    isDark = true,
    themeType = NeoThemeType.DARK
    // Shadows use the defaults
)

// Sinan
val sinanColors = NeoColors(
    accent = Color(0xFF312465),
    background = Color(0xFF423189),
    cardBackground = Color(0xFFFFD700),
    iconNormal = Color(0xFFFFD700),
    iconActive = Color.White,
    textPrimary = Color(0xFFEDEDED),
    textSecondary = Color(0xFFB0B0C8),
    isDark = true,
    themeType = NeoThemeType.SINAN,
    shadowLight = Color(0xFF6A4EDB),
    shadowDark = Color(0xFF1A1437),
    showCardBorder = false               // Border disabled
)

// Firenze
val firenzeColors = NeoColors(
    accent = Color(0xFF786954),
    background = Color(0xFF867862),
    cardBackground = Color(0xFFFFD700),
    iconNormal = Color(0xFFFFD700),
    iconActive = Color.White,
    textPrimary = Color(0xFFF5F0E8),
    textSecondary = Color(0xFFD4C4AA),
    isDark = true,
    themeType = NeoThemeType.FIRENZE,
    shadowLight = Color(0xFFC0A886),
    shadowDark = Color(0xFF302A22),
    showCardBorder = false               // Border disabled
)

// Oklahoma
val oklahomaColors = NeoColors(
    accent = Color(0xFF177245),
    background = Color(0xFF177245),
    cardBackground = Color(0xFFFF6347),
    iconNormal = Color(0xFFFF6347),
    iconActive = Color.White,
    textPrimary = Color(0xFFF0EDE6),
    textSecondary = Color(0xFFCCC8B8),
    isDark = true,
    themeType = NeoThemeType.OKLAHOMA,
    shadowLight = Color(0xFF1A834F),
    shadowDark = Color(0xFF14613B),
    showCardBorder = false               // Border disabled
)

// Sevastopol
val sevastopolColors = NeoColors(
    accent = Color(0xFF708090),
    background = Color(0xFF708090),
    cardBackground = Color(0xFFB22222),
    iconNormal = Color(0xFFB22222),
    iconActive = Color.White,
    textPrimary = Color(0xFFF0F0F0),
    textSecondary = Color(0xFFBCC8D4),
    isDark = true,
    themeType = NeoThemeType.SEVASTOPOL,
    shadowLight = Color(0xFF8193A6),
    shadowDark = Color(0xFF5F6D7A),
    showCardBorder = false               // Border disabled
)

// Mayari
val mayariColors = NeoColors(
    accent = Color(0xFF147AA0),
    background = Color(0xFF147AA0),
    cardBackground = Color(0xFFFF0000),
    iconNormal = Color(0xFFFF0000),
    iconActive = Color.White,
    textPrimary = Color(0xFFF0F8FF),
    textSecondary = Color(0xFFB0D4E8),
    isDark = true,
    themeType = NeoThemeType.MAYARI,
    shadowLight = Color(0xFF20C3FF),
    shadowDark = Color(0xFF083140),
    showCardBorder = false               // Border disabled
)

// Uppsala
val uppsalaColors = NeoColors(
    accent = Color(0xFF1A1A2E),
    background = Color(0xFF2D3059),
    cardBackground = Color(0xFF536DFE),
    iconNormal = Color(0xFF536DFE),
    iconActive = Color.White,
    textPrimary = Color(0xFFF0F0F0),
    textSecondary = Color(0xFFB0B0C8),
    isDark = true,
    themeType = NeoThemeType.UPPSALA,
    shadowLight = Color(0xFF444886),
    shadowDark = Color(0xFF16182C),
    showCardBorder = false               // Border disabled
)

// Dark Alternate
val darkAltColors = NeoColors(
    accent = Color(0xFF111111),
    background = Color(0xFF1A1A1A),
    cardBackground = Color(0xFFE64F1D),  // lightTertiary
    iconNormal = Color(0xFFE64F1D),      // lightTertiary
    iconActive = Color.White,
    textPrimary = Color(0xFFEDEDED),
    textSecondary = Color(0xFFAAAAAA),
    isDark = true,
    themeType = NeoThemeType.DARK,
    showCardBorder = false               // Border disabled
)

/**
 * Uses staticCompositionLocalOf, so providing a new value recomposes the whole provided subtree,
 * not only the readers. This suits palettes that are fixed vals and rarely switch.
 */
val LocalNeoColors = staticCompositionLocalOf { defaultColors() }
val LocalIsDarkTheme = staticCompositionLocalOf { defaultDarkTheme() }

/**
 * themeType defaults from isDark, so isDark = true with no themeType gives DARK and then
 * darkColors. Once themeType is passed, isDark plays no part in the choice. For example, isDark =
 * false with themeType = SINAN still yields sinanColors, whose isDark is true.
 */
@Composable
fun NeoTheme(
    isDark: Boolean = false,
    themeType: NeoThemeType = if (isDark) NeoThemeType.DARK else NeoThemeType.LIGHT,
    content: @Composable () -> Unit
) {
    // Determine the color set based on the requested type
    val colors = when (themeType) {
        // Because this when is used as an expression and has no else branch, it must cover every
        // NeoThemeType constant. Any new constant needs a branch here before the code compiles.
        NeoThemeType.SINAN -> sinanColors
        NeoThemeType.FIRENZE -> firenzeColors
        NeoThemeType.OKLAHOMA -> oklahomaColors
        NeoThemeType.SEVASTOPOL -> sevastopolColors
        NeoThemeType.MAYARI -> mayariColors
        NeoThemeType.UPPSALA -> uppsalaColors
        NeoThemeType.DARK -> darkColors
        NeoThemeType.LIGHT -> lightColors
    }

    // Only the palette is provided. Code reading LocalIsDarkTheme should read colors.isDark from
    // LocalNeoColors instead, which follows the chosen theme.
    CompositionLocalProvider(LocalNeoColors provides colors) {
        content()
    }
}

/**
 * The fixed dark palette of the TV screens (the same values SettingsScreenCompose uses on TV).
 */
val TvColors = darkColors.copy(
    background = Color(0xFF181818),
    cardBackground = Color(0xFF212121),
    textPrimary = Color.White,
    textSecondary = Color(0xFFAAAAAA)
)
