/*
 * Draws a "view more" label followed by an 18dp arrow, as composable content that receives a
 * BoxScope. In the dark theme the arrow is a static Material icon tinted with iconColor. Otherwise
 * it is a looping Lottie animation hosted in an AndroidView. The view is built and started once in
 * the factory, and the update block applies the colour filter again on later recompositions. Both
 * paths take iconColor as a packed ARGB Int, so one value colours either kind of arrow.
 */
package com.melnerel.radio.ui.main.compose.tabs

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.LocalIsDarkTheme

class LottieBoxContent(
    private val textColor: Color,
    private val iconColor: Int
): @Composable (BoxScope) -> Unit {
    /**
     * The "**" keypath matches every layer, so one SRC_ATOP filter recolours all drawn parts of
     * the animation while keeping their alpha shape.
     */
    private fun Context.createLottieView(color: Int): LottieAnimationView {
        return LottieAnimationView(this).apply {
            setAnimation(R.raw.blackwhitearrow)
            // INFINITE keeps the arrow looping while the view lives, and playAnimation starts it
            // right away because the factory runs only once per view.
            repeatCount = LottieDrawable.INFINITE
            val colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            addValueCallback(
                KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                LottieValueCallback(colorFilter)
            )
            playAnimation()
        }
    }

    /**
     * Runs from AndroidView's update, after the factory and again on recomposition, and registers
     * a callback for the same keypath and property each time.
     */
    private fun LottieAnimationView.applyLottieFilter(color: Int) {
        val colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        addValueCallback(
            KeyPath("**"),
            LottieProperty.COLOR_FILTER,
            LottieValueCallback(colorFilter)
        )
    }

    @Composable
    override fun invoke(neumorphicBox: BoxScope) {
        // Filling the box height lets vertical centring place the label and the arrow on the box's
        // midline.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 12.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.view_more),
                color = textColor,
                style = MaterialTheme.typography.labelMedium.copy(
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Normal
                ),
            )

            // Reading this composition local means a theme change recomposes here and swaps
            // between the static icon and the Lottie view.
            if (LocalIsDarkTheme.current) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, Modifier.size(18.dp), tint = Color(iconColor))
            } else {
                // The factory's colour is fixed when the view is created, so the update block is
                // what applies iconColor on later recompositions.
                AndroidView(
                    factory = { ctx -> ctx.createLottieView(iconColor) },
                    modifier = Modifier.size(18.dp),
                    update = { view -> view.applyLottieFilter(iconColor) }
                )
            }
        }
    }
}
