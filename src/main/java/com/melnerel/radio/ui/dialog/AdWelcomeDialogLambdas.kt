/*
 * Exposes a composable lambda with a BoxScope receiver that draws the ad welcome text by handing
 * its receiver to AdWelcomeTextLambda.
 */
package com.melnerel.radio.ui.dialog

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object AdWelcomeDialogLambdas {
    val adWelcomeLambda: @Composable BoxScope.() -> Unit = {
        AdWelcomeTextLambda.drawAdWelcomeText(this)
    }
}
