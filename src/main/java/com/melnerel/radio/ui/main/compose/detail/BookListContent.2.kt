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
import androidx.compose.ui.unit.dp
import com.melnerel.radio.model.AudioBookModel

class BookListContent(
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
        // The row count is read from the state on every recomposition, so key and content lambdas
        // index the same snapshot of books.
        scope.items(
            count = readMyBooksState(state).books.size,
            key = { index -> itemKey(state, index) },
            itemContent = { index ->
                BookListItemContent(onSelect, state, title).drawBookItem(this, index)
            },
        )

        // Empty-state content once loading has finished without any books
        if (readMyBooksState(state).books.isEmpty() && !readMyBooksState(state).isLoading) {
            // Shown only when there are no books and loading is done, so the footer never shows
            // during the first load.
            scope.item(
                content = BookDetailLambdas.instance.footerTextLambda,
            )
        }
    }

    /**
     * Keys come from each book's id, so ids must be unique within the list; Compose rejects
     * duplicate keys, and stable ids let rows keep their state when the list reorders.
     */
    private fun itemKey(state: State<MyBooksState>, index: Int): Any = readMyBooksState(state).books[index].id
}
