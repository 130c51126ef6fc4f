package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Landscape layout of the main content: the scaffold's top bar holds no mini player in landscape,
 * so the mini player sits here, under the content.
 */
@Composable
fun LandscapeMiniPlayerLayout(
    state: MainScreenState,
    playerState: PlayerUiSnapshot,
    onEvent: (MainEvent) -> Unit,
    content: @Composable (Modifier) -> Unit,
) {
    // The content gets all the height the mini player leaves free. When the mini player draws
    // nothing (no item, or player hidden), the content fills the whole column.
    Column(modifier = Modifier.fillMaxSize()) {
        content(Modifier.fillMaxWidth().weight(1f))
        MiniPlayerBar(state, onEvent, AppTheme.colors.background, playerState)
    }
}
