/*
 * Binds one PlayableModel to a callback to give a no-argument click handler; invoking it calls
 * onAction(model).
 */
package com.melnerel.radio.ui.main.compose.tabs

import com.melnerel.radio.model.PlayableModel

class PlayableActionFour(
    private val onAction: (PlayableModel) -> Unit,
    private val model: PlayableModel
) : Function0<Unit> {
    fun dispatchClick() {
        onAction(model)
    }

    override fun invoke() {
        dispatchClick()
    }
}
