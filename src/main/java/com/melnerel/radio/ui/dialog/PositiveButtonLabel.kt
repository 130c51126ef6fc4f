/*
 * Draws the positive button's label: bold text in the accent color, centered in a Box that fills
 * the button's height and keeps 20 dp of padding on each side. Its layout matches
 * NegativeButtonLabel, so both buttons get the same height and inner spacing and differ only in
 * weight and color.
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

/**
 * Holds only the text and the accent color resolved by MessageConfirmDialogCompose.
 */
internal class PositiveButtonLabel(
    private val text: String,
    private val accent: Color
) {
    @Composable
    fun Content() {
        // fillMaxHeight fills the 44 dp button, and Alignment.Center keeps the text vertically
        // centered within it.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 20.dp),
            contentAlignment = Alignment.Center
        ) {
            // Bold weight in the accent color marks this as the main action.
            Text(
                text = text,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                color = accent
            )
        }
    }
}
