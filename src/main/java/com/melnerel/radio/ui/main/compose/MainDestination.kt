package com.melnerel.radio.ui.main.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.melnerel.radio.R

/**
 * The tabs of the main screen, with the icon and label the bottom navigation shows for each. Tv is
 * the TV channels tab (TvTabViewModel, with its saved country and sort).
 */
enum class MainDestination(@DrawableRes val iconRes: Int, @StringRes val labelRes: Int) {
    /**
     * Declaration order matches TabsMobile, so each entry's ordinal equals its index in that list.
     */
    Radios(R.drawable.ic_tab_radio_24dp, R.string.compose_nav_stations),
    Podcasts(R.drawable.ic_tab_podcast_24dp, R.string.compose_nav_podcasts),
    Books(R.drawable.ic_tab_book_24dp, R.string.compose_nav_books),
    Tv(R.drawable.ic_tab_tv_24dp, R.string.compose_nav_tv);

    /**
     * With Radios, Podcasts, Books and Tv, Books sits at index 2.
     */
    companion object {
        /** The tabs a phone shows, in bottom navigation order. */
        val TabsMobile: List<MainDestination> = listOf(Radios, Podcasts, Books, Tv)
    }
}
