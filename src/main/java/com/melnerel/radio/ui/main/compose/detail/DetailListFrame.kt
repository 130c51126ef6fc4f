package com.melnerel.radio.ui.main.compose.detail

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * Frame of the list detail screens: the section title bar (close, optional refresh, title,
 * optional back), a progress bar while [loading], and the list below, which gets the rest of the
 * height. System back goes to [onClose], as on the book collection screens.
 */
@Composable
internal fun DetailListFrame(
    title: String,
    onClose: () -> Unit,
    isTv: Boolean,
    onBack: (() -> Unit)?,
    onRefresh: (() -> Unit)?,
    loading: Boolean,
    content: @Composable () -> Unit,
) {
    // Registered before the content, so a BackHandler in the content takes priority over this one
    // while it is enabled.
    BackHandler(onBack = onClose)
    val colors = AppTheme.colors
    // The status bar inset is applied here, so the header starts below the status bar and nothing
    // in the content has to add it again.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .windowInsetsPadding(WindowInsets.statusBars),
        color = colors.background,
    ) {
        // With 12.dp at the sides, 8.dp top and bottom and 8.dp between the header, the bar and
        // the list.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The progress bar comes right under the header and pushes the list down only while
            // loading is true.
            SectionHeader(title, onClose, isTv, onBack, onRefresh, null)
            if (loading) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
            // weight(1f) gives the list all the height left after the header and the bar, so a
            // lazy list inside gets a bounded height.
            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                content()
            }
        }
    }
}

/**
 * Footer rows of a paged list: a spinner while the next page loads, the error of a failed first
 * load, or the empty hint once a finished first load brought nothing.
 */
internal fun <T : Any> LazyListScope.pagingFooter(items: LazyPagingItems<T>) {
    val loadState = items.loadState
    // At most one footer row is added, and the checks run in this order: a next-page spinner wins
    // over a first-load error, and the error wins over the empty hint.
    when {
        loadState.append is LoadState.Loading -> item(content = ProgressLambda.instance)
        loadState.refresh is LoadState.Error -> item {
            // An error with no message shows the generic load failure text instead.
            val message = (loadState.refresh as LoadState.Error).error.message
            ErrorTextItem(message ?: stringResource(R.string.failure_to_load)).renderErrorText(this)
        }
        // An error on append, with refresh not in error, adds no footer row.
        loadState.refresh is LoadState.NotLoading && items.itemCount == 0 -> item { EmptyHint() }
    }
}
