package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.ui.main.compose.tabs.BookListItem
import com.melnerel.radio.ui.widget.NeoSearchField

/**
 * A book row of the detail lists, drawn with the same card as the books tab.
 */
@Composable
internal fun renderBookListItem(
    book: AudioBookModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding comes from the caller through the box. BookListItem keeps its own default colour
    // here.
    Box(modifier = modifier) {
        BookListItem(model = book, onClick = onClick)
    }
}

/**
 * A book row of the search results; accent is the card colour of the result page.
 */
@Composable
internal fun audioBookItemBridge(
    audioBook: AudioBookModel,
    accent: Color,
    onClick: () -> Unit,
) {
    // The fixed 3 dp by 4 dp padding matches the rows of the other detail lists.
    Box(modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp)) {
        BookListItem(model = audioBook, onClick = onClick, color = accent)
    }
}

/**
 * The search field at the top of the book search results. The neo field draws with the theme
 * palette, so accent, the page's card colour, is not applied to it.
 */
@Composable
internal fun searchFieldBridge(
    query: String,
    onQueryChange: (String) -> Unit,
    @Suppress("UNUSED_PARAMETER") accent: Color,
) {
    // The placeholder is the general search hint, not the genre hint used on the genre list.
    NeoSearchField(
        query = query,
        onQueryChange = onQueryChange,
        placeholder = stringResource(R.string.search_hint),
        modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp),
    )
}
