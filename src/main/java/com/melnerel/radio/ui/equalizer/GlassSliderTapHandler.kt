package com.melnerel.radio.ui.equalizer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles tap gestures on the vertical glass slider.
 *
 * On tap, immediately converts the pointer Y position to a normalized 0.0-1.0
 * value (top = 1, bottom = 0), invokes [onValueChange], and animates the thumb
 * scale up to 1.2 and back to 1.0 with a bouncy spring.
 */
internal class GlassSliderTapHandler(
    private val thumbSize: Float,
    private val onValueChange: (Float) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val thumbScale: Animatable<Float, AnimationVector1D>
) {

    /**
     * Uses the same mapping as the drag handler: with height 200 and thumb 40, a tap at y 180
     * gives 1 - 160/160 = 0, and anything lower clamps to 0.
     */
    suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = { offset ->
                val newValue =
                    (1f -
                            (offset.y - thumbSize / 2f) /
                                (size.height - thumbSize)
                    ).coerceIn(0f, 1f)
                onValueChange(newValue)
                coroutineScope.launch {
                    // Very stiff spring makes the grow step almost instant; the second animateTo
                    // waits for it inside the same coroutine.
                    thumbScale.animateTo(
                        1.2f,
                        spring(
                            stiffness = 10000f
                        )
                    )
                    // Damping ratio 0.5 lets the scale overshoot below 1.0 and settle, giving the
                    // bounce.
                    thumbScale.animateTo(
                        1f,
                        spring(
                            dampingRatio = 0.5f
                        )
                    )
                }
            }
        )
    }
}
