package com.melnerel.radio.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Item content for the program list: draws the program at [index]. */
class ItemContent(private val items: List<EpgProgram>) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // Throws for an out-of-range index; the scope is unused.
        val program = items[index]
        programItem(program)
    }
}
