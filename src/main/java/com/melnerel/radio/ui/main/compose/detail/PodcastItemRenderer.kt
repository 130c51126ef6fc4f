/*
 * Renders one episode row of a podcast detail list by taking the episode at an index from the
 * detail UI state and passing it to PlayableItemScreen, along with two locally held flags and
 * remembered callbacks. The favorite flag is refreshed through refreshDownloadedState when the
 * episode, the media manager or the selected id changes. The queued flag starts from the playables
 * list and is refreshed through resolveFavoriteState.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melnerel.radio.dataMng.MyDownloadManager
import com.melnerel.radio.itunes.model.PodCastModel
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.MainEvent

/**
 * Builds a podcast item composable row with play and favorite state synchronization.
 */
class PodcastItemRenderer(
    private val mediaManager: MyDownloadManager,
    private val playables: ArrayList<PlayableModel>?,
    private val detailState: State<PodcastDetailUiState>,
    private val onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    private val onAction: (MainEvent) -> Unit,
    private val context: Context,
    private val podcast: PodCastModel,
    private val selectedId: MutableState<Long?>,
) {
    @Composable
    fun LazyItemScope.renderPodcastItem(index: Int) {
        // The index must be within the current episodes list. Reading detailState.value during
        // composition makes the row recompose when that state changes.
        val episode = detailState.value.episodes[index]
        // remember has no keys, so the artwork URL is built once per item and is not rebuilt if
        // the preference changes later.
        val dynamicURL = remember { podcast.getArtWork(AppPreferences.getPreference(context, "url_cdn")) }
        val favorite = remember(episode.id) { mutableStateOf(false) }
        // A new selected id restarts the effect below, because that effect is keyed on this value.
        val selectedEpisodeId by selectedId
        LaunchedEffect(episode.id, mediaManager, selectedEpisodeId) {
            refreshDownloadedState(mediaManager, episode, favorite)
        }
        // Starts true when the episode id appears in playables; when playables is null it falls
        // back to episode.isFavorite.
        val queued = remember(episode.id) { mutableStateOf(playables?.any { it.id == episode.id } ?: episode.isFavorite) }
        LaunchedEffect(playables, episode.id) {
            resolveFavoriteState(playables, episode, queued)
        }
        // A tap plays this episode together with the whole episode list current at tap time.
        val itemClick = remember(detailState, onPlay, episode) {
            { onPlay(episode, detailState.value.episodes) }
        }
        val onDownload = remember(onAction, episode) {
            { onAction(MainEvent.EpisodeDownload(episode)) }
        }
        val onFavoriteToggle = remember(queued, onAction, episode) {
            { on: Boolean ->
                queued.value = on
                onAction(MainEvent.ToggleFavorite(episode, 5, on))
            }
        }
        PlayableItemScreen(
            episode = episode,
            onClick = itemClick,
            onLike = onDownload,
            onFavoriteToggled = onFavoriteToggle,
            isPlaying = favorite.value,
            isFavorite = queued.value,
            dynamicURL = dynamicURL,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 3.dp, vertical = 4.dp)
        )
    }
}
