/*
 * Renders one row of a paged radio list and serves as the lazy list's item content lambda. Each
 * call reads the model at the index from LazyPagingItems. A loaded model becomes a detail row
 * wired to the play, click and favorite callbacks, while a missing one becomes a placeholder.
 * Favorite state lives in the shared favoriteIds MutableState, and each toggle replaces it with an
 * updated copy before calling onFavoriteToggle.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.detail.showRadioDetail
import com.melnerel.radio.ui.main.compose.detail.showRadioDetailPlaceholder

/**
 * Paging-backed radio row: uses [LazyPagingItems.get] to access the item by index
 * and shows a placeholder while the item is not loaded yet.
 */
internal class RadioListItemContent(
    private val items: LazyPagingItems<PlayableModel>,
    private val selectedModel: PlayableModel?,
    private val onSelect: (PlayableModel, List<PlayableModel>) -> Unit,
    private val list: List<PlayableModel>,
    private val onFavoriteToggle: (PlayableModel, Boolean) -> Unit,
    private val onClick: (PlayableModel) -> Unit,
    private val refreshKey: Long,
    private val favoriteIds: MutableState<HashSet<Long>>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing LazyPagingItems returns null for a slot whose page is not loaded yet, and the
        // access can trigger that load.
        val model = items[index]
        if (model != null) {
            // Selection matches by id, so a different instance with the same id still counts as
            // selected; a null selectedModel selects no row.
            val isSelected = selectedModel != null && model.id == selectedModel.id
            showRadioDetail(
                model = model,
                onPlayModel = { onSelect(model, list) },
                onFavoriteToggle = { isFavorite ->
                    val newSet = favoriteIds.value.toHashSet()
                    if (isFavorite) {
                        // The id goes into a copy, not into favoriteIds.value itself, so the
                        // reassignment below gives the state a new instance and its readers
                        // recompose.
                        newSet.add(model.id)
                    } else {
                        // Removing an id that is absent leaves the copy unchanged in content, but
                        // it is still assigned back.
                        newSet.remove(model.id)
                    }
                    favoriteIds.value = newSet
                    onFavoriteToggle(model, isFavorite)
                },
                onClick = { onClick(model) },
                isSelected = isSelected,
                refreshKey = refreshKey,  // Pass refresh trigger
                isFavorite = model.id in favoriteIds.value,
                modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp)
            )
        } else {
            // Uses the same padding as a loaded row, so row spacing matches once the item arrives.
            showRadioDetailPlaceholder(
                refreshKey = refreshKey,
                modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp)
            )
        }
    }
}
