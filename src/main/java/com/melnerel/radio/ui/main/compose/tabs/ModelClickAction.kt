/*
 * Binds one model to a click callback so it can be handed around as a no-argument function.
 */
package com.melnerel.radio.ui.main.compose.tabs

import com.melnerel.radio.model.PlayableModel

/**
 * Model click action - wraps onModelClick lambda.
 */
class ModelClickAction(
    private val onModelClick: (PlayableModel) -> Unit,
    private val model: PlayableModel
) : () -> Unit {
    override fun invoke() {
        onModelClick(model)
    }
}
