package com.melnerel.radio.ui.equalizer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles drag gestures on the vertical glass slider.
 *
 * - onDragStart: marks the thumb as pressed, animates its scale up and
 *   reports the value at the touch point.
 * - onDrag: converts pointer Y to a normalized 0.0-1.0 value (top = 1,
 *   bottom = 0) and invokes [onValueChange].
 * - onDragEnd / onDragCancel: releases the pressed state and animates
 *   scale back to 1.0.
 */
internal class GlassSliderDragHandler(
    private val coroutineScope: CoroutineScope,
    private val thumbSize: Float,
    private val onValueChange: (Float) -> Unit,
    private val isPressed: MutableState<Boolean>,
    private val thumbScale: Animatable<Float, AnimationVector1D>
) {

    /**
     * The value mapping subtracts half the thumb from Y and divides by the track length excluding
     * one thumb, so the thumb centre spans the full range. Example: height 200, thumb 40, touch at
     * y 60 gives 1 - 40/160 = 0.75. Touches beyond either end clamp to 0 or 1.
     */
    suspend fun PointerInputScope.invoke() {
        // Pressed state and scale are reset on both end and cancel, so an interrupted drag never
        // leaves the thumb enlarged. Start also reports a value, so a press without movement still
        // moves the thumb.
        detectDragGestures(
            onDragStart = { offset ->
                updatePressedState(isPressed, true)
                coroutineScope.launch { thumbScale.animateTo(1.2f) }
                val newValue =
                    (1f -
                            (offset.y - thumbSize / 2f) /
                                (size.height - thumbSize)
                    ).coerceIn(0f, 1f)
                onValueChange(newValue)
            },
            onDragEnd = {
                updatePressedState(isPressed, false)
                coroutineScope.launch { thumbScale.animateTo(1f) }
            },
            onDragCancel = {
                updatePressedState(isPressed, false)
                coroutineScope.launch { thumbScale.animateTo(1f) }
            },
            onDrag = { change, _ ->
                val newValue =
                    (1f -
                            (change.position.y - thumbSize / 2f) /
                                (size.height - thumbSize)
                    ).coerceIn(0f, 1f)
                onValueChange(newValue)
            }
        )
    }
}

/** Writes the thumb's pressed flag (the slider's `isPressed` state). */
private fun updatePressedState(state: MutableState<Boolean>, pressed: Boolean) {
    state.value = pressed
}
