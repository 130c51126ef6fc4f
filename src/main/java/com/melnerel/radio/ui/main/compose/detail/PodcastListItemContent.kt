/*
 * Provides item-content lambdas for lazy podcast lists: each object, given an item scope and
 * index, picks the podcast at that index and renders it as a padded list item, whose click either
 * passes the model to a callback or goes through a remembered handler built from a Long callback.
 */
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
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        scope.renderPodcastItem(index)
    }

    @Composable
    fun LazyItemScope.renderPodcastItem(index: Int) {
        // Reading the state's value here makes this item recompose when the podcast list changes;
        // the index must lie within that list.
        val podcast = podcastsState.value.podcasts[index]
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

/**
 * Renders the podcast item at a given index for a lazy list.
 */
class PodcastIdListItemContent(
    private val models: List<PodCastModel>,
    private val onPodcastClick: (Long) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val model = models[index]
        // Keyed on callback and model, so the same handler instance is reused across
        // recompositions until either of them changes.
        val onClick = remember(onPodcastClick, model) {
            PodcastClickHandler(onPodcastClick, model)
        }
        PodcastListItem(
            podcast = model,
            onClick = onClick,
            modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp)
        )
    }
}
