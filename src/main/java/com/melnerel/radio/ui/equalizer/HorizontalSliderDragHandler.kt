/*
 * Turns drags along a horizontal slider track into values from 0 to 1 and animates the thumb's
 * scale as the drag starts and ends. The invoke extension registers callbacks with
 * detectDragGestures, and each one hands the constructor's state to a companion helper. Starting
 * or moving a drag maps the pointer's x position onto the track and reports it through
 * onValueChange. Starting, ending or cancelling a drag sets the shared isDragging flag and
 * launches a scale animation on the given coroutine scope.
 */
package com.melnerel.radio.ui.equalizer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HorizontalSliderDragHandler(
    private val coroutineScope: CoroutineScope,
    private val thumbWidth: Float,
    private val onValueChange: (Float) -> Unit,
    private val isDragging: MutableState<Boolean>,
    private val thumbScale: Animatable<Float, AnimationVector1D>,
) {
    /**
     * Must run inside a pointer-input block, because its receiver gives the element width used to
     * scale positions.
     */
    suspend fun PointerInputScope.invoke() {
        detectDragGestures(
            onDragStart = { offset ->
                handleDragStart(
                    coroutineScope = coroutineScope,
                    thumbWidth = thumbWidth,
                    scope = this,
                    onValueChange = onValueChange,
                    isDragging = isDragging,
                    thumbScale = thumbScale,
                    offset = offset,
                )
            },
            onDragEnd = { handleDragEnd(coroutineScope, isDragging, thumbScale) },
            onDragCancel = { handleDragCancel(coroutineScope, isDragging, thumbScale) },
            onDrag = { change, offset ->
                handleDrag(thumbWidth, this, onValueChange, change, offset)
            },
        )
    }

    companion object {
        private fun handleDragStart(
            coroutineScope: CoroutineScope,
            thumbWidth: Float,
            scope: PointerInputScope,
            onValueChange: (Float) -> Unit,
            isDragging: MutableState<Boolean>,
            thumbScale: Animatable<Float, AnimationVector1D>,
            offset: Offset,
        ) {
            updateToggleState(isDragging, true)

            // The gesture callbacks cannot suspend, so the scale-up runs in its own coroutine, and
            // the value update below does not wait for it.
            coroutineScope.launch {
                animateThumbScaleUp(thumbScale)
            }

            // The thumb centre travels from thumbWidth/2 to width minus thumbWidth/2, so x is
            // shifted by half a thumb and divided by that span. For example, with width 300 and
            // thumb 40, x 150 gives 130/260 = 0.5, and x 10 gives a negative value that is clamped
            // to 0.
            val newValue = (offset.x - (thumbWidth / 2)) / (scope.size.width - thumbWidth)
            onValueChange(newValue.coerceIn(0f, 1f))
        }

        private fun handleDragEnd(
            coroutineScope: CoroutineScope,
            isDragging: MutableState<Boolean>,
            thumbScale: Animatable<Float, AnimationVector1D>,
        ) {
            updateToggleState(isDragging, false)

            coroutineScope.launch {
                animateThumbScaleSettle(thumbScale)
            }
        }

        private fun handleDragCancel(
            coroutineScope: CoroutineScope,
            isDragging: MutableState<Boolean>,
            thumbScale: Animatable<Float, AnimationVector1D>,
        ) {
            // A cancelled drag returns the thumb to scale 1 with the default spring, not the
            // bouncy settle used by a normal end.
            updateToggleState(isDragging, false)

            coroutineScope.launch {
                thumbScale.animateTo(1f)
            }
        }

        private fun handleDrag(
            thumbWidth: Float,
            scope: PointerInputScope,
            onValueChange: (Float) -> Unit,
            change: PointerInputChange,
            offset: Offset,
        ) {
            // Maps the pointer's current position, not the drag delta, so the value follows the
            // finger, using the same formula as the drag start.
            val adjustedX = change.position.x - (thumbWidth / 2)
            val newValue = adjustedX / (scope.size.width - thumbWidth)
            onValueChange(newValue.coerceIn(0f, 1f))
        }
    }
}

/** Writes the slider's dragging flag (the `isDragging` state). */
private fun updateToggleState(state: MutableState<Boolean>, dragging: Boolean) {
    state.value = dragging
}
