/*
 * Shows a full-screen search for TV channels, where the search text drives a paged query and each
 * result row can be opened, favorited or reported. The paging flow is rebuilt whenever the search
 * text, the filter index or a refresh counter changes, and it stays empty while the search text is
 * blank. One editing flag ties the back button, keyboard, focus and list scrolling together: back
 * leaves editing before it closes the screen, and scrolling ends editing. The filter choice is
 * read from and written back to AppPreferences. The status bar height is reserved above the
 * content, and bottomPadding is added below the list.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.melnerel.radio.R
import com.melnerel.radio.model.TvChannelModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.LocalIsDarkTheme
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.main.compose.common.AdaptiveBarTitle
import com.melnerel.radio.ui.main.compose.paging.TvChannelListPagingSource
import com.melnerel.radio.ui.main.compose.tabs.TvChannelListItem
import com.melnerel.radio.ui.main.compose.tabs.TvTabViewModel
import com.melnerel.radio.ui.widget.NeumorphicBox
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf

/**
 * Takes callbacks for closing, opening a channel and forwarding MainEvent actions. onFilterClick
 * adds an extra filter button only when it is non-null. isTv picks that button's icon and is also
 * passed as isLoading to each list item. model supplies favorite ids and favorite toggling.
 */
@Composable
fun TvSearchScreen(
    onClose: () -> Unit,
    onChannelClick: (TvChannelModel) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onFilterClick: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
    model: TvTabViewModel = viewModel()
) {
    val context = LocalContext.current
    // Favorite ids are collected with lifecycle awareness, so each row's isFavorite check
    // recomposes when the set changes.
    val favoriteIds = model.channelIdsFlow.collectAsStateWithLifecycle()
    val isDark = LocalIsDarkTheme.current
    val colors = AppTheme.colors
    val background = colors.background
    val surface = colors.cardBackground
    // Despite its name, this flag only decides whether the Surface is transparent or filled with
    // the background color.
    val backgroundGradient = colors.isDark
    val onBackground = colors.textPrimary
    val onSurfaceVariant = colors.textSecondary
    val primary = colors.accent
    // Two separate text states are handed to the search box. query decides whether the hint or the
    // result area is shown, while search keys and feeds the pager. So the result area can appear
    // while search is still blank, and in that case the pager is empty.
    val query = rememberSaveable { mutableStateOf("") }
    val search = rememberSaveable { mutableStateOf("") }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val listState = rememberLazyListState()
    // Uses remember rather than rememberSaveable. After recreation the value is re-read from
    // AppPreferences, which the dropdown writes on each selection, so the choice still carries
    // over.
    val selectedIndex = remember { mutableStateOf(AppPreferences.getFilterRadio(context)) }
    val dropdownExpanded = remember { mutableStateOf(false) }
    // Bumped on every dropdown selection so the pager is rebuilt even when the same filter index
    // is picked again. For example, choosing index 1 while it is already 1 changes the keys from
    // (text, 1, 0) to (text, 1, 1).
    val refreshToken = remember { mutableStateOf(0) }
    // Pairs of filter index and label resource; the index is stored in preferences and sent to the
    // paging source as typeId.
    val selectionItems = remember {
        listOf(
            0 to R.string.filter_all,
            1 to R.string.country
        )
    }

    // A new Pager is built only when one of the three keys changes. collectAsLazyPagingItems then
    // switches to the new flow, which starts a fresh refresh load.
    val pagingItems = remember(search.value, selectedIndex.value, refreshToken.value) {
        // A blank or whitespace-only search yields empty PagingData, so no paging source is
        // created and nothing is fetched.
        if (search.value.isBlank()) {
            flowOf(PagingData.empty<TvChannelModel>())
        } else {
            // Pages hold 10 items, with an initial load of 10, and the next page is requested once
            // the list comes within 3 items of the loaded end. Placeholders are off. Country is
            // fixed to all, the search text goes in as category, and the filter index goes in as
            // typeId.
            Pager(
                config = PagingConfig(
                    pageSize = 10,
                    prefetchDistance = 3,
                    enablePlaceholders = false,
                    initialLoadSize = 10
                ),
                pagingSourceFactory = {
                    TvChannelListPagingSource(
                        context = context,
                        country = "all",
                        category = search.value,
                        typeId = selectedIndex.value
                    )
                }
            ).flow
        }
    }.collectAsLazyPagingItems()

    // True while the text field is in editing mode; the back handler, the startup effect, the
    // focus effect and the scroll effect all read or change it.
    val tvEditing = remember { mutableStateOf(false) }
    // Shared with the search box so the effects below can move focus into its text field.
    val textFieldFocusRequester = remember { FocusRequester() }

    // A back press is handled in two steps: while editing, it hides the keyboard and clears
    // editing; once editing is off, it calls onClose.
    BackHandler {
        if (tvEditing.value) {
            keyboardController?.hide()
            tvEditing.value = false
        } else {
            onClose()
        }
    }

    // Runs once on entry. The 100 ms delay lets the search box be composed and attach the focus
    // requester first. requestFocus throws when no focus target is attached, so the call is
    // wrapped and failures are ignored.
    LaunchedEffect(Unit) {
        delay(100)
        // When isDark is true, focus is not requested here. Setting tvEditing instead starts the
        // effect below, which requests focus and shows the keyboard. Otherwise focus is requested
        // directly and the keyboard is shown.
        if (isDark) {
            tvEditing.value = true
        } else try {
            textFieldFocusRequester.requestFocus()
        } catch (_: Exception) {}

        if (!isDark) {
            keyboardController?.show()
        }
    }

    // Restarts whenever tvEditing changes but acts only when it turns true. It waits 50 ms so the
    // search box can recompose with the new state before focus is requested and the keyboard is
    // shown.
    LaunchedEffect(tvEditing.value) {
        if (tvEditing.value) {
            delay(50)
            try {
                textFieldFocusRequester.requestFocus()
            } catch (_: Exception) {}
            keyboardController?.show()
        }
    }

    // Any scroll of the results sets tvEditing to false, so a back press after scrolling goes
    // straight to onClose.
    LaunchedEffect(listState.isScrollInProgress) {
        if (listState.isScrollInProgress) {
            tvEditing.value = false
        }
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = if (backgroundGradient) Color.Transparent else background
    ) {
        val density = LocalDensity.current
        val insets = WindowInsets.statusBars
        // The top status bar inset is converted from pixels to dp and used as the height of the
        // spacer below.
        val statusBarHeight = density.run { insets.getTop(this).toDp() }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(statusBarHeight))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // This left button calls onClose, the same as back when not editing.
                NeumorphicBox(
                    pressed = false,
                    modifier = Modifier.size(48.dp),
                    cornerRadius = 50.dp,
                    shadowBlur = 12.dp,
                    shadowOffset = 6.dp,
                    content = AppIcons.searchIconBox,
                    backgroundColor = surface,
                    onClick = onClose
                )

                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    contentAlignment = Alignment.Center
                ) {
                    AdaptiveBarTitle(
                        title = stringResource(R.string.radio)
                    )
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The Box anchors the dropdown menu to the filter button.
                    Box(contentAlignment = Alignment.TopStart) {
                        NeumorphicBox(
                            pressed = false,
                            modifier = Modifier.size(48.dp),
                            cornerRadius = 50.dp,
                            shadowBlur = 12.dp,
                            shadowOffset = 6.dp,
                            content = AppIcons.noTextIconBox,
                            backgroundColor = surface,
                            onClick = { dropdownExpanded.value = true }
                        )
                        DropdownMenu(
                            expanded = dropdownExpanded.value,
                            onDismissRequest = { dropdownExpanded.value = false }
                        ) {
                            // Selecting an entry updates the in-memory index, persists it, bumps
                            // refreshToken to force a reload and closes the menu.
                            selectionItems.forEach { (index, titleRes) ->
                                DropdownMenuItem(
                                    text = { Text(text = stringResource(id = titleRes)) },
                                    onClick = {
                                        selectedIndex.value = index
                                        AppPreferences.setFilterRadio(context, index)
                                        refreshToken.value++
                                        dropdownExpanded.value = false
                                    }
                                )
                            }
                        }
                    }

                    // The extra filter button is composed only when a handler was supplied, and
                    // clicking it calls that handler.
                    onFilterClick?.let {
                        val selectionIcon: @Composable BoxScope.() -> Unit = { SelectionIcon(isTv).SelectionIconContent() }

                        NeumorphicBox(
                            pressed = false,
                            modifier = Modifier.size(48.dp),
                            cornerRadius = 50.dp,
                            shadowBlur = 12.dp,
                            shadowOffset = 6.dp,
                            content =  selectionIcon,
                            backgroundColor = surface,
                            onClick = onFilterClick
                            )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
                    .padding(bottom = 8.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // The search box receives the focus requester and the editing, query and search
                // states. Its focusable flag follows isDark, the same condition the startup effect
                // uses to choose between setting tvEditing and requesting focus directly.
                val searchBoxContent: @Composable BoxScope.() -> Unit = { with(TvSearchBoxContent(
                    focusable = isDark,
                    editingState = tvEditing,
                    queryState = query,
                    queryTextState = search,
                    keyboardController = keyboardController,
                    focusRequester = textFieldFocusRequester
                )) { SearchBox() } }

                NeumorphicBox(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(42.dp),
                    cornerRadius = 14.dp,
                    shadowBlur = 6.dp,
                    shadowOffset = 3.dp,
                    pressed = true,
                    content = searchBoxContent,
                    backgroundColor = surface,
                    onClick = null
                )
            }
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // The hint is shown while query is blank. Otherwise the list is shown, with
                // loading, error and empty overlays stacked on top of it inside this Box.
                when {
                    query.value.isBlank() -> Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 24.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(text = stringResource(id = R.string.radio), color = onBackground)
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = stringResource(id = R.string.search_radio_message),
                            color = onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }

                    else -> {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                            contentPadding = PaddingValues(
                                start = 0.dp,
                                top = 8.dp,
                                end = 0.dp,
                                bottom = bottomPadding
                            ),
                            verticalArrangement = Arrangement.spacedBy(0.dp)
                        ) {
                            // Keys combine the channel id with the index, so the same channel
                            // appearing twice in the results cannot produce duplicate keys, which
                            // LazyColumn rejects. Null entries fall back to an index-only key.
                            items(
                                count = pagingItems.itemCount,
                                key = { index -> pagingItems[index]?.let { "tv_${it.id}_$index" } ?: "tv_index_$index" }
                            ) { index ->
                                val tvChannel = pagingItems[index]
                                // Null entries render nothing, so they take no space in the list.
                                if (tvChannel != null) {
                                    // The menu action reports the channel through onAction as a
                                    // TvReport event. Favorite toggling goes to the view model,
                                    // and the favorite state comes from favoriteIds.
                                    TvChannelListItem(
                                        channel = tvChannel,
                                        isFavorite = favoriteIds.value.contains(tvChannel.id),
                                        onClick = { onChannelClick(tvChannel) },
                                        onFavoriteClick = { model.toggleFavorite(tvChannel) },
                                        onMenuClick = { onAction(MainEvent.TvReport(tvChannel)) },
                                        themeColor = surface,
                                        isLoading = isTv,
                                        modifier = Modifier
                                            .padding(horizontal = 0.dp, vertical = 0.dp)
                                            .fillMaxWidth()
                                    )
                                }
                            }
                            // The append state covers loads of later pages: a progress row while
                            // loading, a text row on failure, and nothing otherwise.
                            when (pagingItems.loadState.append) {
                                is LoadState.Loading -> item(content = AppIcons.progressItem)
                                is LoadState.Error -> item(content = AppIcons.centeredText)
                                else -> Unit
                            }
                        }

                        // During a refresh, the spinner is drawn over the list rather than
                        // replacing it, because the Box stacks its children.
                        if (pagingItems.loadState.refresh is LoadState.Loading) {
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgressIndicator(color = primary)
                            }
                        }

                        // A refresh error shows the exception's localized message, falling back to
                        // connection_failed when there is none. It takes precedence over the empty
                        // message below.
                        val refresh = pagingItems.loadState.refresh
                        if (refresh is LoadState.Error) {
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    refresh.error.localizedMessage
                                        ?: stringResource(id = R.string.connection_failed),
                                    color = onSurfaceVariant
                                )
                            }
                        } else if (pagingItems.itemCount == 0 && refresh !is LoadState.Loading) {
                            // Shown when a refresh that is not loading left zero items, for
                            // example a search with no matches.
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = stringResource(id = R.string.no_data),
                                    color = onSurfaceVariant
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
