/*
 * Turns theme settings into a window background: resolveBackground picks the colors,
 * createBackgroundDrawable wraps them in a GradientDrawable or a ColorDrawable, and
 * applyWindowBackground sets the result on a Window.
 */
package com.melnerel.radio.theme

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Window

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.setting.AppPreferences

@StabilityInferred(parameters = 1)
object ThemeBackgrounds {

    fun applyWindowBackground(window: Window, drawable: Drawable) {
        window.setBackgroundDrawable(drawable)
    }

    fun createBackgroundDrawable(
        context: Context,
        useSolidBackground: Boolean,
    ): Drawable {
        val background = resolveBackground(context, useSolidBackground)
        // Equal colors yield a ColorDrawable and the orientation is unused. This includes the case
        // where only one stored color parses.
        return if (background.hasGradient()) {
            GradientDrawable(
                background.orientation,
                intArrayOf(background.startColor, background.endColor),
            )
        } else {
            ColorDrawable(background.startColor)
        }
    }

    fun resolveBackground(context: Context, useSolidBackground: Boolean): ThemeBackground {
        // Solid mode ignores every stored color and orientation preference.
        if (useSolidBackground) {
            // Color resource id of the solid background
            val solidColor = ContextCompat.getColor(context, 2131099782)
            return ThemeBackground(
                startColor = solidColor,
                endColor = solidColor,
                orientation = GradientDrawable.Orientation.TOP_BOTTOM,
            )
        }

        // A missing, blank or unparseable preference becomes null here rather than an error.
        val configuredStart = parseColor(AppPreferences.getStartColor(context))
        val configuredEnd = parseColor(AppPreferences.getEndColor(context))
        // Color resource id of the default background
        val fallbackColor = ContextCompat.getColor(context, 2131100010)
        // Each side falls back to the other stored color before the default. For example, an unset
        // start with a valid end gives start = end, so no gradient.
        val start = configuredStart ?: configuredEnd ?: fallbackColor
        val end = configuredEnd ?: configuredStart ?: fallbackColor
        val orientation = AndroidUtils.toGradientOrientation(AppPreferences.getOrientation(context))

        return ThemeBackground(
            startColor = start,
            endColor = end,
            orientation = orientation,
        )
    }

    fun parseColor(value: String?): Int? {
        // Null or blank values mean no color is configured.
        if (value.isNullOrBlank()) return null
        return try {
            Color.parseColor(value)
        } catch (_: IllegalArgumentException) {
            null
        }
    }
}
