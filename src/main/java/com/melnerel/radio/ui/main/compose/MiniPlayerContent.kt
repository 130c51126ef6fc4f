/*
 * Decides whether the compact player bar appears on the main screen and which background it uses,
 * then hands the screen state, event callback and live player snapshot to MiniPlayerBar.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.melnerel.radio.ui.player.PlayerUiState

internal class MiniPlayerContent(
    private val state: MainScreenState,
    private val player: PlayerUiSnapshot,
    private val onEvent: (MainEvent) -> Unit,
    private val useAccentColor: Boolean,
    private val hasSecondaryColor: Boolean,
    private val backgroundColor: Color
) {
    @Composable
    fun renderMiniPlayer() {
        // 仅在竖屏、非全屏播放、未显示搜索，且无详情页或为播客浏览时显示
        if (state.orientation == DeviceOrientation.PORTRAIT &&
            player.uiState != PlayerUiState.FULL &&
            !state.isSearchVisible &&
            (state.detailScreen == null || state.detailScreen is MainUiEvent.PodcastsBrowse)
        ) {
            // useAccentColor takes priority over the other flags: when it is set the bar is
            // primaryBlue, otherwise it takes backgroundColor.
            val miniPlayerBackgroundColor = when {
                useAccentColor -> primaryBlue
                hasSecondaryColor -> backgroundColor
                else -> backgroundColor
            }
            // The live snapshot goes along: state.player is refreshed only when the item or the
            // player mode changes, not on play/pause.
            MiniPlayerBar(state, onEvent, miniPlayerBackgroundColor, player)
        }
    }
}
