/*
 * Renders the podcast list as a lazy column driven by a State<MyPodcastsState>. It shows one keyed
 * row per podcast, plus an empty-state item when loading has ended with no results. renderContent
 * sets the padding and spacing, then hands item building to a companion helper that reads the
 * state's current value.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melnerel.radio.itunes.model.PodCastModel

/**
 * The caller supplies listState, so the scroll position is kept outside this class and survives as
 * long as the caller keeps it.
 */
internal class PodcastListColumn(
    private val listState: LazyListState,
    private val podcastsState: State<MyPodcastsState>,
    private val onPodcastClick: (PodCastModel) -> Unit
) {
    @Composable
    fun renderContent() {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(vertical = 4.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            buildPodcastItems(podcastsState, onPodcastClick, this)
        }
    }

    companion object {
        private fun buildPodcastItems(
            state: State<MyPodcastsState>,
            onPodcastClick: (PodCastModel) -> Unit,
            scope: LazyListScope
        ) {
            // Each row is keyed by its podcast's id, so rows keep their identity when the list
            // changes. Duplicate ids make LazyColumn throw.
            scope.items(
                count = state.value.podcasts.size,
                key = { i -> state.value.podcasts[i].id },
                itemContent = PodcastListItemContent(onPodcastClick, state)
            )
            // Empty-state item once loading has finished without results
            if (state.value.podcasts.isEmpty() && !state.value.isLoading) {
                scope.item(content = PodcastDetailLambdas.getLazyTextItemFourth())
            }
        }
    }
}
