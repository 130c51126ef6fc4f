/*
 * Holds two composable lambdas, created once, that call the Content of SignInSmallIconLambda and
 * SignInLargeIconLambda.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.runtime.Composable

object SignInScreenSingletons {
    val lambda1: @Composable () -> Unit = { SignInSmallIconLambda.Content() }
    val lambda2: @Composable () -> Unit = { SignInLargeIconLambda.Content() }
}
