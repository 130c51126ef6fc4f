/*
 * A function object that, each time it is invoked, sends a ShareModel event for its captured model
 * through onAction.
 */
package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.MainEvent

internal class ItemRemoveAction(
    private val onAction: (MainEvent) -> Unit,
    private val model: PlayableModel,
) : () -> Unit {
    override fun invoke() {
        onAction(MainEvent.ShareModel(model))
    }
}
