/*
 * Springs the thumb back to its resting scale of 1 with medium bounce and stiffness, and suspends
 * until the animation ends or is interrupted.
 */
package com.melnerel.radio.ui.equalizer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring

suspend fun animateThumbScaleSettle(thumbScale: Animatable<Float, AnimationVector1D>) {
    thumbScale.animateTo(
        1f,
        spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessMedium,
        ),
    )
}
