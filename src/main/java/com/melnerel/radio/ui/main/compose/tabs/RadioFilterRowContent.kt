/*
 * Draws the content of one radio feed filter: bold text for NEWEST, a fire glyph or a looping
 * Lottie animation for TRENDING, and a clock icon for HISTORY. Every input is a constructor val,
 * so a changed selection or highlight needs a new instance. Theme colors are read from AppTheme
 * and LocalIsDarkTheme at composition time.
 */
package com.melnerel.radio.ui.main.compose.tabs

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.main.compose.LocalIsDarkTheme

class RadioFilterRowContent(
    private val filter: RadioFeedFilter,
    private val labelRes: Int,
    private val selected: Boolean,
    private val highlighted: Boolean,
    private val tintColor: Color
) {
    @Composable
    fun renderContent() {
        when (filter) {
            RadioFeedFilter.NEWEST -> {
                androidx.compose.material3.Text(
                    text = stringResource(labelRes),
                    style = MaterialTheme.typography.labelMedium.copy(
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = when {
                        // When selected or on dark theme, highlighted text is white and other text
                        // uses tintColor; otherwise the text inherits LocalContentColor from the
                        // surrounding composition.
                        selected || AppTheme.colors.isDark ->
                            if (highlighted) Color.White else tintColor
                        else -> androidx.compose.material3.LocalContentColor.current
                    }
                )
            }
            RadioFeedFilter.TRENDING -> {
                val view = AppTheme.colors
                // 0 leaves the animation's own colors untouched
                val trendingFilterColor = when {
                    // Order matters here: dark theme is checked before selected, so a selected
                    // chip on dark theme still gets tintColor rather than 0.
                    view.isDark -> tintColor.toArgb()
                    selected -> 0
                    else -> 0xFF431399.toInt()
                }
                val isDarkTheme = LocalIsDarkTheme.current
                // LocalIsDarkTheme is checked separately from AppTheme.colors.isDark. When it is
                // true, the emoji text replaces the animation, so trendingFilterColor only affects
                // the Lottie path.
                if (isDarkTheme) {
                    androidx.compose.material3.Text(
                        text = "\uD83D\uDD25",
                        modifier = Modifier.size(20.dp),
                        fontSize = 16.sp
                    )
                } else {
                    // AndroidView runs its factory only once per key. Keying on selected and
                    // themeType discards the view and rebuilds it with a fresh color filter when
                    // either changes, because the filter is fixed when the view is created.
                    androidx.compose.runtime.key(selected, view.themeType) {
                        AndroidView(
                            factory = { ctx -> createLottieView(trendingFilterColor, ctx) },
                            modifier = Modifier.size(26.dp)
                        )
                    }
                }
            }
            RadioFeedFilter.HISTORY -> {
                Icon(
                    painter = painterResource(R.drawable.ic_clock_outline),
                    contentDescription = stringResource(labelRes),
                    modifier = Modifier.size(18.dp),
                    tint = when {
                        // Applies the same color rule as the NEWEST label, here as the icon tint.
                        selected || AppTheme.colors.isDark ->
                            if (highlighted) Color.White else tintColor
                        else -> androidx.compose.material3.LocalContentColor.current
                    }
                )
            }
        }
    }

    companion object {
        /**
         * Builds a Lottie view that loops fire_anim forever and starts playback at once. A
         * non-zero filterColor adds a SRC_ATOP color filter to every layer through the "**" key
         * path, which recolors all drawn pixels while keeping their alpha; 0 skips the callback.
         */
        private fun createLottieView(filterColor: Int, context: android.content.Context): LottieAnimationView {
            val lottieView = LottieAnimationView(context)
            lottieView.setAnimation(R.raw.fire_anim)
            lottieView.setRepeatCount(com.airbnb.lottie.LottieDrawable.INFINITE)
            if (filterColor != 0) {
                lottieView.addValueCallback(
                    KeyPath("**"),
                    LottieProperty.COLOR_FILTER,
                    LottieValueCallback(PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP))
                )
            }
            lottieView.playAnimation()
            return lottieView
        }
    }
}
