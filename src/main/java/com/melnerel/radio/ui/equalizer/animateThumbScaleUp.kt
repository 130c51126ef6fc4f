/*
 * Grows the thumb to 1.15 times its size with a soft, non-bouncy spring, and suspends until the
 * animation finishes.
 */
package com.melnerel.radio.ui.equalizer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring

suspend fun animateThumbScaleUp(thumbScale: Animatable<Float, AnimationVector1D>) {
    thumbScale.animateTo(1.15f, spring(stiffness = Spring.StiffnessMediumLow))
}
