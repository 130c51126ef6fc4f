/*
 * Builds the scrolling genre list for the book search home screen: a header row, a section row
 * whose action opens all genres, then a spacer and one row per genre when the home state holds
 * any. Genres are read from the shared home state during composition, so a new genre list
 * recomposes the column. Scroll position lives in the caller's listState, not in this class.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melnerel.radio.model.GenreModel

/**
 * List content of the book search home screen.
 */
internal class GenreListContent(
    private val state: androidx.compose.runtime.State<BookSearchHomeState>,
    private val accent: Color,
    private val contentPadding: Dp,
    private val listState: LazyListState,
    private val onGenreClick: (GenreModel) -> Unit,
    private val onBackClick: () -> Unit,
    private val onNavigateToAllGenres: () -> Unit
) {

    @Composable
    fun Content() {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(
                start = 0.dp,
                top = 4.dp,
                end = 0.dp,
                bottom = 8.dp + contentPadding
            ),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item { with(HeaderItemContent(onBackClick, accent)) { HeaderContent() } }

            item {
                with(
                    SectionItemContent(
                        onNavigateToAllGenres,
                        accent
                    )
                ) { SectionContent() }
            }

            // With no genres only the header and section rows appear, with no spacer after them.
            if (readHomeState(state).genres.isNotEmpty()) {
                item {
                    Spacer(modifier = Modifier.height(4.dp))
                }

                val genres = readHomeState(state).genres
                // Keys are genre ids, so rows keep their identity when the list changes order;
                // duplicate ids make LazyColumn throw.
                items(
                    count = genres.size,
                    key = { index -> genres[index].id }
                ) { index ->
                    with(GenreItemContent(genres, onGenreClick, accent)) { GenreItem(index) }
                }
            }
        }
    }

    /**
     * Reading value inside a composable ties the caller's recomposition to changes of this state.
     */
    private fun readHomeState(state: androidx.compose.runtime.State<BookSearchHomeState>): BookSearchHomeState = state.value
}
