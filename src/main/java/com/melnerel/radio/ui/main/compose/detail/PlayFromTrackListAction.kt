/*
 * When invoked, this calls onPlay with the captured model and the list read from playlistState at
 * that moment, not at construction.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.runtime.State
import com.melnerel.radio.model.PlayableModel

internal class PlayFromTrackListAction(
    private val onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    private val model: PlayableModel,
    private val playlistState: State<List<PlayableModel>>,
) : () -> Unit {
    override fun invoke() {
        onPlay(model, playlistState.value)
    }
}
