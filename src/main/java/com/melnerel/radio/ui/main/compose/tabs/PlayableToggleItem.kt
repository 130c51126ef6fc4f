package com.melnerel.radio.ui.main.compose.tabs

import com.melnerel.radio.model.PlayableModel

/**
 * Callback that passes [model] and the toggled state to [callback].
 */
internal class PlayableToggleItem(private val callback: (PlayableModel, Boolean) -> Unit, private val model: PlayableModel) {
    /**
     * Only checked varies per call; the model stays the one given at construction.
     */
    fun onToggle(checked: Boolean) {
        callback(model, checked)
    }
}
