package com.melnerel.radio.ui.equalizer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Draws an option label of the preset selector, using [activeColor] when
 * [index] is the selected one and [inactiveColor] otherwise.
 */
@Composable
internal fun LabelContent(
    freq: String,
    index: Int,
    selectedIndex: Int,
    activeColor: ULong,
    inactiveColor: ULong
) {
    // Only an exact index match is treated as selected; any other value, including an out-of-range
    // selectedIndex, draws every label inactive.
    Text(
        text = freq,
        color = if (index == selectedIndex) Color(activeColor) else Color(inactiveColor)
    )
}
