package com.melnerel.radio.ui.main.compose

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush

/**
 * Picks the content wrapper [invoker] for the dark or light theme based on [isDark] and
 * renders [ThemedContent] inside it.
 */
private class RadioScaffoldContent(
    val isDark: Boolean,
    val colorScheme: ColorScheme,
    val modifier: Modifier,
    val showToolbar: Boolean,
    val backgroundBrush: Brush,
    val containerColor: Long,
    val isCompact: Boolean,
    val contentColor: Long,
    val accentColor: Long,
    val state: MainScreenState,
    val playerState: PlayerUiSnapshot,
    val shadowColor: Long,
    val onEvent: (MainEvent) -> Unit,
    val isSearchActive: Boolean,
    val bottomPadding: Float,
    val signInSyncTrigger: kotlinx.coroutines.flow.MutableSharedFlow<Unit>,
    val toolbarContent: @Composable () -> Unit,
    val focusRequester: FocusRequester,
    val destinationContent: @Composable (MainDestination) -> Unit,
) {
    /**
     * Passes every field through to ThemedContent unchanged; isDark also goes in as isDarkTheme,
     * so the wrapper choice and the themed content always agree on the theme.
     */
    @Composable
    fun Content() {
        // Dark theme uses providedContentLambda and light theme uses contentInvokerLambda;
        // swapping them would wrap the content for the wrong theme while isDarkTheme still reports
        // the original one.
        val invoker = if (isDark) RadioScaffold.providedContentLambda else RadioScaffold.contentInvokerLambda
        invoker {
            ThemedContent(
                colorScheme = colorScheme,
                modifier = modifier,
                showToolbar = showToolbar,
                backgroundBrush = backgroundBrush,
                containerColor = containerColor,
                isCompact = isCompact,
                contentColor = contentColor,
                accentColor = accentColor,
                state = state,
                playerState = playerState,
                shadowColor = shadowColor,
                onEvent = onEvent,
                isSearchActive = isSearchActive,
                isDarkTheme = isDark,
                bottomPadding = bottomPadding,
                signInSyncTrigger = signInSyncTrigger,
                toolbarContent = toolbarContent,
                focusRequester = focusRequester,
                destinationContent = destinationContent,
            )
        }
    }
}
