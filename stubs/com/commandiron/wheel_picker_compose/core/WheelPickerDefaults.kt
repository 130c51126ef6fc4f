// A small replacement for the commandiron WheelPickerCompose defaults (the library is not served
// here): the look of the band that marks the selected row.
package com.commandiron.wheel_picker_compose.core

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

class SelectorProperties(
    val enabled: Boolean,
    val shape: Shape,
    val color: Color,
    val border: BorderStroke?
)

object WheelPickerDefaults {
    /**
     * Every argument is required here; the library's has defaults.
     */
    fun selectorProperties(
        enabled: Boolean,
        shape: Shape,
        color: Color,
        border: BorderStroke?
    ): SelectorProperties = SelectorProperties(enabled, shape, color, border)
}
