/*
 * Renders the main scaffold body, either inside a landscape layout that also hosts the mini player
 * or filling the whole area. It receives paddings and offsets already computed by PaddedContent
 * and forwards them, with the screen state, player snapshot, event callback and refresh flow, to
 * MainScreenScaffoldContent, whose renderContent call draws the content.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Inner content of the scaffold, composed inside the CompositionLocals provided by [PaddedContent].
 * In landscape with the mini player it is placed in the landscape layout, otherwise it fills the size.
 */
internal class InnerContentLambda(
    private val showWave: Boolean,
    private val isTransparent: Boolean,
    private val contentColor: Color,
    private val isLandscapeWithMiniPlayer: Boolean,
    private val state: MainScreenState,
    private val playerState: PlayerUiSnapshot,
    private val onEvent: (MainEvent) -> Unit,
    private val bottomPadding: Dp,
    private val calculatedBottom: Dp,
    private val innerPadding: PaddingValues,
    private val padding: Dp,
    private val calculatedTop: Dp,
    private val isCompact: Boolean,
    private val content: @Composable (MainDestination) -> Unit,
    private val flow: MutableSharedFlow<Unit>
) {
    @Composable
    fun Content() {
        // Transparent when either the wave or the gradient background is on, so the layers drawn
        // behind the scaffold show through; with both off, e.g. showWave=false and
        // isTransparent=false, contentColor is used.
        val scaffoldContainerColor = when {
            showWave -> Color.Transparent
            isTransparent -> Color.Transparent
            else -> contentColor
        }
        // Takes a Modifier so each branch below decides the sizing; bottomPadding, which is 0.dp
        // on phone portrait and the navigation bar inset otherwise, is passed in as topOffset.
        val mainContent: @Composable (Modifier) -> Unit = { modifier ->
            MainScreenScaffoldContent(
                containerColor = scaffoldContainerColor,
                scaffoldState = state,
                playerState = playerState,
                onEvent = onEvent,
                topOffset = bottomPadding,
                bottomOffset = calculatedBottom,
                bannerColor = contentColor,
                contentPadding = innerPadding,
                extraPadding = padding,
                collectionTopPadding = calculatedTop,
                useCustomContent = isCompact,
                content = content,
                refreshFlow = flow
            ).renderContent(modifier)
        }
        if (isLandscapeWithMiniPlayer) {
            // The landscape layout receives the lambda and supplies its own modifier for placing
            // the content beside the mini player.
            LandscapeMiniPlayerLayout(
                state = state,
                playerState = playerState,
                onEvent = onEvent,
                content = mainContent
            )
        } else {
            // Without the landscape layout the content simply takes the full available size.
            mainContent(Modifier.fillMaxSize())
        }
    }
}
