/*
 * Chooses the footer content for a nested, paged genre list from its load state: a full-width
 * centered progress indicator while appending, otherwise the refresh error text in the error
 * color. Append loading is checked before a refresh error, and any other combination of states
 * renders no footer at all.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.model.GenreModel

internal class NestedGenreLoadStateFooter(
    private val items: LazyPagingItems<GenreModel>,
) {
    @Composable
    fun renderFooter(groupScope: LazyItemScope) = with(groupScope) {
        when {
            items.loadState.append is LoadState.Loading -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator()
                }
            }

            items.loadState.refresh is LoadState.Error -> {
                // The explicit cast repeats the branch condition, since the compiler cannot
                // smart-cast a property of another class.
                val error = items.loadState.refresh as LoadState.Error
                // A missing error message falls back to an empty string instead of any default
                // text.
                Text(
                    text = error.error.message ?: "",
                    modifier = Modifier.padding(16.dp),
                    color = MaterialTheme.colorScheme.error,
                )
            }
        }
    }
}
