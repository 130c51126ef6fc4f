/*
 * Keeps composable lambdas as properties of a single object, so each lambda is built once and the
 * same instance is handed out on every use; one wraps content in the dark colour set, and one
 * hosts a looping loading animation.
 */
package com.melnerel.radio.ui.main.compose

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView
import com.melnerel.radio.R

/**
 * Composable lambdas used by the main screen scaffold.
 */
object ComposableSingletons {

    val destinationContentLambda: @Composable (MainDestination) -> Unit =
        { destination -> MainDestinationContent(destination) }

    /**
     * Content reading LocalNeoColors sees darkAltColors only inside this scope; outside it, the
     * outer value stays in effect.
     */
    val providedContentLambda: @Composable (@Composable () -> Unit) -> Unit =
        { content ->
            CompositionLocalProvider(
                LocalNeoColors provides darkAltColors,
            ) {
                content()
            }
        }

    /**
     * Runs the content as is, with no locals provided, unlike providedContentLambda.
     */
    val contentInvokerLambda: @Composable (@Composable () -> Unit) -> Unit =
        { content -> content() }

    // Empty content for the wavy background
    val wavyBackgroundLambda: @Composable BoxScope.() -> Unit = {
    }

    val neumorphicLottieLambda: @Composable BoxScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The factory builds and starts the view once, when it is first created; with no
            // update block, recomposition leaves the running animation alone.
            AndroidView(
                factory = { context: Context -> createLottieView(context) },
                modifier = Modifier.size(44.dp),
            )
        }
    }

    private fun createLottieView(context: Context): LottieAnimationView {
        val lottieAnimationView = LottieAnimationView(context)
        // The animation has to be loaded before playAnimation, or there is nothing to play.
        lottieAnimationView.setAnimation(R.raw.loading)
        // Repeat indefinitely
        lottieAnimationView.setRepeatCount(-1)
        lottieAnimationView.playAnimation()
        return lottieAnimationView
    }
}
