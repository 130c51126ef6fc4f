/*
 * Builds two vertical book lists. BookListContent feeds a paged source into a LazyColumn, with one
 * BookItemContent row per index followed by a single LoadStateFooter item, and takes its scroll
 * position from the caller's LazyListState. MyBooksListContent instead reads a MyBooksState held
 * in a State. It draws those books, plus an end-of-list text when loading has finished with none.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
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
        items(
            count = items.itemCount,
            key = { index -> items[index]?.id ?: index }
        ) { index ->
            BookItemContent(items, onBookClick).apply {
                BookItem(index)
            }
        }

        // The footer item is always appended after the rows, even when its load state leaves it
        // drawing nothing.
        item {
            LoadStateFooter(items).apply {
                LoadStateFooter()
            }
        }
    }
}

/**
 * My Books list: the books of the state, with an end-of-list text once loading has finished
 * without any books.
 */
class MyBooksListContent(
    private val listState: LazyListState,
    private val bookState: State<MyBooksState>,
    private val onSelect: (AudioBookModel) -> Unit,
    private val title: String,
) {
    @Composable
    fun Content() {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 4.dp),
            reverseLayout = false,
            verticalArrangement = Arrangement.spacedBy(6.dp),
            content = {
                populateItems(bookState, onSelect, title, this)
            },
        )
    }

    private fun populateItems(
        state: State<MyBooksState>,
        onSelect: (AudioBookModel) -> Unit,
        title: String,
        scope: LazyListScope,
    ) {
        // Count, keys and the empty check all read bookState.value inside the list content, so a
        // new MyBooksState rebuilds the items, and itemKey is only asked for indexes below that
        // count.
        scope.items(
            count = readMyBooksState(state).books.size,
            key = { index -> itemKey(state, index) },
            itemContent = { index ->
                BookListItemContent(onSelect, state, title).drawBookItem(this, index)
            },
        )

        // Empty-state content once loading has finished without any books
        if (readMyBooksState(state).books.isEmpty() && !readMyBooksState(state).isLoading) {
            scope.item(
                content = BookDetailLambdas.footerTextLambda,
            )
        }
    }

    private fun itemKey(state: State<MyBooksState>, index: Int): Any = readMyBooksState(state).books[index].id

    private fun readMyBooksState(state: State<MyBooksState>): MyBooksState = state.value
}
