/*
 * Binds onPlay to a fixed model and list so the pair can serve as a no-argument click handler.
 */
package com.melnerel.radio.ui.main.compose.tabs

import com.melnerel.radio.model.PlayableModel

class TabClickAction(
    private val onPlay: (PlayableModel?, List<PlayableModel>) -> Unit,
    private val model: PlayableModel?,
    private val list: List<PlayableModel>
) : () -> Unit {
    override fun invoke() {
        onPlay.invoke(model, list)
    }
}
