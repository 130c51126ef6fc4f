/*
 * Picks a single paging status row for a lazy list from the current load states of the podcast
 * items. Loading takes precedence over errors, and refresh takes precedence over append. When no
 * state is loading or failed, nothing is drawn.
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
import com.melnerel.radio.itunes.model.PodCastModel

/**
 * Renders the loading / error indicators for Paging load states.
 */
internal class LoadStateItem(
    private val items: LazyPagingItems<PodCastModel>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        items.apply {
            // The branch order sets the priority. For example, if refresh is Loading while append
            // is Error, only the full loading indicator shows. Errors appear only once neither
            // load is in progress.
            when {
                loadState.refresh is LoadState.Loading -> {
                    LoadingIndicator()
                }

                // An append in progress shows a small 24 dp spinner, padded in a full-width row.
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

                loadState.refresh is LoadState.Error -> {
                    ErrorIndicator()
                }

                loadState.append is LoadState.Error -> {
                    ErrorIndicator()
                }
            }
        }
    }
}
