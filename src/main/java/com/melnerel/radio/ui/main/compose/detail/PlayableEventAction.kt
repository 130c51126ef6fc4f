/*
 * Click action that sends a RecordDeleteRequest event for its model to onEvent each time it runs.
 */
package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.MainEvent

class PlayableEventAction(
    private val onEvent: (MainEvent) -> Unit,
    private val model: PlayableModel,
) : () -> Unit {
    override fun invoke() {
        onEvent(MainEvent.RecordDeleteRequest(model))
    }
}
