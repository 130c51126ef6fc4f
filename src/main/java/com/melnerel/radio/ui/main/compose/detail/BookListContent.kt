package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.model.AudioBookModel

/**
 * 书籍列表
 */
class BookListContent(
    private val state: LazyListState,
    private val extraBottom: Dp,
    private val items: LazyPagingItems<AudioBookModel>,
    private val onBookClick: (AudioBookModel) -> Unit
) {

    @Composable
    fun Content() {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
            contentPadding = PaddingValues(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 8.dp + extraBottom),
            verticalArrangement = Arrangement.spacedBy(0.dp)
        ) {
            buildBookList(items, onBookClick)
        }
    }

    private fun LazyListScope.buildBookList(
        items: LazyPagingItems<AudioBookModel>,
        onBookClick: (AudioBookModel) -> Unit
    ) {
        // One row per paged slot, including unloaded placeholders, so the count matches what the
        // pager reports.
        items(
            count = items.itemCount,
            key = { index -> items[index]?.id ?: index }
        ) { index ->
            BookItemContent(items, onBookClick).apply {
                BookItem(index)
            }
        }

        // The footer is appended as one extra row after all books, so it sits at the bottom of the
        // scroll.
        item {
            LoadStateFooter(items).apply {
                LoadStateFooter()
            }
        }
    }
}
