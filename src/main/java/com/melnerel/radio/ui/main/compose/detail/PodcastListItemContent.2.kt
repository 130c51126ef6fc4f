package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melnerel.radio.itunes.model.PodCastModel

/**
 * Builds a single screen content block for a podcast entry in the My Podcasts list.
 */
class PodcastListItemContent(
    private val onPodcastClick: (PodCastModel) -> Unit,
    private val podcastsState: State<MyPodcastsState>
) {
    @Composable
    fun LazyItemScope.renderPodcastItem(index: Int) {
        // Reads the state at composition; index must be within the current podcasts list or this
        // throws.
        val podcast = podcastsState.value.podcasts[index]
        // Keyed on the callback and podcast so the same lambda is reused until either changes,
        // which keeps PodcastListItem from seeing a new onClick each recomposition.
        val onClick = remember(onPodcastClick, podcast) {
            { onPodcastClick(podcast) }
        }
        PodcastListItem(
            podcast = podcast,
            onClick = onClick,
            modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp)
        )
    }
}
