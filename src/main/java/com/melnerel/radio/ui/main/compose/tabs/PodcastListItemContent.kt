/*
 * Renders one row of a paged podcast list: items[index] yields the podcast, or null while its page
 * is not loaded, in which case a placeholder is shown. For a loaded podcast, a remembered
 * MediaDataManager supplies the favorite flag that seeds a per-podcast subscribed state. A
 * controller click reads the stored flag afresh, sends a PodcastSubscribe event with it, and flips
 * the local state so the button updates at once.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.paging.compose.LazyPagingItems

import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.itunes.model.PodCastModel
import com.melnerel.radio.ui.main.compose.MainEvent

/**
 * Renders one paged podcast row, or a placeholder while the item is not loaded yet.
 */
internal class PodcastListItemContent(
    private val items: LazyPagingItems<PodCastModel>,
    private val onPodcastClick: (PodCastModel) -> Unit,
    private val onAction: (MainEvent) -> Unit,
    private val color: Color,
) {
    @Composable
    fun itemContent(item: LazyItemScope, index: Int) {
        val podcast = items[index]
        if (podcast != null) {
            val context = LocalContext.current
            val totalMng =
                remember { MediaDataManager.get2(context) }
            // The state is keyed on podcast.id, so a row reused for another podcast starts from
            // that podcast's stored flag, and a null manager counts as not subscribed.
            val isSubscribed = remember(podcast.id) { mutableStateOf(totalMng?.isFavorite(podcast) ?: false) }

            // Rereads the stored flag after the row enters composition and on each id change,
            // catching a change made since the state was created.
            LaunchedEffect(podcast.id) {
                isSubscribed.value = totalMng?.isFavorite(podcast) ?: false
            }

            showPodcastListItem(
                item = podcast,
                onPodcastClick = { onPodcastClick(podcast) },
                onControllerClick = {
                    // The stored favorite flag decides the action, not the button's reported state
                    val currentSubscribed = totalMng?.isFavorite(podcast) ?: false
                    onAction(MainEvent.PodcastSubscribe(podcast, currentSubscribed))
                    isSubscribed.value = !currentSubscribed
                },
                isSubscribed = isSubscribed.value,
                color = color,
                modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp)
            )
        } else {
            showPodcastListItemPlaceholder(
                color = color,
                modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp)
            )
        }
    }
}
