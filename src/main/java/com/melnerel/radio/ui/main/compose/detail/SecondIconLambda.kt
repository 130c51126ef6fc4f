/*
 * Provides a BoxScope lambda that draws the ic_vector_refresh icon centered in its slot. It shares
 * the full-size centered Box and the 24dp iconNormal tint used by PlainIconLambda, and differs
 * only in the drawable.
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

object SecondIconLambda {
    val instance: @Composable BoxScope.() -> Unit = {
        Content()
    }

    /**
     * The body uses no BoxScope member; the receiver only matches that of the instance lambda that
     * calls it.
     */
    @Composable
    private fun BoxScope.Content() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // A null contentDescription means accessibility services do not announce this icon.
            Icon(
                painter = painterResource(R.drawable.ic_vector_refresh),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = AppTheme.colors.iconNormal,
            )
        }
    }
}
