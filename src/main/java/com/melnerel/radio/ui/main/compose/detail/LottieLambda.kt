/*
 * Provides a BoxScope lambda that shows a looping Lottie animation, 44dp and centered in its slot.
 * Content embeds a classic Android view through AndroidView, and createLottieView builds and
 * starts that view when the factory runs.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.melnerel.radio.R

object LottieLambda {
    val instance: @Composable BoxScope.() -> Unit = {
        Content()
    }

    private fun createLottieView(ctx: Context): LottieAnimationView =
        LottieAnimationView(ctx).apply {
            setAnimation(R.raw.anim_carplay_loading)
            repeatCount = LottieDrawable.INFINITE
            // Playback starts inside the factory, and no update block is given, so recomposition
            // neither restarts nor changes it. With repeatCount set to INFINITE, it keeps looping
            // for as long as the view lives.
            playAnimation()
        }

    @Composable
    private fun BoxScope.Content() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            AndroidView(
                factory = { ctx -> createLottieView(ctx) },
                modifier = Modifier.size(44.dp),
            )
        }
    }
}
