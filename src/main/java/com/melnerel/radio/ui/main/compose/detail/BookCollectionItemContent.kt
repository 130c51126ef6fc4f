/*
 * Renders one row of a paged book list: it reads the book at the given index from the paging items
 * and, when it is present, draws it through renderBookListItem with fixed padding, passing its
 * click on to onBookClick.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.model.AudioBookModel

/**
 * 书籍条目内容
 */
class BookCollectionItemContent(
    private val items: LazyPagingItems<AudioBookModel>,
    private val onBookClick: (AudioBookModel) -> Unit
) {

    @Composable
    fun LazyItemScope.BookItem(index: Int) {
        val book = items[index]
        // A null entry is a placeholder whose page has not loaded yet, so that slot draws nothing.
        if (book != null) {
            renderBookListItem(
                book = book,
                onClick = { clickBook(book) },
                modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp)
            )
        }
    }

    private fun clickBook(book: AudioBookModel) {
        onBookClick.invoke(book)
    }
}
