/*
 * Applies the supplied color scheme as the Material theme and composes the main scaffold inside
 * it, forwarding every other constructor value unchanged to ScaffoldContent.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Themed content: wraps [ScaffoldContent] with a [MaterialTheme].
 */
internal class ThemedContent(
    private val colorScheme: androidx.compose.material3.ColorScheme,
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
     * Entry point of the chain ThemedContent, ScaffoldContent, PaddedContent, InnerContentLambda,
     * each of which calls the next one's Content.
     */
    @Composable
    fun Content() {
        // MaterialTheme must enclose ScaffoldContent so that Material 3 components composed inside
        // it, such as the Scaffold, resolve their default colors from this colorScheme.
        MaterialTheme(colorScheme = colorScheme) {
            // The wrapper adds no state or logic: a new ScaffoldContent is created on each
            // composition with the same arguments and its Content is called directly.
            ScaffoldContent(
                modifier = modifier,
                isTransparent = isTransparent,
                brush = brush,
                waveStart = waveStart,
                showWave = showWave,
                waveEnd = waveEnd,
                backgroundColor = backgroundColor,
                state = state,
                playerState = playerState,
                contentColor = contentColor,
                onEvent = onEvent,
                isTv = isTv,
                isCompact = isCompact,
                padding = padding,
                flow = flow,
                topContent = topContent,
                focusRequester = focusRequester,
                content = content
            ).Content()
        }
    }
}
