/*
 * Renders the TV channel screen purely from a TvPlayerState and sends every user action out as a
 * MainEvent, so the caller changes the state and this recomposes. The video box holds an
 * AndroidView whose SurfaceView goes to onVideoView, leaving the caller to draw into it. Overlays
 * for loading or for a failed or stopped stream sit on top of it. isFullscreen switches between
 * the two layouts.
 */
package com.melnerel.radio.ui.tv

import android.view.SurfaceView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.melnerel.radio.R
import com.melnerel.radio.model.TvChannelModel
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.player.PlayerButton

/** The TV channel screen's state: the channel, its stream loading, failed or stopped, its guide, and full screen. */
data class TvPlayerState(
    val channel: TvChannelModel,
    val isLoading: Boolean = true,
    val isError: Boolean = false,
    val isStopped: Boolean = false,
    val programs: List<EpgProgram> = emptyList(),
    val isFullscreen: Boolean = false,
)

/**
 * A TV channel over the main screen: its video (a [SurfaceView] handed to [onVideoView]) with the stream's state,
 * its name, the controls (previous, stop, next, full screen, close; Retry when the stream failed or was stopped),
 * and its guide ([programItem] rows). In full screen the video shows alone, and a tap or Back leaves it.
 */
@Composable
fun TvPlayerScreen(state: TvPlayerState, onVideoView: (SurfaceView) -> Unit, onEvent: (MainEvent) -> Unit) {
    val colors = AppTheme.colors
    /**
     * Back is intercepted while this screen is composed, so it never reaches the activity from
     * here. In full screen it sends TvFullscreen, the same event the full-screen button sends, so
     * that event works as a toggle.
     */
    BackHandler { onEvent(if (state.isFullscreen) MainEvent.TvFullscreen else MainEvent.TvClose) }
    Column(modifier = Modifier.fillMaxSize().background(colors.background)) {
        // Outside full screen the box takes its height from the full width at 16:9, so 360 dp wide
        // gives 202.5 dp tall. The click is enabled only in full screen, so a tap on the
        // normal-sized video does nothing.
        Box(
            modifier = (if (state.isFullscreen) Modifier.fillMaxSize() else Modifier.fillMaxWidth().aspectRatio(16f / 9f))
                .background(Color.Black)
                .clickable(enabled = state.isFullscreen) { onEvent(MainEvent.TvFullscreen) },
            contentAlignment = Alignment.Center,
        ) {
            // The factory runs when the view is created, not on each recomposition, so onVideoView
            // receives each new SurfaceView once. The spinner or Retry overlay is drawn above it.
            AndroidView(factory = { SurfaceView(it).also(onVideoView) }, modifier = Modifier.fillMaxSize())
            // Loading takes priority: while isLoading is true only the spinner shows, whatever
            // isError and isStopped hold.
            if (state.isLoading) {
                CircularProgressIndicator(color = colors.accent)
            } else if (state.isError || state.isStopped) {
                // Failure and stop share the Retry button, and only a failure adds the message
                // above it.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    if (state.isError) Text(stringResource(R.string.tv_error), color = Color.White)
                    PlayerButton(Icons.Filled.Refresh, stringResource(R.string.dialog_error_retry_label), colors.background, 44, { onEvent(MainEvent.TvRetry) })
                }
            }
        }
        if (!state.isFullscreen) {
            // A channel with no name shows an empty title instead of failing.
            Text(
                text = state.channel.name.orEmpty(),
                color = colors.textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(16.dp),
            )
            // SpaceEvenly leaves equal gaps between the five buttons and at both ends.
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                PlayerButton(Icons.Filled.SkipPrevious, stringResource(R.string.tv_previous), colors.background, 44, { onEvent(MainEvent.TvPrevious) })
                // Stop only sends TvStop. Once the state comes back stopped, the overlay above
                // offers Retry.
                PlayerButton(Icons.Filled.Stop, stringResource(R.string.tv_stop), colors.background, 44, { onEvent(MainEvent.TvStop) })
                PlayerButton(Icons.Filled.SkipNext, stringResource(R.string.tv_next), colors.background, 44, { onEvent(MainEvent.TvNext) })
                PlayerButton(Icons.Filled.Fullscreen, stringResource(R.string.tv_fullscreen), colors.background, 44, { onEvent(MainEvent.TvFullscreen) })
                PlayerButton(Icons.Filled.Close, stringResource(R.string.close), colors.background, 44, { onEvent(MainEvent.TvClose) })
            }
            // Weight 1 gives the guide the height left under the video, name and controls, so it
            // scrolls inside that space.
            LazyColumn(modifier = Modifier.weight(1f)) {
                // One lazy item per program, in list order, so an empty guide composes no rows.
                items(count = state.programs.size, contentType = ItemGetter(state.programs)) { index ->
                    ItemContent(state.programs).renderItem(this, index)
                }
            }
        }
    }
}
