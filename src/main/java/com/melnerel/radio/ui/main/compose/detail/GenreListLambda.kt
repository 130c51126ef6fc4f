/*
 * Shows paged genres in a full-size lazy column: one row for every slot the paging items report,
 * then one load-state footer row. The caller owns the scroll state, the click callback and the
 * extra bottom padding. The extra padding is added to the fixed 8 dp bottom inset, so a
 * bottomPadding of 56 dp gives 64 dp.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.model.GenreModel

class GenreListLambda(
    private val state: LazyListState,
    private val bottomPadding: Dp,
    private val genres: LazyPagingItems<GenreModel>,
    private val onGenreClick: (GenreModel) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        renderContent()
    }

    @Composable
    private fun renderContent() {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
            contentPadding = PaddingValues(start = 3.dp, top = 8.dp, end = 3.dp, bottom = 8.dp + bottomPadding),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            content = remember(genres, onGenreClick) {
                {
                    // The content lambda is remembered per genres and onGenreClick, so a new one
                    // is built only when either of them changes.
                    populateGenreItems(genres, onGenreClick, this)
                }
            },
        )
    }

    private companion object {
        private fun populateGenreItems(
            genres: LazyPagingItems<GenreModel>,
            onGenreClick: (GenreModel) -> Unit,
            scope: LazyListScope,
        ) {
            // A key is the genre id once the item at that index is loaded, and the index itself
            // while it is still null; for example, an unloaded slot 5 gets key 5. Each row hands
            // the paging items, the click callback and its index to the nested item renderer.
            scope.items(
                count = genres.itemCount,
                key = { index -> genres[index]?.id ?: index },
            ) { index ->
                NestedGenreItemContent(genres, onGenreClick).renderGenre(this, index)
            }
            // The footer row is added after every genre row, even when itemCount is zero.
            scope.item {
                NestedGenreLoadStateFooter(genres).renderFooter(this)
            }
        }
    }
}
