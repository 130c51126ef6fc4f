/*
 * Shows the radio search screen, driven by RadioSearchViewModel. The view model exposes a state
 * flow with the query, loading flag, genres and collections, plus a paged flow of station results.
 * Every edit in the field goes to updateQuery. Whether the query is blank then picks the body: the
 * browse home or the paged station list. So one value drives the field, the back key and the body.
 * Back and the title bar's refresh both act on the view model first, and only then on the caller's
 * lambdas. SearchHome builds the browse page, and SearchSectionTitle draws the heading of each of
 * its sections.
 */
package com.melnerel.radio.ui.main.compose.search

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.melnerel.radio.R
import com.melnerel.radio.model.CollectionModel
import com.melnerel.radio.model.GenreModel
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.main.compose.detail.GenreItem
import com.melnerel.radio.ui.main.compose.detail.PagedRadioList
import com.melnerel.radio.ui.main.compose.detail.ProgressLambda
import com.melnerel.radio.ui.main.compose.detail.SectionHeader
import com.melnerel.radio.ui.main.compose.tabs.CollectionCard
import com.melnerel.radio.ui.widget.NeoSearchField
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * The radio search overlay. With an empty query it lists the radio genres and collections; once
 * text is typed it shows the matching stations, which play with the loaded results as the queue,
 * report a new favourite value through the heart, and are reported through the menu button.
 * Back clears a typed query first and only then closes the overlay. The title bar's refresh
 * button reloads the genres and collections, or the search. [onHelp] and [onCrownClick] are the
 * caller's help and crown actions; this overlay draws no button for them.
 */
@Composable
fun RadioSearchOverlay(
    onDismiss: () -> Unit,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onFavoriteChange: (PlayableModel, Boolean) -> Unit,
    onReport: (PlayableModel) -> Unit,
    onHelp: () -> Unit,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onCrownClick: (() -> Unit)?,
    onGenreClick: (GenreModel) -> Unit,
    onSeeAllCollections: () -> Unit,
    onCollectionClick: (CollectionModel) -> Unit,
    isTv: Boolean,
    bottomPadding: Dp,
) {
    // viewModel() ties the instance to the nearest ViewModelStoreOwner, so the query and loaded
    // data outlive recomposition and configuration changes for as long as that owner lives.
    val viewModel: RadioSearchViewModel = viewModel()
    val state by viewModel.state.collectAsState()
    // The paged flow is collected whatever the query is, but only the result list reads it, and
    // that list is composed only while the query has text.
    val results = viewModel.searchResults.collectAsLazyPagingItems()
    val colors = AppTheme.colors

    BackHandler {
        // isNotBlank treats a query of only spaces as empty. For example, with "  " typed, back
        // closes the overlay at once instead of clearing the field first.
        if (state.query.isNotBlank()) viewModel.updateQuery("") else onDismiss()
    }

    // The status bar inset is applied here, so the header starts below the status bar, and the
    // background fills behind it.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .windowInsetsPadding(WindowInsets.statusBars),
        color = colors.background,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Arguments go by position: title, close, TV flag, back, refresh, and null for the
            // header's query callback, since the field below takes the typing.
            SectionHeader(
                stringResource(R.string.hint_search), onDismiss, isTv, onBack,
                {
                    // The overlay's own genres, collections or search are asked to reload before
                    // the caller's refresh runs.
                    viewModel.refreshSearch()
                    onRefresh()
                },
                null,
            )
            NeoSearchField(
                query = state.query,
                onQueryChange = { viewModel.updateQuery(it) },
                placeholder = stringResource(R.string.hint_search),
            )
            // weight(1f) gives the box only the height left after the header and the field, so the
            // home or the result list scrolls inside it.
            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                // The same blank test as the back handler applies, so a query of only spaces shows
                // the home, not results.
                if (state.query.isBlank()) {
                    SearchHome(state, bottomPadding, onGenreClick, onSeeAllCollections, onCollectionClick)
                } else {
                    // The list state is remembered inside this branch, so it is dropped whenever
                    // the query becomes blank; each new search starts scrolled to the top.
                    PagedRadioList(results, rememberLazyListState(), bottomPadding, onPlay, onFavoriteChange, onReport)
                }
            }
        }
    }
}

/**
 * The overlay before a search: the radio genres, then the radio collections with their
 * "see all" action.
 */
@Composable
private fun SearchHome(
    state: RadioSearchState,
    bottomPadding: Dp,
    onGenreClick: (GenreModel) -> Unit,
    onSeeAllCollections: () -> Unit,
    onCollectionClick: (CollectionModel) -> Unit,
) {
    val context = LocalContext.current
    // remember with no keys reads the preference once each time SearchHome enters composition,
    // which happens again whenever the query is cleared.
    val cdn = remember { AppPreferences.getPreference(context, "url_cdn") }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(top = 8.dp, bottom = 8.dp + bottomPadding),
    ) {
        if (state.isLoading) {
            // The spinner is the first item, so genres or collections that are already loaded stay
            // visible below it while loading runs.
            item(content = ProgressLambda.instance)
        }
        if (state.genres.isNotEmpty()) {
            // Both nulls mean the genres heading draws no "see all" link.
            item { SearchSectionTitle(stringResource(R.string.browse_title_genres), null, null) }
            // The "genre_" and "collection_" prefixes keep keys unique across both sections of
            // this one list, even when a genre and a collection share an id; the lazy list
            // requires unique keys.
            items(state.genres, key = { "genre_${it.id}" }) { genre ->
                GenreItem(genre, { onGenreClick(genre) }, Modifier.padding(horizontal = 3.dp, vertical = 4.dp))
            }
        }
        if (state.collections.isNotEmpty()) {
            item { SearchSectionTitle(stringResource(R.string.radio_categories), stringResource(R.string.see_all), onSeeAllCollections) }
            // The result of CollectionCard, built with the CDN preference read above, is passed as
            // the box's content.
            items(state.collections, key = { "collection_${it.id}" }) { collection ->
                NeumorphicBox(
                    pressed = false,
                    onClick = { onCollectionClick(collection) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(96.dp)
                        .padding(horizontal = 3.dp, vertical = 4.dp),
                    backgroundColor = AppTheme.colors.cardBackground,
                    cornerRadius = 16.dp,
                    shadowBlur = 12.dp,
                    shadowOffset = 6.dp,
                    content = CollectionCard(collection, cdn),
                )
            }
        }
    }
}

/**
 * Draws a section heading, with the title on the left and, through SpaceBetween, an optional
 * clickable action text pushed to the right.
 */
@Composable
private fun SearchSectionTitle(title: String, action: String?, onAction: (() -> Unit)?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            color = AppTheme.colors.textPrimary,
        )
        // The link appears only when both the text and its handler are given; passing only one of
        // them draws the title alone.
        if (action != null && onAction != null) {
            Text(
                text = action,
                style = MaterialTheme.typography.bodyMedium,
                color = AppTheme.colors.accent,
                modifier = Modifier.clickable(onClick = onAction),
            )
        }
    }
}
