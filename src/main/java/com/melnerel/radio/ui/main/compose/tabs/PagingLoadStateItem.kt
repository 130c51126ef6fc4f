/*
 * Draws a loading spinner as a list item, chosen from the paging load state of the channel items,
 * and draws nothing in any other state.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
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
import com.melnerel.radio.model.TvChannelModel

internal class PagingLoadStateItem(
    private val items: LazyPagingItems<TvChannelModel>
) {
    @Composable
    fun renderItem(scope: LazyItemScope) {
        val state = items.loadState
        // Refresh is checked first, so a full reload shows the large spinner even if an append is
        // also loading. For example, refresh Loading with append Loading gives the full-size
        // centered spinner.
        when {
            state.refresh is LoadState.Loading -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }
            // An append load fetches more data at the end of the list, so a smaller 24 dp spinner
            // is drawn in a full-width row.
            state.append is LoadState.Loading -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp))
                }
            }
            else -> {}
        }
    }
}
