package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.MutableSharedFlow

import com.melnerel.radio.ui.player.PlayerUiState

// ─── Padded content: provides CompositionLocals around inner content ─────────

/**
 * Wraps the Scaffold's content area and provides the event flow, top content,
 * padding and focus requester CompositionLocals via [CompositionLocalProvider].
 */
internal class PaddedContent(
    private val isPhonePortrait: Boolean,
    private val state: MainScreenState,
    private val playerState: PlayerUiSnapshot,
    private val flow: MutableSharedFlow<Unit>,
    private val topContent: @Composable () -> Unit,
    private val padding: Dp,
    private val focusRequester: FocusRequester,
    private val showWave: Boolean,
    private val isTransparent: Boolean,
    private val contentColor: Color,
    private val onEvent: (MainEvent) -> Unit,
    private val isCompact: Boolean,
    private val content: @Composable (MainDestination) -> Unit
) {
    @Composable
    fun Content(innerPadding: PaddingValues) {
        // Both values come from the Scaffold slots, so they already include the mini player top
        // bar and the navigation bottom bar heights.
        val calculatedBottom = innerPadding.calculateBottomPadding()
        val calculatedTop = innerPadding.calculateTopPadding()
        // Only the bottom navigation bar inset is used; the Scaffold was given zero insets, so
        // nothing else accounts for it.
        val navigationBarPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
        // In phone portrait the bottom bar slot handles the lower edge, so adding the navigation
        // bar inset again would double the gap; otherwise, for example, a 48dp gesture bar becomes
        // 48dp of bottom padding.
        val bottomPadding = if (isPhonePortrait) 0.dp else navigationBarPadding

        // Landscape without the full player uses the landscape layout
        val isLandscapeWithMiniPlayer = state.orientation == DeviceOrientation.LANDSCAPE
                && playerState.uiState != PlayerUiState.FULL

        // These locals are visible only to composables inside this block, so anything reading
        // LocalScrollToTopFlow, LocalTabTopBar, LocalPadding or LocalFocusRequester must be composed
        // within the content below.
        CompositionLocalProvider(
            LocalScrollToTopFlow provides flow,
            LocalTabTopBar provides topContent,
            LocalPadding provides padding,
            LocalFocusRequester provides focusRequester
        ) {
            InnerContentLambda(
                showWave = showWave,
                isTransparent = isTransparent,
                contentColor = contentColor,
                isLandscapeWithMiniPlayer = isLandscapeWithMiniPlayer,
                state = state,
                playerState = playerState,
                onEvent = onEvent,
                bottomPadding = bottomPadding,
                calculatedBottom = calculatedBottom,
                innerPadding = innerPadding,
                padding = padding,
                calculatedTop = calculatedTop,
                isCompact = isCompact,
                content = content,
                flow = flow
            ).Content()
        }
    }
}
