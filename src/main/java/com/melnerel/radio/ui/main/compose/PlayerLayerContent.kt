/*
 * Renders the player strip: a thin divider above a PlayerBar filled with the snapshot's station,
 * artwork and playback flags. Button taps become player events. Drag progress from the bar is
 * written into two MutableState holders that the caller owns, so the caller can react to a dismiss
 * gesture or a partial drag.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.melnerel.radio.ui.player.PlayerBar

internal class PlayerLayerContent(
    private val color: Color,
    private val playerState: PlayerUiSnapshot,
    private val onEvent: (MainEvent) -> Unit,
    private val isDismissing: MutableState<Boolean>,
    private val dragProgress: MutableState<Float>
) {
    /**
     * The three send methods take the event callback as a parameter and do not read the stored
     * one, so a caller can route actions to another handler. The player's buttons: previous,
     * play/pause and next.
     */
    fun sendFirstAction(onEvent: (MainEvent) -> Unit) = onEvent(MainEvent.PlayerPrevious)

    /**
     * Chooses the event from the snapshot captured at construction: when isPlaying is true the tap
     * sends PlayerPause, otherwise PlayerPlay.
     */
    fun sendSecondAction(onEvent: (MainEvent) -> Unit) =
        onEvent(if (playerState.isPlaying) MainEvent.PlayerPause else MainEvent.PlayerPlay)

    fun sendThirdAction(onEvent: (MainEvent) -> Unit) = onEvent(MainEvent.PlayerNext)

    /**
     * A negative progress marks a dismiss and leaves dragProgress at its last value; any other
     * value clears the dismiss flag and is clamped, so 1.4 is stored as 1.0 and 0.3 stays 0.3.
     */
    private fun updateDragState(isDismissing: MutableState<Boolean>, dragProgress: MutableState<Float>, progress: Float) {
        if (progress < 0f) {
            isDismissing.value = true
        } else {
            isDismissing.value = false
            dragProgress.value = progress.coerceIn(0f, 1f)
        }
    }

    @Composable
    fun renderPlayerContent(scope: AnimatedVisibilityScope) {
        // The same color fills both this Box and the bar's own background.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color)
        ) {
            // AppTheme is read inside the Box because it must be read in a composable scope. The
            // divider uses textPrimary at 12% alpha.
            val colors = AppTheme.colors

            // 上分割线
            HorizontalDivider(
                thickness = 1.dp, 
                color = colors.textPrimary.copy(alpha = 0.12f)
            )

            // The stored onEvent is passed into each send method here, while sleep timer, record
            // and equalizer taps send their events straight through.
            PlayerBar(
                station = playerState.model,
                isPlaying = playerState.isPlaying,
                isLoading = playerState.isLoading,
                onFirstAction = { sendFirstAction(onEvent) },
                onSecondAction = { sendSecondAction(onEvent) },
                artworkUrl = playerState.artworkUrl,
                thirdActionIcon = null,
                thirdActionContentDescription = null,
                backgroundColor = color,
                onThirdAction = { sendThirdAction(onEvent) },
                onDragProgress = { progress -> updateDragState(isDismissing, dragProgress, progress) },
                modifier = Modifier.fillMaxWidth(),
                isRecording = playerState.isRecording,
                onSleepTimer = { onEvent(MainEvent.PlayerSleepTimer) },
                onRecord = { onEvent(MainEvent.PlayerRecord) },
                onEqualizer = { onEvent(MainEvent.OpenEqualizer) },
            )
        }
    }
}
