/*
 * Renders one genre's paged audio-book list as a single lazy column built by GenreList. The column
 * holds a fixed header item, then one row per paging item, then a footer that shows a spinner
 * while more pages load or an error message after a failed refresh. The list state, view model,
 * genre state and click callback come in at construction and are passed straight through to the
 * header and row composables.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.melnerel.radio.R
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.model.AudioBookModel

/**
 * Pager 列表容器，包含搜索头、书籍项和加载状态。
 */
internal class BookGenreListContent(
    private val listState: LazyListState,
    private val extraBottomPadding: Float,
    private val genreState: State<BookGenreState>,
    private val viewModel: BookGenreViewModel,
    private val items: LazyPagingItems<AudioBookModel>,
    private val onItemClick: (AudioBookModel) -> Unit,
) {

    /**
     * 渲染分类书籍列表。
     */
    @Composable
    fun GenreList() {
        // Bottom padding is 8 dp plus extraBottomPadding taken as dp; for example 56f gives 64 dp
        // below the last item.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(
                start = 0.dp,
                top = 8.dp,
                end = 0.dp,
                bottom = 8.dp + extraBottomPadding.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(0.dp),
        ) {
            populateList(items, viewModel, genreState, onItemClick, this)
        }
    }

    /**
     * 向 LazyColumn 注入搜索头、书籍列表和加载/错误状态。
     */
    private fun populateList(
        items: LazyPagingItems<AudioBookModel>,
        model: BookGenreViewModel,
        state: State<BookGenreState>,
        onItemClick: (AudioBookModel) -> Unit,
        lazyColumn: LazyListScope,
    ) {
        // The header has a fixed key, so it keeps its identity across recompositions while paged
        // rows change below it.
        lazyColumn.item(key = "genre_search") {
            BookGenreHeaderItem(model, state)
        }
        // Each row is keyed through itemKey, so loaded books keep a stable identity when pages are
        // appended or reloaded.
        lazyColumn.items(
            count = items.itemCount,
            key = { index -> items.itemKey(index) },
        ) {
            BookGenreBookItem(items, onItemClick, it)
        }
        lazyColumn.item {
            // Append loading is checked first, so if an append is running and a refresh has also
            // failed, only the spinner shows; if neither holds, the footer item renders nothing.
            if (items.loadState.append is LoadState.Loading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp))
                }
            } else if (items.loadState.refresh is LoadState.Error) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.error),
                        color = MaterialTheme.colorScheme.error,
                    )
                }
            }
        }
    }

    /**
     * 为 Paging 项生成稳定 ID 键。
     */
    private fun LazyPagingItems<AudioBookModel>.itemKey(index: Int): Any {
        // Reading through get also tells the pager that this index was accessed, which can trigger
        // loading of further pages; a null model, such as a slot not yet loaded, falls back to its
        // index as the key.
        val model: AbstractModel? = get(index)
        return if (model != null) model.id else index
    }
}
