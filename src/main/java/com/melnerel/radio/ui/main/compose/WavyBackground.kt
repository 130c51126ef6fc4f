/*
 * Paints backgroundColor over the full size, fills the area from the top edge down to a
 * sine-shaped edge in waveColor, then composes the caller's content on top in one Box.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import kotlin.math.PI
import kotlin.math.sin

@Composable
fun WavyBackground(
    waveColor: Color,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    amplitude: Float = 60f,
    frequency: Float = 2f,
    heightFraction: Float = 0.45f,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(modifier = modifier.fillMaxSize()) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val w = size.width
            val waveBaseY = size.height * heightFraction

            // Fill background (visible below the wave)
            drawRect(color = backgroundColor, topLeft = Offset.Zero, size = size)

            // Draw wave filling from the top of the canvas down to the wave baseline.
            val path = Path()
            path.moveTo(0f, 0f)
            path.lineTo(w, 0f)
            path.lineTo(w, waveBaseY)

            val steps = 200
            // Traced right to left from the top-right corner; at default frequency 2 the angle
            // runs 4π down to 0, so two full waves span the width.
            for (i in steps downTo 0) {
                val x = i * w / steps
                // Canvas y grows downward: on a 1000 px tall canvas with defaults the edge swings
                // between 390 and 510.
                val y = waveBaseY + amplitude * sin((frequency * 2 * PI * i / steps).toFloat())
                path.lineTo(x, y)
            }
            path.close()

            drawPath(path, color = waveColor)
        }
        content()
    }
}
