/*
 * Renders one row of a paged TV channel list inside a lazy list. The caller supplies the paging
 * items, callbacks, colour and selection state once, then calls ChannelItem for each index. Each
 * row resolves its channel, checks the shared selectedIds set and passes stable click lambdas to
 * TvChannelListItem.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.model.TvChannelModel
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.main.compose.tabs.TvChannelListItem
import com.melnerel.radio.ui.main.compose.tabs.TvTabViewModel

/**
 * LazyColumn items 块：渲染 paged channel 列表项，处理点击、收藏切换、举报操作。
 *
 * onClick → onChannelClick(item)
 * onToggleFavorite → viewModel.toggleFavorite(item)
 * onReport → onEvent(MainEvent.TvReport(item))
 *
 * selectedIds：channel id 集合，包含当前项的 id 时 isPlaying 为 true。
 */
class GenreChannelItems(
    private val items: LazyPagingItems<TvChannelModel>,
    private val onChannelClick: (TvChannelModel) -> Unit,
    private val viewModel: TvTabViewModel,
    private val onEvent: (MainEvent) -> Unit,
    private val color: Color,
    private val showDivider: Boolean,
    private val selectedIds: State<Set<Long>>
) {

    @Composable
    fun LazyItemScope.ChannelItem(index: Int) {
        // Indexing LazyPagingItems also tells paging that this position was accessed, so more
        // pages can load. A null placeholder, for a page not loaded yet, leaves the slot empty
        // instead of drawing a row.
        val channel = items[index] ?: return

        // Reading the State here subscribes this item, so it recomposes whenever the selected set
        // is replaced.
        val isPlaying = selectedIds.value.contains(channel.id)

        // Because the lambda is keyed on both the callback and the channel, it keeps the same
        // instance across recompositions. It is rebuilt only when this index shows a different
        // channel. The two handlers below follow the same rule.
        val onClick = remember(onChannelClick, channel) {
            { onChannelClick(channel) }
        }

        val onToggleFavorite: () -> Unit = remember(viewModel, channel) {
            { viewModel.toggleFavorite(channel) }
        }

        val onReport = remember(onEvent, channel) {
            { onEvent(MainEvent.TvReport(channel)) }
        }

        TvChannelListItem(
            channel = channel,
            isFavorite = isPlaying,
            onClick = onClick,
            onFavoriteClick = onToggleFavorite,
            onMenuClick = onReport,
            themeColor = color,
            isLoading = false,
            modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp)
        )
    }
}
