/*
 * Provides a BoxScope lambda that draws the ic_back icon, 24dp and tinted with
 * AppTheme.colors.iconNormal, centered in its slot. The instance lambda only calls the private
 * Content.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme

object PlainIconLambda {
    val instance: @Composable BoxScope.() -> Unit = {
        Content()
    }

    @Composable
    private fun BoxScope.Content() {
        // fillMaxSize makes the inner Box take the whole slot, so Alignment.Center places the 24dp
        // icon in its middle whatever the slot size.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // contentDescription is null, so accessibility services treat the icon as decorative.
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = AppTheme.colors.iconNormal,
            )
        }
    }
}
