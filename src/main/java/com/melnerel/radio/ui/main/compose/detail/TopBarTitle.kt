/*
 * Shows a top bar title from a string resource, styled by whether the screen is home.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.annotation.StringRes
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * Book search title composable.
 */
internal class TopBarTitle(
    @param:StringRes private val titleRes: Int,
    private val isHome: Boolean
) {

    @Composable
    fun Content() {
        val title = stringResource(titleRes)
        Text(
            text = title,
            color = if (isHome) AppTheme.colors.accent else AppTheme.colors.textSecondary,
            fontWeight = if (isHome) FontWeight.Bold else FontWeight.Normal
        )
    }
}
