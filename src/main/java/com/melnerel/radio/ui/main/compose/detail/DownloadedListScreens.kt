package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melnerel.radio.R
import com.melnerel.radio.RadioONBaseActivity
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.MainEvent

/**
 * The radio recordings saved on the device, read again whenever [version] changes. A click plays
 * the recording with the list as the queue; the row menu shares it or asks to delete it.
 */
@Composable
fun RadioFavoritesScreen(
    version: Int,
    onClose: () -> Unit,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    val viewModel: RecordedFilesViewModel = viewModel()
    val recordings = viewModel.recordings.collectAsState()
    val loading = viewModel.loading.collectAsState()
    val listState = rememberLazyListState()

    LaunchedEffect(version) {
        viewModel.load()
    }

    DetailListFrame(stringResource(R.string.radio), onClose, isTv, onBack, onRefresh, loading.value) {
        RadioDetailListContent(listState, bottomPadding, recordings, onPlay, onAction, loading).Content()
    }
}

/**
 * The podcast episodes downloaded to the device, read again whenever [version] changes.
 */
@Composable
fun RadioHistoryScreen(
    version: Int,
    onClose: () -> Unit,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    val viewModel: DownloadedPodcastsViewModel = viewModel()
    val episodes = viewModel.podcasts.collectAsState()
    val loading = viewModel.loading.collectAsState()

    LaunchedEffect(version) {
        viewModel.load()
    }

    DetailListFrame(stringResource(R.string.compose_nav_podcasts), onClose, isTv, onBack, onRefresh, loading.value) {
        DownloadedList(episodes, loading, false, onPlay, onAction, bottomPadding)
    }
}

/**
 * The book chapters downloaded to the device, read again whenever [version] changes.
 */
@Composable
fun RadioRecentScreen(
    version: Int,
    onClose: () -> Unit,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    val viewModel: DownloadedBooksViewModel = viewModel()
    val chapters = viewModel.books.collectAsState()
    val loading = viewModel.loading.collectAsState()

    LaunchedEffect(version) {
        viewModel.load()
    }

    DetailListFrame(stringResource(R.string.compose_nav_books), onClose, isTv, onBack, onRefresh, loading.value) {
        DownloadedList(chapters, loading, true, onPlay, onAction, bottomPadding)
    }
}

/**
 * Downloaded files: a click plays the file with the list as the queue; the row menu shares it,
 * asks to delete it, and, for a file outside the media store when storage access is granted, asks
 * to move it to public storage. The empty hint shows once loading brought nothing.
 */
@Composable
private fun DownloadedList(
    models: State<List<PlayableModel>>,
    loading: State<Boolean>,
    isBook: Boolean,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onAction: (MainEvent) -> Unit,
    bottomPadding: Dp,
) {
    val context = LocalContext.current
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = rememberLazyListState(),
        contentPadding = PaddingValues(top = 8.dp, bottom = 8.dp + bottomPadding),
    ) {
        items(models.value, key = { it.id }) { model ->
            val canMove = model.path?.startsWith("content://") == false &&
                (context as? RadioONBaseActivity<*>)?.hasStoragePermissions() == true
            PlayableItem(
                playableModel = model,
                onPlay = { onPlay(model, models.value) },
                onMarkOff = { onAction(MainEvent.EpisodeDeleteRequest(model, isBook)) },
                onRemove = { onAction(MainEvent.ShareModel(model)) },
                onPinOff = if (canMove) {{ onAction(MainEvent.EpisodeMoveRequest(model, isBook)) }} else null,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 3.dp, vertical = 4.dp),
            )
        }
        if (models.value.isEmpty() && !loading.value) {
            item { EmptyHint() }
        }
    }
}
