/*
 * Describes a two-color window background and its gradient direction; equal colors stand for a
 * solid fill.
 */
package com.melnerel.radio.theme

import android.graphics.drawable.GradientDrawable

import androidx.annotation.ColorInt
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class ThemeBackground(
    @ColorInt val startColor: Int,
    @ColorInt val endColor: Int,
    val orientation: GradientDrawable.Orientation
) {
    /**
     * When this is false, the orientation goes unused.
     */
    fun hasGradient(): Boolean = startColor != endColor
}
