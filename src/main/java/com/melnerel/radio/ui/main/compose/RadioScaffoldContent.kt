package com.melnerel.radio.ui.main.compose

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Picks the content wrapper [invoker] for the dark or light theme based on [isDark] and
 * renders [ThemedContent] inside it.
 */
internal class RadioScaffoldContent(
    val isDark: Boolean,
    val colorScheme: ColorScheme,
    val modifier: Modifier,
    val isTransparent: Boolean,
    val brush: Brush,
    val waveStart: Color,
    val showWave: Boolean,
    val waveEnd: Color,
    val backgroundColor: Color,
    val state: MainScreenState,
    val playerState: PlayerUiSnapshot,
    val contentColor: Color,
    val onEvent: (MainEvent) -> Unit,
    val isTv: Boolean,
    val isCompact: Boolean,
    val padding: Dp,
    val flow: kotlinx.coroutines.flow.MutableSharedFlow<Unit>,
    val topContent: @Composable () -> Unit,
    val focusRequester: FocusRequester,
    val content: @Composable (MainDestination) -> Unit,
) {
    /**
     * Passes every field but isDark through to ThemedContent unchanged; isDark only picks the
     * wrapper.
     */
    @Composable
    fun Content() {
        // Dark theme uses providedContentLambda (the dark palette) and light theme uses
        // contentInvokerLambda; swapping them would wrap the content for the wrong theme.
        val invoker = if (isDark) ComposableSingletons.providedContentLambda else ComposableSingletons.contentInvokerLambda
        invoker {
            ThemedContent(
                colorScheme = colorScheme,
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
                content = content,
            ).Content()
        }
    }
}
