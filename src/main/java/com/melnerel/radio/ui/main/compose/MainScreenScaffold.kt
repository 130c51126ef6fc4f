package com.melnerel.radio.ui.main.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.melnerel.radio.ui.player.PlayerUiState
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The tabs of the main screen as a horizontal pager, one page per destination. The pager follows
 * the selected destination (a bottom navigation tap scrolls it there), and a swipe selects the
 * page's destination. The scroll-to-top flow reaches the tabs through LocalScrollToTopFlow.
 */
@Composable
fun MainScreenScaffold(
    state: MainScreenState,
    extraPadding: Dp,
    onEvent: (MainEvent) -> Unit,
    modifier: Modifier,
    content: @Composable (MainDestination) -> Unit,
    backgroundColor: Color,
    scrollToTopFlow: MutableSharedFlow<Unit>,
) {
    val destinations = state.destinations
    // The page count is read through a lambda, so it follows the size of the destination list. The
    // initial page is only used the first time this state is remembered.
    val pagerState = rememberPagerState(initialPage = state.selectedIndex) { destinations.size }
    // Set while the pager is moved by code, so that move is not reported back as a selection.
    val programmaticScroll = remember { mutableStateOf(false) }

    // Keyed on the selected index, so a new selection cancels any scroll still running for the
    // previous one.
    LaunchedEffect(state.selectedIndex) {
        if (pagerState.currentPage != state.selectedIndex) {
            // The flag is raised before the scroll begins, so it is already set when the page
            // changes caused by the scroll reach the collector.
            programmaticScroll.value = true
            ProgrammaticScrollLambda(pagerState, state.selectedIndex, programmaticScroll).invoke()
        }
    }
    // Restarted when the destination list changes, so the collector maps pages to the current
    // list. snapshotFlow also emits the page it starts on.
    LaunchedEffect(pagerState, destinations) {
        snapshotFlow { pagerState.currentPage }
            .collect(PageChangeCollector(destinations, onEvent, programmaticScroll))
    }

    // Rebuilt when the list, the background colour or the content lambda changes. A new lambda
    // instance on each recomposition forces a rebuild.
    val pageContent = remember(destinations, backgroundColor, content) {
        PagerItemContent(destinations, backgroundColor, content)
    }
    // Keying pages by their destination keeps each page's state when the list is reordered. The
    // index is the fallback for a page beyond the list.
    HorizontalPager(
        state = pagerState,
        modifier = modifier.padding(bottom = extraPadding),
        userScrollEnabled = state.isPagerSwipeEnabled,
        key = { page -> destinations.getOrNull(page) ?: page },
    ) { page ->
        with(pageContent) { renderPage(page) }
    }
}

/**
 * The room of the banner ad along the bottom of the main content; nothing while no banner shows.
 */
@Composable
fun MainScreenScaffoldBanner(banner: BannerUiState, modifier: Modifier) {
    // A zero or negative height reserves no room even while the banner is marked visible.
    if (banner.isVisible && banner.heightPx > 0) {
        val height = with(LocalDensity.current) { banner.heightPx.toDp() }
        Box(modifier = modifier.height(height))
    }
}

/**
 * The player layer at the bottom of the main screen: the full player slides in while the player
 * is FULL. Dragging it down past its top collapses it to the mini player. A visible banner keeps
 * its room below the player.
 */
@Composable
fun MainScreenScaffoldBottom(
    playerState: PlayerUiSnapshot,
    banner: BannerUiState,
    onEvent: (MainEvent) -> Unit,
    backgroundColor: Color,
    modifier: Modifier,
    bottomPadding: Dp,
    topPadding: Dp,
) {
    val isDismissing = remember { mutableStateOf(false) }
    val dragProgress = remember { mutableStateOf(0f) }
    // The flag is cleared before PlayerCollapse is sent, so a later dismissal sets it from false
    // to true again and triggers a new collapse.
    LaunchedEffect(isDismissing.value) {
        if (isDismissing.value) {
            isDismissing.value = false
            onEvent(MainEvent.PlayerCollapse)
        }
    }
    val bannerHeight = with(LocalDensity.current) {
        // For example, 50px on a 2.0-density screen reserves 25dp. Added to a 56dp bottom padding,
        // that puts the player 81dp above the bottom.
        if (banner.isVisible) banner.heightPx.toDp() else Dp(0f)
    }
    val layer = PlayerLayerContent(backgroundColor, playerState, onEvent, isDismissing, dragProgress)
    // The player needs both a FULL state and a loaded model; a FULL state with no model shows
    // nothing.
    AnimatedVisibility(
        visible = playerState.uiState == PlayerUiState.FULL && playerState.model != null,
        modifier = modifier.padding(top = topPadding, bottom = bottomPadding + bannerHeight),
        enter = slideInVertically { it },
        exit = slideOutVertically { it },
    ) {
        layer.renderPlayerContent(this)
    }
}
