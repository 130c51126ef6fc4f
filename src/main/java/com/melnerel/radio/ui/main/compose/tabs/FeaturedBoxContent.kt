/*
 * Draws a 20dp calendar icon centered in a Box that fills the space it is given, choosing drawable
 * and tint from the shared isSelected state. Because isSelected.value is read during composition,
 * any write to that MutableState by its owner recomposes this icon.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme

class FeaturedBoxContent(
    private val isSelected: MutableState<Boolean>
) {
    @Composable
    fun renderBox(boxScope: BoxScope) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(
                    if (isSelected.value) {
                        R.drawable.ic_calendar_month_fill0_wght300_grad0_opsz48
                    } else {
                        R.drawable.ic_calendar_month_fill0_wght400_grad0_opsz48
                    }
                ),
                contentDescription = stringResource(R.string.desc_select_dates_range),
                modifier = Modifier.size(20.dp),
                tint = if (isSelected.value) {
                    // When selected, the tint is the accent color on dark theme and the fixed
                    // color 0xFF431399 otherwise. When unselected, Color.Unspecified makes Icon
                    // skip tinting, so the drawable keeps its own colors.
                    if (AppTheme.colors.isDark) AppTheme.colors.accent else Color(0xFF431399)
                } else Color.Unspecified
            )
        }
    }
}
