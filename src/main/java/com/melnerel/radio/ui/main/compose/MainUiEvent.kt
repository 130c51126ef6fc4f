/*
 * Declares the closed set of navigation events for the main screen, grouped by content area:
 * podcasts, books, radio, TV and featured. Objects stand for destinations that need no arguments,
 * while data classes carry what a destination needs, such as a model, an id with a title, or a
 * search query. Because the interface is sealed, a when over MainUiEvent can cover every case
 * without an else branch.
 */
package com.melnerel.radio.ui.main.compose

import com.melnerel.radio.itunes.model.PodCastModel
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.ui.main.compose.tabs.FeaturedContentType

/**
 * Adding a subtype here makes every exhaustive when over MainUiEvent fail to compile until it
 * handles the new case.
 */
sealed interface MainUiEvent {
    object Settings                : MainUiEvent
    object MyLibrary               : MainUiEvent
    object Discover                : MainUiEvent

    // ── Podcasts ──────────────────────────────────────────────────────────
    object PodcastsHome            : MainUiEvent
    object PodcastsBrowse          : MainUiEvent
    /**
     * Equality and hashCode come from model alone, so two PodcastDetail events compare by their
     * models.
     */
    data class  PodcastDetail(val model: PodCastModel) : MainUiEvent

    // ── Books ─────────────────────────────────────────────────────────────
    object BooksHome               : MainUiEvent
    object BooksBrowse             : MainUiEvent
    data class  BookDetail(val model: AudioBookModel) : MainUiEvent

    // ── Genre, collection and author detail ───────────────────────────────
    /** Navigate to podcast genre detail. */
    data class  PodcastGenreDetail(val genreId: Long, val title: String) : MainUiEvent

    /** Navigate to book genre detail. */
    data class  BookGenre(val title: String, val genreId: Long) : MainUiEvent

    /** Navigate to book collection detail. */
    data class  BookCollection(val title: String, val collectionId: Long) : MainUiEvent

    /** Navigate to author books detail. */
    data class  AuthorBooks(val authorId: Long, val name: String) : MainUiEvent

    /** Search results. */
    data class  PodcastSearchResult(val query: String = "") : MainUiEvent
    /**
     * The query defaults to an empty string, so BookSearchResult() can be built without one, while
     * RadioSearchResult below requires a query.
     */
    data class  BookSearchResult(val query: String = "") : MainUiEvent

    // ── Radio search + list routes ────────────────────────────────────────
    data class  RadioSearchResult(val query: String) : MainUiEvent
    data class  RadioTopRadios(val contentType: FeaturedContentType) : MainUiEvent
    /**
     * Only RadioGroup and RadioCollection carry fromSearchOverlay, so callers must pass it
     * explicitly when building either one.
     */
    data class  RadioGroup(
        val title: String,
        val groupId: Long,
        val groupType: Int,
        val fromSearchOverlay: Boolean
    ) : MainUiEvent
    data class  RadioCollection(
        val title: String,
        val collectionId: Long,
        val fromSearchOverlay: Boolean
    ) : MainUiEvent
    // ── Radio ─────────────────────────────────────────────────────────────
    object RadioHome               : MainUiEvent
    object RadioBrowse             : MainUiEvent

    // ── TV ────────────────────────────────────────────────────────────────
    object TvHome                  : MainUiEvent
    object TvBrowse                : MainUiEvent
    /**
     * TvGenreDetail and PodcastGenreDetail take genreId first, but BookGenre takes title first, so
     * named arguments prevent swapped values.
     */
    data class  TvGenreDetail(val genreId: Long, val title: String) : MainUiEvent
    data class  TvSearchResult(val query: String = "") : MainUiEvent

    // ── Featured ──────────────────────────────────────────────────────────
    object FeaturedHome            : MainUiEvent
    object FeaturedBrowse          : MainUiEvent

    // ── Screens the main scaffold draws (MainScreenScaffoldContent) ───────
    data class  RadioCategory(val title: String, val id: Long) : MainUiEvent
    /**
     * These objects are singletons, so each one is equal only to itself and holds no state.
     */
    object RadioGenres             : MainUiEvent
    object RadioFavorites          : MainUiEvent
    object RadioHistory            : MainUiEvent
    object RadioRecent             : MainUiEvent
    object RadioTop                : MainUiEvent
    object PodcastFavorites        : MainUiEvent
    object BookFavorites           : MainUiEvent

}
