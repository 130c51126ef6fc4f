/*
 * Draws the ad welcome message as bold, white, centred text that fills the space it is given. It
 * is called from AdWelcomeDialogLambdas, which passes in its BoxScope receiver.
 */
package com.melnerel.radio.ui.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.melnerel.radio.R

internal object AdWelcomeTextLambda {
    @Composable
    fun drawAdWelcomeText(boxScope: BoxScope) {
        // fillMaxSize with Center alignment keeps the text centred in whatever bounds the caller
        // gives it, both horizontally and vertically.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The colour is fixed white rather than taken from the theme, so it looks the same in
            // light and dark modes.
            Text(
                text = stringResource(R.string.ad_welcome_message),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}
