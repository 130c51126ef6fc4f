/*
 * Holds one composable lambda that draws a 16dp check icon in the accent colour, and hands out
 * that same instance on every call.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * Leading icons of the sort menus: a small check mark on the selected item.
 */
object MenuIcons {
    private val smallIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Check,
            contentDescription = null,
            tint = AppTheme.colors.accent,
            modifier = Modifier.size(16.dp),
        )
    }

    /**
     * Returning the stored lambda rather than building a new one gives callers an identical value
     * each time they ask.
     */
    fun getSmallIcon(): @Composable () -> Unit = smallIcon
}
