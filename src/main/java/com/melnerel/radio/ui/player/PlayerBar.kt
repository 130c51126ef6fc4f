/*
 * Draws the expanded player and the round buttons it is built from. PlayerBar stacks a drag
 * handle, a square cover capped at 320dp, the title and artist, a row of three transport buttons
 * and a second row of optional tools, each made with PlayerButton except the larger play/pause. It
 * keeps only the running drag distance as state; everything else, from the playing and loading
 * flags to the actions, comes from the caller. The vertical drag on the whole column turns finger
 * movement into the progress values the caller uses to close or restore the player.
 */
package com.melnerel.radio.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bedtime
import androidx.compose.material.icons.filled.Equalizer
import androidx.compose.material.icons.filled.FiberManualRecord
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.melnerel.radio.R
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * The expanded player: the cover, title and artist of [station] and three buttons (the first,
 * play/pause as the second, and the third, whose icon defaults to "next"). Dragging the player
 * down reports how much of it stays open (1 to 0) through [onDragProgress]; released after
 * more than 160dp it reports -1, which closes it. Below them, where given, the sleep timer, the
 * recording of a live stream (pressed while [isRecording]) and the equaliser.
 */
@Composable
fun PlayerBar(
    station: PlayableModel?,
    isPlaying: Boolean,
    isLoading: Boolean,
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    artworkUrl: String,
    thirdActionIcon: ImageVector?,
    thirdActionContentDescription: String?,
    backgroundColor: Color,
    onThirdAction: () -> Unit,
    onDragProgress: (Float) -> Unit,
    modifier: Modifier = Modifier,
    isRecording: Boolean = false,
    onSleepTimer: (() -> Unit)? = null,
    onRecord: (() -> Unit)? = null,
    onEqualizer: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    val colors = AppTheme.colors
    // A non-empty artworkUrl wins; otherwise the cover comes from the station's getArtWork, given
    // the url_cdn preference.
    val cover = artworkUrl.ifEmpty {
        station?.getArtWork(AppPreferences.getPreference(context, "url_cdn")).orEmpty()
    }
    // The 160dp threshold is turned into pixels so it can be compared with drag deltas, which
    // arrive in pixels; at density 2 it is 320px.
    val dismissDistance = with(LocalDensity.current) { 160.dp.toPx() }
    // Downward drag in pixels since the drag started.
    val dragged = remember { mutableStateOf(0f) }
    // Deltas add up and are floored at zero, so pulling up past the start point does not store a
    // negative distance. Worked: with a 320px threshold, a 160px pull reports 1 - 0.5 = 0.5, and a
    // 400px pull clamps to 0.
    val dragState = rememberDraggableState { delta ->
        dragged.value = (dragged.value + delta).coerceAtLeast(0f)
        onDragProgress(1f - (dragged.value / dismissDistance).coerceIn(0f, 1f))
    }
    // On release, more than the threshold reports -1 and anything up to it reports 1, so a short
    // drag snaps the player back fully open; the distance is reset at both start and stop, so each
    // drag counts from zero.
    Column(
        modifier = modifier
            .background(backgroundColor)
            .draggable(
                state = dragState,
                orientation = Orientation.Vertical,
                onDragStarted = { dragged.value = 0f },
                onDragStopped = {
                    onDragProgress(if (dragged.value > dismissDistance) -1f else 1f)
                    dragged.value = 0f
                },
            )
            .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Drag handle
        Box(
            modifier = Modifier
                .size(width = 40.dp, height = 4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(colors.textSecondary.copy(alpha = 0.4f))
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The cover fills the width up to 320dp, is kept square by the 1:1 aspect ratio, and is
        // cropped into 20dp corners.
        AsyncImage(
            model = cover,
            contentDescription = null,
            modifier = Modifier
                .widthIn(max = 320.dp)
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(20.dp)),
            contentScale = ContentScale.Crop,
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = station?.name.orEmpty(),
            color = colors.textPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The second line is the station's getArtist result; with a null station both text lines
        // are empty.
        Text(
            text = station?.getArtist().orEmpty(),
            color = colors.textSecondary,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(modifier = Modifier.height(24.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The first button always shows the previous icon with no spoken description, whatever
            // onFirstAction does.
            PlayerButton(Icons.Filled.SkipPrevious, null, backgroundColor, 56, onFirstAction)
            NeumorphicBox(
                pressed = isPlaying,
                onClick = onSecondAction,
                modifier = Modifier.size(72.dp),
                backgroundColor = backgroundColor,
                cornerRadius = 50.dp,
                shadowOffset = 6.dp,
            ) {
                // While loading, the spinner replaces the play/pause icon; the button still looks
                // pressed when isPlaying is true.
                if (isLoading) {
                    CircularProgressIndicator(
                        color = colors.iconActive,
                        modifier = Modifier
                            .size(32.dp)
                            .align(Alignment.Center),
                    )
                } else {
                    Icon(
                        imageVector = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        contentDescription = null,
                        tint = colors.iconNormal,
                        modifier = Modifier
                            .size(36.dp)
                            .align(Alignment.Center),
                    )
                }
            }
            // A null thirdActionIcon falls back to the next icon, with whatever description is
            // passed.
            PlayerButton(
                thirdActionIcon ?: Icons.Filled.SkipNext,
                thirdActionContentDescription,
                backgroundColor,
                56,
                onThirdAction
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each tool appears only when its callback is given; SpaceEvenly spreads whichever
            // ones are present.
            onSleepTimer?.let {
                PlayerButton(Icons.Filled.Bedtime, stringResource(R.string.sleep_timer_title), backgroundColor, 44, it)
            }
            // A recording is made of a live stream only.
            if (onRecord != null && station?.isLive() == true) {
                // Record is the one tool drawn pressed, and then its icon takes the active tint.
                PlayerButton(Icons.Filled.FiberManualRecord, stringResource(R.string.record), backgroundColor, 44, onRecord, isRecording)
            }
            onEqualizer?.let {
                PlayerButton(Icons.Filled.Equalizer, stringResource(R.string.equalizer), backgroundColor, 44, it)
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
    }
}

/**
 * A round icon button shared by both rows. sizeDp is a plain number turned into dp here (56 for
 * the transport row, 44 for the tools), while the icon stays 28dp at either size, and pressed both
 * sinks the box and switches the tint to the active colour.
 */
@Composable
internal fun PlayerButton(
    icon: ImageVector,
    contentDescription: String?,
    backgroundColor: Color,
    sizeDp: Int,
    onClick: () -> Unit,
    pressed: Boolean = false,
) {
    NeumorphicBox(
        pressed = pressed,
        onClick = onClick,
        modifier = Modifier.size(sizeDp.dp),
        backgroundColor = backgroundColor,
        cornerRadius = 50.dp,
        shadowOffset = 4.dp,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            tint = if (pressed) AppTheme.colors.iconActive else AppTheme.colors.iconNormal,
            modifier = Modifier
                .size(28.dp)
                .align(Alignment.Center),
        )
    }
}
