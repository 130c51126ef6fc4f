package com.melnerel.radio.ui.main.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.Flow

/** True on a leanback (TV) device; the activities provide it. */
val LocalIsTv = staticCompositionLocalOf { false }

/**
 * Emits when the current tab should scroll back to its top (the back-to-top shortcut). Provided by
 * the main scaffold content; null outside it.
 */
val LocalScrollToTopFlow = compositionLocalOf<Flow<Unit>?> { null }

/** The main screen's top content, which a tab draws above its list; null outside the scaffold. */
val LocalTabTopBar = compositionLocalOf<(@Composable () -> Unit)?> { null }

/** Extra padding the scaffold content applies around the tabs. */
val LocalPadding = compositionLocalOf { 0.dp }

/** Focus requester of the scaffold content, used to move TV focus into it. */
val LocalFocusRequester = compositionLocalOf { FocusRequester.Default }
