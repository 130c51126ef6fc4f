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
        // Coordinates are in pixels; an infinite coordinate resolves to the drawn box's width or
        // height, so the gradient spans the whole box whatever its size.
        GradientDrawable.Orientation.LEFT_RIGHT -> Pair(Offset(0f, 0f), Offset(Float.POSITIVE_INFINITY, 0f))
        GradientDrawable.Orientation.RIGHT_LEFT -> Pair(Offset(Float.POSITIVE_INFINITY, 0f), Offset(0f, 0f))
        GradientDrawable.Orientation.TOP_BOTTOM -> Pair(Offset(0f, 0f), Offset(0f, Float.POSITIVE_INFINITY))
        GradientDrawable.Orientation.BOTTOM_TOP -> Pair(Offset(0f, Float.POSITIVE_INFINITY), Offset(0f, 0f))
        // Diagonal cases run from one corner toward the opposite one, e.g. TL_BR goes from the
        // top-left corner to the bottom-right corner.
        GradientDrawable.Orientation.TL_BR -> Pair(Offset(0f, 0f), Offset.Infinite)
        GradientDrawable.Orientation.TR_BL -> Pair(Offset(Float.POSITIVE_INFINITY, 0f), Offset(0f, Float.POSITIVE_INFINITY))
        GradientDrawable.Orientation.BL_TR -> Pair(Offset(0f, Float.POSITIVE_INFINITY), Offset(Float.POSITIVE_INFINITY, 0f))
        GradientDrawable.Orientation.BR_TL -> Pair(Offset.Infinite, Offset(0f, 0f))
        else -> Pair(Offset(0f, 0f), Offset.Infinite)
    }
}
