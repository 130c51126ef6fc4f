/*
 * Holds a composable lambda and draws it, unchanged, as the body of a lazy-list item.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ItemSlotWrapper(
    private val content: @Composable () -> Unit
) {
    @Composable
    fun drawItemSlot(item: LazyItemScope) {
        content()
    }
}
