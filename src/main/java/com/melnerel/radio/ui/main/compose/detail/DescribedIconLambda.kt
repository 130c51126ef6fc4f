/*
 * Provides one BoxScope lambda that draws the ic_back icon centered in its slot, with a spoken
 * description. The instance lambda calls the private Content, which lays out a full-size centered
 * Box holding a 24dp tinted Icon.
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme

object DescribedIconLambda {
    // 带 contentDescription 的 Icon
    val instance: @Composable BoxScope.() -> Unit = {
        Content()
    }

    @Composable
    private fun BoxScope.Content() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Unlike PlainIconLambda, contentDescription is the back_to_main string, so
            // accessibility services announce the icon; the tint follows
            // AppTheme.colors.iconNormal.
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = stringResource(R.string.back_to_main),
                modifier = Modifier.size(24.dp),
                tint = AppTheme.colors.iconNormal,
            )
        }
    }
}
