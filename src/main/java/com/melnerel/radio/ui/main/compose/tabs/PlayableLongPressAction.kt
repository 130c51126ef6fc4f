package com.melnerel.radio.ui.main.compose.tabs

import com.melnerel.radio.model.PlayableModel

/**
 * Callback that passes [model] to [callback].
 */
internal class PlayableLongPressAction(private val callback: (PlayableModel) -> Unit, private val model: PlayableModel) {
    /**
     * The model is fixed at construction, so each list row needs its own instance.
     */
    fun onLongPress() {
        callback(model)
    }
}
