/*
 * A single tap on the slider track jumps the value to the tapped point and briefly pulses the
 * thumb's scale. invoke registers the tap callback, and handleTap maps the position and launches
 * the pulse.
 */
package com.melnerel.radio.ui.equalizer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HorizontalSliderTapHandler(
    private val thumbWidth: Float,
    private val onValueChange: (Float) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val thumbScale: Animatable<Float, AnimationVector1D>,
) {
    suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = { offset ->
                handleTap(
                    thumbWidth = thumbWidth,
                    scope = this,
                    onValueChange = onValueChange,
                    coroutineScope = coroutineScope,
                    thumbScale = thumbScale,
                    offset = offset,
                )
            },
        )
    }

    companion object {
        private fun handleTap(
            thumbWidth: Float,
            scope: PointerInputScope,
            onValueChange: (Float) -> Unit,
            coroutineScope: CoroutineScope,
            thumbScale: Animatable<Float, AnimationVector1D>,
            offset: Offset,
        ) {
            // Same mapping as a drag: with width 300 and thumb 40, a tap at x 280 gives 260/260 =
            // 1.
            val newValue = (offset.x - (thumbWidth / 2)) / (scope.size.width - thumbWidth)
            onValueChange(newValue.coerceIn(0f, 1f))

            // The two animateTo calls run one after the other: a quick rise to 1.2, then a bouncy
            // return to 1. Starting a new animation on the Animatable interrupts one that is still
            // running.
            coroutineScope.launch {
                thumbScale.animateTo(1.2f, spring(stiffness = Spring.StiffnessHigh))
                thumbScale.animateTo(1f, spring(dampingRatio = Spring.DampingRatioMediumBouncy))
            }
        }
    }
}
