/*
 * Binds a model to the play callback, passing the UI state's history as the accompanying list
 * whenever invoked.
 */
package com.melnerel.radio.ui.main.compose.tabs

import com.melnerel.radio.model.PlayableModel

/**
 * Play model action - wraps onPlay lambda.
 */
class PlayModelAction(
    private val onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    private val model: PlayableModel,
    private val uiState: RadioTabUiState
) : () -> Unit {
    override fun invoke() {
        onPlay(model, uiState.history)
    }
}
