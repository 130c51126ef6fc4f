/*
 * Builds the main screen's layered frame: a themed background box, an optional wave beneath, and a
 * Material 3 Scaffold whose top bar holds the mini player, bottom bar the navigation inset and
 * floating action slot the search bar. The Scaffold's inner padding goes to PaddedContent, which
 * installs the CompositionLocals and then composes InnerContentLambda, so every value passed in
 * here flows down that chain. The same showWave and isTransparent flags drive the background, the
 * container color and the slot styling, so they stay consistent across these layers.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.flow.MutableSharedFlow

import com.melnerel.radio.ui.player.PlayerUiState

/**
 * Scaffold content: the M3 Scaffold with top bar, bottom bar, floating action button and content.
 */
internal class ScaffoldContent(
    private val modifier: Modifier,
    private val isTransparent: Boolean,
    private val brush: Brush,
    private val waveStart: Color,
    private val showWave: Boolean,
    private val waveEnd: Color,
    private val backgroundColor: Color,
    private val state: MainScreenState,
    private val playerState: PlayerUiSnapshot,
    private val contentColor: Color,
    private val onEvent: (MainEvent) -> Unit,
    private val isTv: Boolean,
    private val isCompact: Boolean,
    private val padding: Dp,
    private val flow: MutableSharedFlow<Unit>,
    private val topContent: @Composable () -> Unit,
    private val focusRequester: FocusRequester,
    private val content: @Composable (MainDestination) -> Unit
) {
    /**
     * Rebuilds the whole frame on each composition from the constructor values; nothing is
     * remembered here.
     */
    @Composable
    fun Content() {
        // The outer Box always gets the theme background, with isTransparent passed as
        // hasGradient, brush as the gradient and waveStart as the fallback color; Box children
        // stack in declaration order, so later children draw on top.
        Box(
            modifier = modifier.fillMaxSize().applyThemeBackground(
                hasGradient = isTransparent,
                gradientBrush = brush,
                fallbackColor = waveStart
            ),
            contentAlignment = Alignment.TopStart
        ) {
            if (showWave) {
                // Declared before the Scaffold so it stays underneath it; the amplitude is fixed
                // at 60f.
                WavyBackground(
                    waveColor = waveEnd,
                    backgroundColor = backgroundColor,
                    amplitude = 60f,
                    content = ComposableSingletons.wavyBackgroundLambda
                )
            }

            // Phone in portrait with visible bottom navigation and no full player
            val isPhonePortrait = !state.isTvExperience
                    && state.orientation == DeviceOrientation.PORTRAIT
                    && state.isBottomNavVisible
                    && playerState.uiState != PlayerUiState.FULL

            // The theme background is repeated on the Scaffold only when there is no wave, so with
            // the wave on the Scaffold adds no background of its own over it.
            val scaffoldModifier = Modifier
                .fillMaxSize()
                .then(
                    if (!showWave) {
                        Modifier.applyThemeBackground(
                            hasGradient = isTransparent,
                            gradientBrush = brush,
                            fallbackColor = waveStart
                        )
                    } else {
                        Modifier
                    }
                )

            // Same rule as in InnerContentLambda: transparent with the wave or the gradient so the
            // layers behind show through, contentColor otherwise.
            val scaffoldContainerColor = when {
                showWave -> Color.Transparent
                isTransparent -> Color.Transparent
                else -> contentColor
            }

            // contentWindowInsets are zeroed, so innerPadding reflects only the bar slots and
            // PaddedContent reads the navigation bar inset itself. isPhonePortrait decides whether
            // the navigation bar is shown, isTv turns on labels and the expanded search bar,
            // isCompact hides the search bar, and padding.value passes the Dp as a plain float,
            // e.g. 16.dp becomes 16f.
            Scaffold(
                modifier = scaffoldModifier,
                topBar = {
                    MiniPlayerContent(
                        state = state,
                        player = playerState,
                        onEvent = onEvent,
                        useAccentColor = showWave,
                        hasSecondaryColor = isTransparent,
                        backgroundColor = contentColor
                    ).renderMiniPlayer()
                },
                bottomBar = {
                    NavigationBarInsetContent(
                        showNavigationBar = isPhonePortrait,
                        state = state,
                        onEvent = onEvent,
                        showLabels = isTv
                    ).renderNavigationInset()
                },
                floatingActionButton = {
                    SearchBarContent(
                        playerState = playerState,
                        state = state,
                        isHidden = isCompact,
                        barOffset = padding.value,
                        isExpanded = isTv,
                        backToTopEvents = flow,
                        onEvent = onEvent
                    ).renderSearchBar()
                },
                floatingActionButtonPosition = FabPosition.End,
                containerColor = scaffoldContainerColor,
                contentWindowInsets = WindowInsets(0, 0, 0, 0),
                content = { innerPadding ->
                    PaddedContent(
                        isPhonePortrait = isPhonePortrait,
                        state = state,
                        playerState = playerState,
                        flow = flow,
                        topContent = topContent,
                        padding = padding,
                        focusRequester = focusRequester,
                        showWave = showWave,
                        isTransparent = isTransparent,
                        contentColor = contentColor,
                        onEvent = onEvent,
                        isCompact = isCompact,
                        content = content
                    ).Content(innerPadding)
                }
            )
        }
    }
}
