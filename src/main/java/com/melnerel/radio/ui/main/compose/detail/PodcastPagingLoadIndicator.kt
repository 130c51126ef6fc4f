package com.melnerel.radio.ui.main.compose.detail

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
 * Renders a loading indicator based on Paging [LoadState].
 *
 * Shows a centred indicator while the initial page is loading, a compact
 * 24dp indicator while further pages are appended, and nothing otherwise.
 *
 * @param items The [LazyPagingItems] whose [loadState][LazyPagingItems.loadState] drives the indicator.
 */
class PodcastPagingLoadIndicator(
    private val items: LazyPagingItems<PodCastModel>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    private fun renderLoadIndicator(scope: LazyItemScope): Unit = with(scope) {
        val loadState = items.loadState
        when {
            // Refresh is checked before append, so when both are loading only the large initial
            // indicator shows; swapping the order would show the compact one during a full reload.
            loadState.refresh is LoadState.Loading -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }
            // Reached only when refresh is not loading; NotLoading and Error states for both fall
            // through and emit nothing.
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
        }
    }

    /**
     * Implementing the composable function type lets an instance be passed directly as an item
     * content lambda; the call just forwards the receiver scope.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        renderLoadIndicator(scope)
    }
}
