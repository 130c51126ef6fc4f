package com.melnerel.radio.ui.main.compose

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melnerel.radio.theme.ThemeBackgrounds
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The main screen: mini player, bottom navigation, floating shortcuts, the tab pager with
 * [content] for each destination, the detail screens and the player layer, on the theme
 * background (the configured gradient, or the wave on the Uppsala palette). [toolbarContent] is
 * drawn by the tabs at the top of their lists. Each user action is handed to [onEvent].
 */
@Composable
fun RadioScaffold(
    state: MainScreenState,
    playerState: PlayerUiSnapshot,
    onEvent: (MainEvent) -> Unit,
    isDark: Boolean,
    toolbarContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    padding: Dp = 0.dp,
    content: @Composable (MainDestination) -> Unit = ComposableSingletons.destinationContentLambda,
) {
    val context = LocalContext.current
    val colors = AppTheme.colors
    // Resolved once for each isDark value, so the background changes only when the theme switches
    // between dark and light.
    val background = remember(isDark) { ThemeBackgrounds.resolveBackground(context, isDark) }
    // Emits when the back-to-top shortcut is pressed; the buffer lets tryEmit succeed without a
    // suspended collector.
    val scrollToTopFlow = remember { MutableSharedFlow<Unit>(extraBufferCapacity = 1) }
    // Remembered so the same requester survives recomposition and the TV focus target stays
    // stable.
    val focusRequester = remember { FocusRequester() }
    // The Material colour scheme is the library's default light or dark scheme; the app palette
    // comes from AppTheme.colors. isCompact is always false here, and the content colour is the
    // theme background.
    RadioScaffoldContent(
        isDark = isDark,
        colorScheme = if (isDark) darkColorScheme() else lightColorScheme(),
        modifier = modifier,
        isTransparent = background.hasGradient(),
        brush = background.toGradientBrush(),
        waveStart = Color(background.startColor),
        showWave = colors.isUppsala,
        waveEnd = colors.accent,
        backgroundColor = colors.background,
        state = state,
        playerState = playerState,
        contentColor = colors.background,
        onEvent = onEvent,
        isTv = state.isTvExperience,
        isCompact = false,
        padding = padding,
        flow = scrollToTopFlow,
        topContent = toolbarContent,
        focusRequester = focusRequester,
        content = content,
    ).Content()
}
