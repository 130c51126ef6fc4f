/*
 * Renders the genres section header by handing SectionHeader the localized genres title, the three
 * click callbacks and the flag in the constructor's own order, with null as its last argument.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.melnerel.radio.R

internal class RadioGenresHeaderItem(
    private val onFirstClick: () -> Unit,
    private val showIt: Boolean,
    private val onSecondClick: () -> Unit,
    private val onThirdClick: () -> Unit,
) {
    @Composable
    fun renderHeader(groupScope: LazyItemScope) = with(groupScope) {
        SectionHeader(
            stringResource(id = R.string.browse_title_genres),
            onFirstClick,
            showIt,
            onSecondClick,
            onThirdClick,
            null,
        )
    }
}
