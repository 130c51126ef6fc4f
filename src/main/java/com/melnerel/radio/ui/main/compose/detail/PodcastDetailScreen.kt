/*
 * Builds the podcast detail page as one lazy list: a header item, one item per episode in the view
 * model's state, and a trailing spinner or error item. Feed data comes from a
 * PodcastDetailViewModel created per podcast and observed as state. The header is rendered through
 * PodcastDetailHeaderContent, which calls back into the second overload here, and each episode row
 * is rendered through PodcastItemRenderer. The activity's updates tick drives both the cached list
 * and the refreshKey state handed to each row.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.melnerel.radio.RadioONMainActivity
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.itunes.model.PodCastModel
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * A podcast with the episodes of its feed: the header item (title bar, cover, subscribe button,
 * description), then one row per episode with play, download and favourite, then a spinner while
 * the feed loads or its error. The header's refresh button reads the feed again.
 */
@Composable
fun PodcastDetailScreen(
    podcast: PodCastModel,
    onClose: () -> Unit,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    val context = LocalContext.current
    val application = context.applicationContext as Application
    // Keyed per podcast, so each podcast gets its own feed state.
    val viewModel: PodcastDetailViewModel = viewModel(key = "podcast_detail_${podcast.id}", factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PodcastDetailViewModel(application, podcast) as T
    })
    // Kept as a State rather than a plain value: it is passed whole to the header and renderer,
    // and every read of .value below makes this composable recompose on change.
    val uiState = viewModel.uiStateFlow.collectAsState()
    // The composition's context must itself be a RadioONMainActivity, or this cast throws
    // ClassCastException.
    val activity = context as RadioONMainActivity
    // The activity's counter moves when downloads or favourites change; the rows then check their
    // download flag again.
    val updatesTick = activity.getUpdatesTick()
    // Starts as null and takes the tick only after the first composition has run its effect, so
    // the rows see null in their first composition.
    val refreshKey = remember { mutableStateOf<Long?>(null) }
    LaunchedEffect(updatesTick) {
        refreshKey.value = updatesTick
    }
    // Read again whenever the tick changes; if the returned cache list is not an ArrayList, the
    // result is null rather than an exception.
    @Suppress("UNCHECKED_CAST")
    val favorites = remember(updatesTick) { MediaDataManager.get2(context).getCacheList(5) as? ArrayList<PlayableModel> }

    // System back runs onClose, not onBack; onBack is reached only through the header's
    // SectionHeader.
    BackHandler(onBack = onClose)

    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .windowInsetsPadding(WindowInsets.statusBars),
        color = AppTheme.colors.background,
    ) {
        // The bottom padding adds the caller's inset to 8dp, so 56dp from a bottom bar gives 64dp
        // and the last item can scroll clear of it.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = 8.dp + bottomPadding),
        ) {
            // A fixed key keeps the header's item identity, and the state it remembers, stable
            // while episode items come and go.
            item(key = "podcast_header") {
                with(
                    PodcastDetailHeaderContent(
                        podcast, context, onClose, isTv, { onBack?.invoke() },
                        {
                            // The header's refresh slot first asks the view model to read the feed
                            // again and then notifies the caller, if it gave onRefresh.
                            viewModel.reload()
                            onRefresh?.invoke()
                        },
                        onAction, uiState,
                    )
                ) { PodcastListItem() }
            }
            // Items have no key, so they are identified by position, and a new renderer object is
            // built for every item on each composition.
            items(count = uiState.value.episodes.size) { index ->
                with(PodcastItemRenderer(activity.downloadManager, favorites, uiState, onPlay, onAction, context, podcast, refreshKey)) {
                    renderPodcastItem(index)
                }
            }
            val errorMessage = uiState.value.errorMessage
            // Loading takes precedence, so if both a load and an error message are set only the
            // spinner shows; with neither, the list ends after the episodes.
            when {
                uiState.value.isLoading -> item(content = ProgressLambda.instance)
                errorMessage != null -> item { ErrorTextItem(errorMessage).renderErrorText(this) }
            }
        }
    }
}

/**
 * Header item of the podcast detail list: the title bar (close, refresh, title, back), then the
 * cover with name, author and episode count beside the subscribe button, then the description.
 */
@Composable
fun PodcastDetailScreen(
    podcast: PodCastModel,
    state: PodcastDetailUiState,
    onClose: () -> Unit,
    isTv: Boolean,
    isSubscribed: Boolean,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onSubscribe: () -> Unit,
) {
    val context = LocalContext.current
    // Resolved against the url_cdn preference once per podcast id, as the list rows do.
    val cover = remember(podcast.id) { podcast.getArtWork(AppPreferences.getPreference(context, "url_cdn")) }
    val colors = AppTheme.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // A null podcast name gives an empty title here and in the text below.
        SectionHeader(podcast.name.orEmpty(), onClose, isTv, onBack, onRefresh, null)
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(
                model = cover,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(96.dp)
                    .clip(MaterialTheme.shapes.medium)
                    .background(colors.cardBackground),
            )
            Spacer(modifier = Modifier.width(12.dp))
            // Takes the width left between the 96dp cover with its 12dp spacer and the 48dp
            // subscribe button.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    text = podcast.name.orEmpty(),
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
                    color = colors.textPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = podcast.artistName.orEmpty(),
                    style = MaterialTheme.typography.bodyMedium,
                    color = colors.textSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The count line is added only when the state provides a text; with null, the
                // column has two lines.
                state.episodesCountText?.let {
                    Text(text = it, style = MaterialTheme.typography.bodySmall, color = colors.textSecondary)
                }
            }
            // Drawn pressed while subscribed, so the button's look follows isSubscribed; a tap
            // only calls onSubscribe.
            NeumorphicBox(
                pressed = isSubscribed,
                onClick = onSubscribe,
                modifier = Modifier.size(48.dp),
                backgroundColor = colors.cardBackground,
                cornerRadius = 50.dp,
                shadowBlur = 12.dp,
                shadowOffset = 6.dp,
            ) {
                PodcastCheckIconContent(isSubscribed).renderCheckIcon(this)
            }
        }
        // A null description adds nothing, and a long one is cut to six lines with an ellipsis.
        state.description?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.bodyMedium,
                color = colors.textSecondary,
                maxLines = 6,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
