/*
 * Renders one row of a plain radio list and serves as the lazy list's item content lambda. The
 * model at the index becomes a detail row, and selection is decided by comparing ids. Favorite
 * toggles replace the shared favoriteIds set with an updated copy before calling onFavoriteToggle.
 * Play passes the tab's history as the list.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.detail.showRadioDetail

/**
 * Renders a single radio row of a lazy list, highlighting the selected model
 * and keeping the set of favorite ids in sync.
 */
internal class RadioTabItemContent(
    private val items: List<PlayableModel>,
    private val selectedModel: PlayableModel?,
    private val onSelect: (PlayableModel, List<PlayableModel>) -> Unit,
    private val tabState: RadioTabUiState?,
    private val onFavoriteToggle: (PlayableModel, Boolean) -> Unit,
    private val onClick: (PlayableModel) -> Unit,
    private val refreshKey: Long,
    private val favoriteIds: MutableState<HashSet<Long>>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Indexes the plain list directly, so the index must be within the bounds of items; this
        // path has no placeholder.
        val model = items[index]
        // Selection is matched by id, so a null selectedModel leaves every row unselected.
        val isSelected = selectedModel != null && model.id == selectedModel.id
        // Play sends tabState's history, or an empty list when tabState is null, rather than
        // items.
        showRadioDetail(
            model = model,
            onPlayModel = { onSelect(model, tabState?.history ?: emptyList()) },
            onFavoriteToggle = { isFavorite ->
                val newSet = favoriteIds.value.toHashSet()
                if (isFavorite) newSet.add(model.id) else newSet.remove(model.id)
                favoriteIds.value = newSet
                onFavoriteToggle(model, isFavorite)
            },
            onClick = { onClick(model) },
            isSelected = isSelected,
            refreshKey = refreshKey,
            isFavorite = model.id in favoriteIds.value,
            modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp)
        )
    }
}
