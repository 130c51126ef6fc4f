package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melnerel.radio.model.AudioBookModel

/**
 * One row of the My Books list. title is the list's title; the rows themselves show only the book.
 */
class BookListItemContent(
    private val onSelect: (AudioBookModel) -> Unit,
    private val booksState: State<MyBooksState>,
    @Suppress("unused") private val title: String,
) {
    /**
     * Each call reads the books list through the state, so this row recomposes when the list
     * changes.
     */
    @Composable
    fun drawBookItem(scope: LazyItemScope, index: Int) {
        // Reads the state at composition; index must be within the current books list or this
        // throws.
        val book = booksState.value.books[index]
        // Keyed on the callback and book so the row keeps the same click lambda until either
        // changes.
        val onClick = remember(onSelect, book) {
            { onSelect(book) }
        }
        // Same row padding as the genre list: 3 dp across and 4 dp down.
        renderBookListItem(
            book = book,
            onClick = onClick,
            modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp),
        )
    }
}
