package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melnerel.radio.itunes.model.PodCastModel

/**
 * Renders the podcast item at a given index for a lazy list.
 */
class PodcastListItemContent(
    private val models: List<PodCastModel>,
    private val onPodcastClick: (Long) -> Unit
) : @Composable (LazyItemScope.(Int) -> Unit) {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within the list passed in; a shorter list throws here.
        val model = models[index]
        // Keyed on both the callback and the model, so a new handler is built only when either
        // changes, keeping the click lambda stable across recompositions.
        val onClick = remember(onPodcastClick, model) {
            PodcastClickHandler(onPodcastClick, model)
        }
        PodcastDetailScreen(
            podcastModel = model,
            onClickDetail = onClick,
            modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp)
        )
    }
}
