/*
 * Shows a status item for a paged book list based on its load state. It draws a loading indicator
 * during refresh, a small spinner while the next page is appended, and an error item with retry
 * when refresh failed.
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
import com.melnerel.radio.model.AudioBookModel

/**
 * 分页加载状态提示项内容
 */
@Composable
internal fun LazyItemScope.LoadStateItemContent(
    books: LazyPagingItems<AudioBookModel>
) {
    books.apply {
        // Branches are checked in order, so a refresh in progress wins over an append. Append
        // errors and idle states draw nothing.
        when {
            loadState.refresh is LoadState.Loading -> {
                LoadingIndicator()
            }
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
                ErrorIndicator(onClick = { retryLoad(books) })
            }
        }
    }
}

/**
 * 重试加载
 */
private fun retryLoad(books: LazyPagingItems<AudioBookModel>) {
    // Asks the paging items to retry their failed loads.
    books.retry()
}
