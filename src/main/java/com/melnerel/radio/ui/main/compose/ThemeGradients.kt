package com.melnerel.radio.ui.main.compose

import android.graphics.drawable.GradientDrawable
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import com.melnerel.radio.theme.ThemeBackground

fun ThemeBackground.toGradientBrush(): Brush {
    val colors = listOf(
        Color(startColor),
        Color(endColor),
    )
    // Start and end points come from the orientation, and their order sets which colour appears
    // where.
    val (start, end) = gradientOffsets(orientation)
    return Brush.linearGradient(
        colors = colors,
        start = start,
        end = end,
        tileMode = TileMode.Clamp,
    )
}

fun Modifier.applyThemeBackground(
    hasGradient: Boolean,
    gradientBrush: Brush,
    fallbackColor: Color,
): Modifier = if (hasGradient) {
    background(gradientBrush)
} else {
    background(fallbackColor)
}

fun gradientOffsets(orientation: GradientDrawable.Orientation): Pair<Offset, Offset> {
    return when (orientation) {
        // Coordinates are in pixels, so 10000 reaches past most screens and Clamp holds the end
        // colour beyond it; 5000 keeps the line centred only for boxes near that size.
        GradientDrawable.Orientation.LEFT_RIGHT -> Pair(Offset(0f, 5000f), Offset(10000f, 5000f))
        GradientDrawable.Orientation.RIGHT_LEFT -> Pair(Offset(10000f, 5000f), Offset(0f, 5000f))
        GradientDrawable.Orientation.TOP_BOTTOM -> Pair(Offset(5000f, 0f), Offset(5000f, 10000f))
        GradientDrawable.Orientation.BOTTOM_TOP -> Pair(Offset(5000f, 10000f), Offset(5000f, 0f))
        // Diagonal cases run from one corner toward the opposite one, e.g. TL_BR goes from (0,0)
        // to (10000,10000).
        GradientDrawable.Orientation.TL_BR -> Pair(Offset(0f, 0f), Offset(10000f, 10000f))
        GradientDrawable.Orientation.TR_BL -> Pair(Offset(10000f, 0f), Offset(0f, 10000f))
        GradientDrawable.Orientation.BL_TR -> Pair(Offset(0f, 10000f), Offset(10000f, 0f))
        GradientDrawable.Orientation.BR_TL -> Pair(Offset(10000f, 10000f), Offset(0f, 0f))
        else -> Pair(Offset(0f, 0f), Offset(10000f, 10000f))
    }
}
