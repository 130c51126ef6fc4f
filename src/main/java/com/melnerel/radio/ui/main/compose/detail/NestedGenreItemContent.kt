/*
 * Draws one genre row of a paged list at a given index, with a click callback bound to that row's
 * genre.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.model.GenreModel

internal class NestedGenreItemContent(
    private val items: LazyPagingItems<GenreModel>,
    private val onGenreClick: (GenreModel) -> Unit,
) {
    @Composable
    fun renderGenre(groupScope: LazyItemScope, index: Int) = with(groupScope) {
        // Indexing LazyPagingItems also reports the access to paging, which may start loading
        // further pages; a null item, such as an unloaded placeholder, draws nothing.
        val item = items[index]
        item?.let {
            GenreItem(
                it,
                { onGenreClick(it) },
                Modifier.padding(horizontal = 3.dp, vertical = 4.dp),
            )
        }
    }
}
