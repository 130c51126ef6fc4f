/*
 * Immutable snapshot of what the player UI shows; its defaults describe a hidden, idle player with
 * no item loaded.
 */
package com.melnerel.radio.ui.main.compose

import android.view.View
import androidx.compose.runtime.Immutable
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.player.PlayerUiState

/**
 * Every property is a val with a default, so PlayerUiSnapshot() is the starting state and updates
 * come through copy().
 */
@Immutable data class PlayerUiSnapshot(
    val uiState: PlayerUiState = PlayerUiState.HIDDEN,
    val isPlaying: Boolean = false,
    val isLoading: Boolean = false,
    val isRecording: Boolean = false,
    val model: PlayableModel? = null,
    val artworkUrl: String = "",
    val gradientStartHex: String? = null,
    val gradientEndHex: String? = null,
    val miniPlayerHeightPx: Int = 0,
    val bitRate: String? = null,
    val recordingTime: String = "",
    val sleepTimerText: String = "",
    val isFavorite: Boolean = false,
    val volumeProgress: Float = 50f,
    val podcastProgress: Float = 0f,
    val podcastCurrentTime: String = "00:00",
    val podcastDuration: String = "00:00",
    val mediumAdsView: View? = null,
) {
    /**
     * Computed on each read, so it cannot disagree with uiState; any state except HIDDEN counts as
     * visible.
     */
    val isPlayerVisible: Boolean get() = uiState != PlayerUiState.HIDDEN
}
