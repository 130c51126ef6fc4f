package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.itunes.model.PodCastModel

/**
 * Binds one podcast to the click callback, which takes the podcast id, so the list can remember a
 * stable action per item.
 */
internal class PodcastClickHandler(
    private val onPodcastClick: (Long) -> Unit,
    private val podcast: PodCastModel,
) : () -> Unit {
    override fun invoke() {
        // The id is read from the bound podcast when the click happens.
        onPodcastClick(podcast.id)
    }
}
