/*
 * A function object that sends an EpisodeDeleteRequest for its captured model, with isBook false,
 * through onAction each time it is invoked.
 */
package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.MainEvent

internal class ItemMarkOffAction(
    private val onAction: (MainEvent) -> Unit,
    private val model: PlayableModel,
) : () -> Unit {
    override fun invoke() {
        onAction(MainEvent.EpisodeDeleteRequest(model, isBook = false))
    }
}
