/*
 * Renders one row of a paged audiobook list by index, passing the loaded book, the accent colour
 * and a click callback bound to that book to audioBookItemBridge.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.model.AudioBookModel

internal class AudioBookItem(
    private val items: LazyPagingItems<AudioBookModel>,
    private val accent: Color,
    private val onItemClick: (AudioBookModel) -> Unit
) {

    @Composable
    fun LazyItemScope.Content(index: Int) {
        // LazyPagingItems returns null for an entry that is not loaded yet; such a row emits
        // nothing.
        items[index]?.let { audioBook ->
            audioBookItemBridge(audioBook = audioBook, accent = accent, onClick = { onItemClick(audioBook) })
        }
    }
}
