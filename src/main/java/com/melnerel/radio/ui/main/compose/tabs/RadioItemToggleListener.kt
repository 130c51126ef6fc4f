/*
 * Checkbox callback for a row: it publishes a new selection set, then calls onToggle.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.runtime.MutableState
import com.melnerel.radio.model.PlayableModel

class RadioItemToggleListener(
    private val selectedIds: MutableState<HashSet<Long>>,
    private val model: PlayableModel,
    private val onToggle: (PlayableModel, Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // Working on a copy gives the state a new object whose contents differ, so the assignment
        // notifies readers. Mutating the set in place and assigning it back would compare equal
        // and not notify.
        val updated = HashSet(selectedIds.value)
        if (checked) updated.add(model.id) else updated.remove(model.id)
        selectedIds.value = updated
        onToggle(model, checked)
    }
}
