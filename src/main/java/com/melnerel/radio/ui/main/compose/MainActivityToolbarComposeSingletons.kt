/*
 * Provides two fixed composable lambdas for the main activity toolbar: one that emits nothing and
 * one that shows a looping 24 dp Lottie animation.
 */
package com.melnerel.radio.ui.main.compose

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.melnerel.radio.R

/** Composable lambda instances used by the main activity toolbar. */
internal object MainActivityToolbarComposeSingletons {
    val placeholderLambda: @Composable () -> Unit = { }
    val lottieLambda: @Composable () -> Unit = {
        AndroidView(
            factory = { ctx: Context ->
                LottieAnimationView(ctx).apply {
                    // The factory runs when the view is created, not on recomposition, so the
                    // animation is loaded and started once.
                    setAnimation(R.raw.lottie)
                    repeatCount = LottieDrawable.INFINITE
                    playAnimation()
                }
            },
            modifier = Modifier.size(24.dp),
        )
    }
}
