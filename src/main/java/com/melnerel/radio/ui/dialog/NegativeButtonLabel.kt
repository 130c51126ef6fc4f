/*
 * Draws the negative button's label: the text in the secondary color at medium weight, centered
 * over the full button height with 20 dp of padding on each side. It handles no clicks; the
 * enclosing NeumorphicBox in DialogContent takes the tap.
 */
package com.melnerel.radio.ui.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class NegativeButtonLabel(
    private val text: String,
    private val textSecondary: Color
) {
    @Composable
    fun Content() {
        // fillMaxHeight takes the 44 dp height set on the button, and because the button wraps
        // this Box's width, the horizontal padding sets the gap between the text and the button's
        // edges.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 20.dp),
            contentAlignment = Alignment.Center
        ) {
            // Medium weight and the secondary color make this label look quieter than the bold
            // accent-colored positive label.
            Text(
                text = text,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = textSecondary
            )
        }
    }
}
