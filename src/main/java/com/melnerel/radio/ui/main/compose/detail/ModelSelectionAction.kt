/*
 * Click action that calls onSelect with its model and with the list the state holds at click time,
 * not at construction time.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.runtime.State
import com.melnerel.radio.model.PlayableModel

class ModelSelectionAction(
    private val onSelect: (PlayableModel, List<PlayableModel>) -> Unit,
    private val model: PlayableModel,
    private val list: State<List<PlayableModel>>,
) : () -> Unit {
    override fun invoke() {
        onSelect(model, currentList(list))
    }

    private fun currentList(state: State<List<PlayableModel>>): List<PlayableModel> = state.value
}
