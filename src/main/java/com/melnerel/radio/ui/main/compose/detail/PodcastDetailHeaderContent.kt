/*
 * Keeps the podcast detail header's subscribe state inside a lazy list item. PodcastListItem holds
 * a local subscribed flag, fills it from MediaDataManager's favourite check, checks again when the
 * podcast id or the activity's refresh key changes, and then renders the header overload of
 * PodcastDetailScreen. A subscribe tap dispatches MainEvent.PodcastSubscribe with the flag as
 * shown. Callbacks pass by position: the onPlay field fills the header's onClose slot, isExpanded
 * its isTv, onHeaderAction its onBack and onClose its onRefresh.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.melnerel.radio.RadioONMainActivity
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.itunes.model.PodCastModel
import com.melnerel.radio.ui.main.compose.MainEvent

/**
 * Header item of the podcast detail list, with the subscribe state kept in step with the stored
 * favourite status.
 */
class PodcastDetailHeaderContent(
    private val podcast: PodCastModel,
    private val context: Context,
    private val onPlay: () -> Unit,
    private val isExpanded: Boolean,
    private val onHeaderAction: () -> Unit,
    private val onClose: () -> Unit,
    private val onAction: (MainEvent) -> Unit,
    private val uiState: State<PodcastDetailUiState>
) {

    companion object {
        fun updateState(state: MutableState<Boolean>, value: Boolean) {
            writeFlag(state, value)
        }

        fun readFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        fun dispatchPodcastSelection(
            onAction: (MainEvent) -> Unit,
            podcast: PodCastModel,
            state: MutableState<Boolean>
        ) {
            // Reads the flag at tap time; nothing here flips it, so the button keeps its look
            // until a later favourite check changes it.
            onAction(MainEvent.PodcastSubscribe(podcast, readFlag(state)))
        }
    }

    @Composable
    fun LazyItemScope.PodcastListItem() {
        val totalMng = remember { MediaDataManager.get2(context) }

        val state = remember(podcast.id) {
            // A null manager counts as not subscribed.
            mutableStateOf(totalMng?.isFavorite(podcast) ?: false)
        }

        LaunchedEffect(podcast.id) {
            updateState(state, totalMng?.isFavorite(podcast) ?: false)
        }

        // Re-check the subscription whenever the activity's refresh key changes
        val activity = context as? RadioONMainActivity
        // Outside RadioONMainActivity the key stays 0, so the effect below runs once for this
        // composition.
        val favoritesCount = activity?.getRefreshKey() ?: 0L
        LaunchedEffect(favoritesCount) {
            updateState(state, totalMng?.isFavorite(podcast) ?: false)
        }

        val currentUiState by uiState
        val isSubscribed = readFlag(state)

        PodcastDetailScreen(
            podcast,
            currentUiState,
            onPlay,
            isExpanded,
            isSubscribed,
            onHeaderAction,
            onClose,
            {
                dispatchPodcastSelection(onAction, podcast, state)
            }
        )
    }
}
