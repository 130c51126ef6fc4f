/*
 * Renders one row of a lazy list of TV favorite channels from its index. It looks up the channel
 * and checks its id against the favorite id set held in the State. It then builds remembered
 * click, remove and edit actions and passes them, with the row color and highlight flag, to
 * TvFavoriteChannelItem. The index must be valid for items, or the lookup throws.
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

import com.melnerel.radio.model.TvChannelModel
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.main.compose.tabs.TvTabViewModel

internal class TvFavoriteListItemContent(
    private val items: List<TvChannelModel>,
    private val onChannelClick: (TvChannelModel) -> Unit,
    private val tabViewModel: TvTabViewModel,
    private val onEdit: (MainEvent) -> Unit,
    private val color: Color,
    private val highlighted: Boolean,
    private val favoriteIds: State<Set<Long>>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    private fun ListItem(
        contentScope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        // Reading the State's value during composition makes this row recompose whenever the
        // favorite id set is replaced. Then the icon follows toggles made through the remove
        // action.
        val isFavorite = favoriteIds.getFavoriteIdSet().contains(item.id)
        // Each action is remembered with its callback and the item as keys. The same action object
        // is reused across recompositions until one of those keys changes, at which point a fresh
        // action is built for the new pair.
        val onClick = remember(onChannelClick, item) {
            TvFavoriteClickAction(onChannelClick, item)
        }
        val onRemove = remember(tabViewModel, item) {
            TvFavoriteRemoveAction(tabViewModel, item)
        }
        val onTvEdit = remember(onEdit, item) {
            TvFavoriteEditAction(onEdit, item)
        }
        TvFavoriteChannelItem(
            model = item,
            isFavorite = isFavorite,
            onCardClick = onClick,
            onButtonClick = onRemove,
            onAction = onTvEdit,
            backgroundColor = color,
            isTv = highlighted,
            modifier = Modifier
                .padding(horizontal = 3.dp, vertical = 4.dp)
        )
    }

    /**
     * Reads the current value of the State, which registers the read with Compose.
     */
    private fun State<Set<Long>>.getFavoriteIdSet(): Set<Long> = value

    @Composable
    override fun invoke(
        contentScope: LazyItemScope,
        index: Int
    ) {
        ListItem(contentScope, index)
    }
}
