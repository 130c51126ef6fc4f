/*
 * Shows one genre's TV channels as a paged, searchable, sortable list under a top bar with a back
 * button, the title, a sort menu and an optional extra button. The search text and the sort choice
 * are Compose state. Changing either one, or genreId, builds a new Pager, so the paging source
 * reloads with the new arguments. Pressing back first clears a non-blank search and only then
 * calls onClose. In dark theme, up to the first 50 loaded channels are passed to the view model.
 * The paging load states decide when the spinners and the error or empty message appear.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.compose.collectAsLazyPagingItems
import com.melnerel.radio.R
import com.melnerel.radio.model.TvChannelModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.main.compose.LocalIsDarkTheme
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.main.compose.common.AdaptiveBarTitle
import com.melnerel.radio.ui.main.compose.paging.TvChannelListPagingSource
import com.melnerel.radio.ui.main.compose.tabs.TvTabViewModel
import com.melnerel.radio.ui.widget.NeumorphicBox

@Composable
fun TvGenreDetailScreen(
    genreId: Long,
    title: String,
    onClose: () -> Unit,
    onChannelClick: (TvChannelModel) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    secondaryAction: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
    model: TvTabViewModel = viewModel(),
) {
    val context = LocalContext.current
    val colors = AppTheme.colors
    val isDarkTheme = LocalIsDarkTheme.current
    // rememberSaveable keeps the search text across configuration changes. The other state holders
    // below use plain remember and reset when the screen is recreated.
    val query = rememberSaveable { mutableStateOf("") }
    // The sort mode starts from the stored preference, but tabSelected always starts at 0. The
    // check mark follows tabSelected, so it can point at a different option than the stored mode
    // until the user picks one.
    val sortMode = remember { mutableStateOf(AppPreferences.getFilterRadio(context)) }
    val menuExpanded = remember { mutableStateOf(false) }
    // Holds the first value of the selected pair. The menu compares it against each pair to decide
    // where the check mark goes.
    val tabSelected = remember { mutableStateOf(0) }
    // sort mode paired with its label resource
    val tabs = remember {
        // A click writes each pair's first value into both tabSelected and sortMode. That makes 0
        // and 1 the sort values the paging source receives.
        listOf(
            0 to R.string.tv_setting_sort_a_to_z,
            1 to R.string.tv_setting_sort_recently_updated
        )
    }

    fun setQueryText(value: String) {
        query.value = value
    }

    // Example: with the query "news", the first back press clears it, which rebuilds the pager
    // with no filter. A second press calls onClose.
    BackHandler(
        onBack = {
            if (query.value.isNotBlank()) {
                setQueryText("")
            } else {
                onClose()
            }
        },
    )

    // These remember keys are the only thing that rebuilds the Pager. Any change to the genre,
    // query, sort mode or selected tab creates a new flow, and collectAsLazyPagingItems then
    // collects that flow. The factory reads query.value and sortMode.value when it creates the
    // source, and a blank query becomes null.
    val channels = remember(genreId, query.value, sortMode.value, tabSelected.value) {
        // Pages hold 20 items, and the first load is also 20. A new page is fetched once access
        // comes within 30 items of the end. Placeholders are off, so itemCount counts only items
        // that have loaded.
        Pager(
            PagingConfig(
                pageSize = 20,
                prefetchDistance = 30,
                enablePlaceholders = false,
                initialLoadSize = 20
            ),
            pagingSourceFactory = {
                TvChannelListPagingSource(
                    context,
                    "all",
                    query.value.ifBlank { null },
                    sortMode.value,
                    genreId
                )
            }
        ).flow
    }.collectAsLazyPagingItems()

    val listState = rememberLazyListState()
    // derivedStateOf recomputes only when the snapshot of loaded items changes. take(50) caps the
    // list, so after three pages (60 items) only the first 50 are passed on. It is keyed on
    // channels so it derives again for a new paging items object.
    val visible = remember(channels) { derivedStateOf { channels.itemSnapshotList.items.toList().take(50) } }
    // Restarts whenever the theme flag or the derived list changes. Channels reach
    // model.setChannels only in dark theme and only when the list is not empty. In light theme
    // nothing is sent.
    LaunchedEffect(isDarkTheme, visible.value) {
        if (isDarkTheme && visible.value.isNotEmpty()) {
            model.setChannels(visible.value)
        }
    }

    val sf = colors.cardBackground
    val nc = colors.cardBackground
    val tp = colors.isDark
    // With a dark palette the surface is transparent. Otherwise it is filled with the card
    // background, the same color as sf and nc.
    val surfColor = if (tp) Color.Transparent else sf
    // Collected with the lifecycle and passed to every row, so each row can check the current
    // selected ids.
    val selectedIds = model.channelIdsFlow.collectAsStateWithLifecycle()
    val density = androidx.compose.ui.platform.LocalDensity.current
    // Converts the status bar's top inset from pixels to dp. The Spacer below uses it to push the
    // bar under the status bar.
    val statusTopDp = with(density) { WindowInsets.statusBars.getTop(this).toDp() }

    Surface(modifier = Modifier.fillMaxSize(), color = surfColor) {
        Column(modifier = Modifier.fillMaxSize()) {
            Spacer(modifier = Modifier.height(statusTopDp))
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Calls onClose directly. Unlike the system back press, it does not clear the
                // search first.
                NeumorphicBox(
                    pressed = false,
                    onClick = onClose,
                    modifier = Modifier.size(48.dp),
                    backgroundColor = nc,
                    cornerRadius = 50.dp,
                    shadowBlur = 12.dp,
                    shadowOffset = 6.dp
                ) {
                    Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = "Back",
                        tint = AppTheme.colors.textPrimary,
                        modifier = Modifier.size(22.dp)
                    )
                }
                // weight(1f) gives the title all the width left between the back button and the
                // action buttons.
                Box(modifier = Modifier.weight(1f).height(48.dp), contentAlignment = Alignment.Center) {
                    AdaptiveBarTitle(title)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The Box holds both the filter button and the DropdownMenu, so the menu opens
                    // anchored at the button.
                    Box(contentAlignment = Alignment.TopStart) {
                        NeumorphicBox(
                            pressed = false,
                            onClick = { menuExpanded.value = true },
                            modifier = Modifier.size(48.dp),
                            backgroundColor = nc,
                            cornerRadius = 50.dp,
                            shadowBlur = 12.dp,
                            shadowOffset = 6.dp
                        ) {
                            Icon(
                                imageVector = Icons.Filled.FilterList,
                                tint = AppTheme.colors.textPrimary,
                                modifier = Modifier.size(22.dp),
                                contentDescription = null
                            )
                        }
                        DropdownMenu(
                            expanded = menuExpanded.value,
                            onDismissRequest = { menuExpanded.value = false }
                        ) {
                            tabs.forEach { pair ->
                                val labelKey = pair.second
                                val showMark = tabSelected.value == pair.first
                                // Choosing the second option sets tabSelected and sortMode to 1
                                // and closes the menu. That change in the remember keys rebuilds
                                // the pager with the new sort.
                                DropdownMenuItem(
                                    text = { Text(text = context.getString(labelKey)) },
                                    trailingIcon = {
                                        if (showMark) {
                                            Icon(
                                                imageVector = Icons.Filled.Check,
                                                contentDescription = null,
                                                tint = AppTheme.colors.accent,
                                                modifier = Modifier.size(16.dp)
                                            )
                                        }
                                    },
                                    onClick = {
                                        tabSelected.value = pair.first
                                        sortMode.value = pair.first
                                        menuExpanded.value = false
                                    }
                                )
                            }
                        }
                    }
                    // The extra button appears only when a secondaryAction is given. Its icon
                    // comes from NeumorphicIconContent, chosen by isTv.
                    secondaryAction?.let {
                        NeumorphicBox(
                            pressed = false,
                            onClick = secondaryAction,
                            modifier = Modifier.size(48.dp),
                            backgroundColor = nc,
                            cornerRadius = 50.dp,
                            shadowBlur = 12.dp,
                            shadowOffset = 6.dp
                        ) {
                            with(NeumorphicIconContent(isTv)) { IconContent() }
                        }
                    }
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // pressed = true gives an inset look, and onClick = null means the box itself does
                // not react to taps. The search field inside writes straight into the query state
                // that keys the pager.
                NeumorphicBox(
                    pressed = true,
                    onClick = null,
                    modifier = Modifier.fillMaxWidth().height(42.dp),
                    backgroundColor = nc,
                    cornerRadius = 14.dp,
                    shadowBlur = 6.dp,
                    shadowOffset = 3.dp
                ) {
                    TvGenreSearchField(isDarkTheme, query).SearchFieldContent(this)
                }
            }

            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(top = 8.dp, bottom = bottomPadding),
                    verticalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    // Each row's key is the channel id, or the index when no item is loaded at
                    // that position. Reading channels[it] also tells the paging library which
                    // positions are being accessed, which drives the prefetch.
                    items(
                        count = channels.itemCount,
                        key = { channels[it]?.id ?: it },
                    ) { index ->
                        with(GenreChannelItems(
                            items = channels,
                            onChannelClick = onChannelClick,
                            viewModel = model,
                            onEvent = onAction,
                            color = nc,
                            showDivider = isTv,
                            selectedIds = selectedIds
                        )) { ChannelItem(index) }
                    }
                    // While the next page loads, a small spinner is added as one extra item at the
                    // end of the list.
                    if (channels.loadState.append is LoadState.Loading) {
                        item {
                            CircularProgressIndicator(
                                modifier = Modifier.padding(12.dp).size(24.dp),
                                color = AppTheme.colors.accent
                            )
                        }
                    }
                }

                // During a refresh, including the first load, a large spinner is drawn centered
                // over the list.
                if (channels.loadState.refresh is LoadState.Loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(48.dp).align(Alignment.Center),
                        color = AppTheme.colors.accent
                    )
                }

                // The same message covers two cases: a failed refresh, and a finished refresh with
                // no items. For example, a query that matches nothing ends with NotLoading and
                // itemCount 0, so the message shows.
                if (channels.loadState.refresh is LoadState.Error ||
                    (channels.loadState.refresh is LoadState.NotLoading && channels.itemCount == 0)
                ) {
                    Text(
                        text = stringResource(R.string.error_message),
                        modifier = Modifier.align(Alignment.Center),
                        color = AppTheme.colors.textPrimary,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }
        }
    }
}
