package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.runtime.Composable

/**
 * Title bar of a detail section: close button, optional refresh button, the title, and on the
 * right the optional back button (a main-page icon on TV). The same bar as the book collection
 * screens.
 */
@Composable
internal fun SectionHeader(
    title: String,
    onClose: () -> Unit,
    isTv: Boolean,
    onBack: (() -> Unit)?,
    onRefresh: (() -> Unit)?,
    onQueryChange: ((String) -> Unit)?,
) {
    // Every argument is passed through as it is, null callbacks included, so this bar is the book
    // collection bar.
    BookCollectionHeader(
        title = title,
        onClose = onClose,
        isTv = isTv,
        onBack = onBack,
        onRefresh = onRefresh,
        onQueryChange = onQueryChange,
    )
}
