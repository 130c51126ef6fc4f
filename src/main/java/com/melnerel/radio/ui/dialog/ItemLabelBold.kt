/*
 * Draws the text in bold at 14sp, centred in a box that fills the parent's height with 20dp
 * horizontal padding. The BoxScope receiver means it can only be called inside another Box's
 * content.
 */
package com.melnerel.radio.ui.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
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

class ItemLabelBold(private val text: String, private val color: Color) {
    @Composable
    fun BoxScope.DrawSelectedItemText() {
        // No width modifier is set, so the box wraps the text width and the padding adds 20dp on
        // each side.
        Box(modifier = Modifier.fillMaxHeight().padding(horizontal = 20.dp), contentAlignment = Alignment.Center) {
            Text(text = text, color = color, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }
}
