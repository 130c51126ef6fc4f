/*
 * Renders one channel row of a paged TV list. The row is marked as a favorite when its id is in
 * the shared favorite set. Row clicks go to the given callback, favorite toggles go to the tab
 * view model, and menu taps send a TvReport event for the channel.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems

import com.melnerel.radio.model.TvChannelModel
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.main.compose.tabs.TvChannelListItem
import com.melnerel.radio.ui.main.compose.tabs.TvTabViewModel

internal class TvSearchItemContent(
    private val items: LazyPagingItems<TvChannelModel>,
    private val onChannelClick: (TvChannelModel) -> Unit,
    private val tabViewModel: TvTabViewModel,
    private val onAction: (MainEvent) -> Unit,
    private val themeColor: Color,
    private val selectable: Boolean,
    private val favoriteIds: State<Set<Long>>,
) {
    @Composable
    fun LazyItemScope.ChannelItem(index: Int) {
        // Indexing LazyPagingItems tells the pager this position was reached and gives null for an
        // item not loaded yet, in which case the row draws nothing.
        val channel = items[index] ?: return
        // favoriteIds is read during composition, so a change to the favorite set recomposes the
        // row with the new favorite state; isLoading is always false here.
        TvChannelListItem(
            channel = channel,
            isFavorite = favoriteIds.toChannelIdSet().contains(channel.id),
            onClick = { onChannelClick(channel) },
            onFavoriteClick = { tabViewModel.toggleFavorite(channel) },
            onMenuClick = { onAction(MainEvent.TvReport(channel)) },
            themeColor = themeColor,
            isLoading = false,
            modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp),
        )
    }

    private fun State<Set<Long>>.toChannelIdSet(): Set<Long> = value
}
