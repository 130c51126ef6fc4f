package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R
import com.melnerel.radio.ui.widget.NeoSearchField

/**
 * Search field above a detail list. Stateless: it shows query and reports every edit, so the
 * caller's state decides what is shown.
 */
@Composable
fun SearchBar2(
    query: String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The 3 dp by 4 dp padding is what the list rows in these screens use, so the field lines up
    // with them.
    NeoSearchField(
        query = query,
        onQueryChange = onQueryChange,
        placeholder = stringResource(R.string.search_hint),
        modifier = modifier.padding(horizontal = 3.dp, vertical = 4.dp),
    )
}
