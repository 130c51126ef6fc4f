/*
 * Shows the footer of a paged model list according to its Paging load state: a loading indicator
 * during refresh, a small spinner while more pages are appended, or an error indicator.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.melnerel.radio.model.PlayableModel

/**
 * Footer for paging lists showing loading/error states.
 */
class PagingFooterItem(
    private val items: LazyPagingItems<PlayableModel>
) {
    @Composable
    fun LazyItemScope.renderLoadState() {
        val loadState = items.loadState
        // Branches are checked in order, so a refresh in progress wins over an append and any
        // loading wins over errors; when nothing matches, for example both states NotLoading,
        // nothing is drawn.
        when {
            loadState.refresh is LoadState.Loading -> LoadingIndicator()
            loadState.append is LoadState.Loading -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp))
                }
            }

            loadState.refresh is LoadState.Error -> ErrorIndicator()
            loadState.append is LoadState.Error -> ErrorIndicator()
        }
    }
}
