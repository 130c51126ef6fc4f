/*
 * Renders one row of a paged channel list. It reads the channel at a position from the paging
 * items and draws either a full channel entry or a placeholder row. The entry is wired to this
 * object's click callbacks, favorite set, theme color and loading flag.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.model.TvChannelModel

internal class ChannelPagingItem(
    private val items: LazyPagingItems<TvChannelModel>,
    private val favoriteIds: Set<Long>,
    private val onFavoriteClick: (TvChannelModel) -> Unit,
    private val onClick: (TvChannelModel) -> Unit,
    private val onMenuClick: (TvChannelModel) -> Unit,
    private val color: Color,
    private val isLoading: Boolean
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // Indexing the paging items also tells Paging that this position was accessed, which can
        // start loading more data. The result is null while that slot is still unloaded.
        val channel = items[index]
        if (channel != null) {
            TvChannelListItem(
                channel = channel,
                isFavorite = favoriteIds.contains(channel.id),
                onFavoriteClick = { onFavoriteClick(channel) },
                onClick = { onClick(channel) },
                onMenuClick = { onMenuClick(channel) },
                themeColor = color,
                isLoading = isLoading,
                modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp)
            )
        } else {
            // Item not loaded yet: show a placeholder row
            showChannelPlaceholder(
                themeColor = color,
                modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp)
            )
        }
    }
}
