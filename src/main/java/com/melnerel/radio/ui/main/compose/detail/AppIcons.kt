package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * Composable lambda singletons of the TV search screen: the contents of its round buttons and its
 * list footer rows. Each property holds one instance, so every read returns the same lambda.
 */
object AppIcons {
    /** Content of the button that closes the search screen. */
    val searchIconBox: @Composable BoxScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The auto-mirrored arrow flips in right-to-left layouts. The 22 dp icon sits centred
            // in a box that fills the button, so the button's own size sets the touch area.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.back),
                tint = AppTheme.colors.textPrimary,
                modifier = Modifier.size(22.dp),
            )
        }
    }

    /** Content of the filter button, an icon without a label. */
    val noTextIconBox: @Composable BoxScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // With a null content description this icon adds no spoken label, unlike the back icon
            // above.
            Icon(
                imageVector = Icons.Filled.FilterList,
                contentDescription = null,
                tint = AppTheme.colors.textPrimary,
                modifier = Modifier.size(22.dp),
            )
        }
    }

    /** Footer row while the next page loads. */
    val progressItem: @Composable LazyItemScope.() -> Unit = ProgressLambda.instance

    /** Footer row when loading the next page failed. */
    val centeredText: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The failure footer shows only this message and offers no retry control of its own.
            Text(text = stringResource(R.string.connection_failed), color = AppTheme.colors.textSecondary)
        }
    }
}
