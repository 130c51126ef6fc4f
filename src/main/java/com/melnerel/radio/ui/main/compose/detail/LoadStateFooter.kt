/*
 * Draws the trailing status item of a paged book list from the paging load state. It shows a small
 * centered spinner while the next page is appending, or an error-colored failure text when the
 * refresh has failed.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.R
import com.melnerel.radio.model.AudioBookModel

class LoadStateFooter(
    private val items: LazyPagingItems<AudioBookModel>
) {

    @Composable
    fun LazyItemScope.LoadStateFooter() {
        // Branches are tried in order, so an append in progress wins over a refresh error; in any
        // other state, including NotLoading or an append error, the item draws nothing.
        when {
            items.loadState.append is LoadState.Loading -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp)
                    )
                }
            }

            // This uses 24dp padding against the spinner's 16dp, so the message sits further from
            // the rows above it.
            items.loadState.refresh is LoadState.Error -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.failure_to_load),
                        color = MaterialTheme.colorScheme.error
                    )
                }
            }
        }
    }
}
