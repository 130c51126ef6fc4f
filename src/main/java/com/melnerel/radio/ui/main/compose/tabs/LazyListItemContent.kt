/*
 * Composes one lazy-list row, checked when the model's id is in the shared selectedIds set. Clicks
 * go to onTabClick with the model and filterList; checkbox changes go through
 * RadioItemToggleListener, which updates selectedIds before calling onToggle.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.melnerel.radio.model.PlayableModel

class LazyListItemContent(
    private val items: List<PlayableModel>,
    private val selectedIds: MutableState<HashSet<Long>>,
    private val onTabClick: (PlayableModel?, List<PlayableModel>) -> Unit,
    private val filterList: List<PlayableModel>,
    private val onToggle: (PlayableModel, Boolean) -> Unit
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // index must lie in 0 until items.size or this throws.
        val model = items[index]
        RadioItemRow(
            model = model,
            isChecked = selectedIds.value.contains(model.id),
            onClick = remember(onTabClick, model, filterList) { TabClickAction(onTabClick, model, filterList) },
            onCheckedChange = remember(model, onToggle) { RadioItemToggleListener(selectedIds, model, onToggle) }
        )
    }
}
