package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Lambda singletons of the podcast lists.
 */
object PodcastDetailLambdas {
    /** End-of-list text of the My Podcasts list, the same row as the My Books list. */
    fun getLazyTextItemFourth(): @Composable LazyItemScope.() -> Unit = TextFooterLambda.instance
}
