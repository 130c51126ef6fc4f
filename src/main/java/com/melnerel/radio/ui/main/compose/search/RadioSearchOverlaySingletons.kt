/*
 * Holds ready-made composable lambdas for the radio search overlay: progress bars, themed icons,
 * placeholder layers, an empty-state image, a looping Lottie loader and a label. Each lambda is a
 * val on an object, so callers pass the same instance on every recomposition. Colors are read from
 * AppTheme.colors when a lambda runs, not when it is created, so the shared lambdas still follow
 * the current theme. The receiver types (LazyItemScope, BoxScope, RowScope) fix where each lambda
 * may be used. The Lottie lambda builds its view through createLottieView from AndroidView's
 * factory.
 */
package com.melnerel.radio.ui.main.compose.search

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * Lambda 单例集合，避免在重组时重复创建相同的 lambda，减少内存分配。
 */
object RadioSearchOverlaySingletons {

    /**
     * No progress value is passed, so the bar is indeterminate and animates continuously.
     */
    val linearProgressItem: @Composable LazyItemScope.() -> Unit = {
        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
    }

    /**
     * Shows a static 32dp spinner drawable; nothing here rotates or animates it.
     */
    val lazyItemLambda2: @Composable LazyItemScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.base_ic_18_spinner),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = AppTheme.colors.iconTint,
        )
    }

    /**
     * As a BoxScope lambda it is the content of a Box, so fillMaxSize stretches the card layer
     * (alpha 0.22, soft blur, themed card color) over that Box.
     */
    val boxLambda3: @Composable BoxScope.() -> Unit = {
        Layer(
            model = NeoLayers.card(alpha = 0.22f, blur = LayerBlur.Soft, color = AppTheme.colors.cardBackground),
            modifier = Modifier.fillMaxSize(),
        )
    }

    /**
     * Passing content = null gives the input-track layer no child content.
     */
    val composerLambda4: @Composable () -> Unit = {
        Layer(
            model = NeoLayers.inputTrack(alpha = 0.35f),
            modifier = Modifier.fillMaxSize(),
            content = null,
        )
    }

    /**
     * The progress lambda always returns 0.4f, so the bar stays at 40% and never advances; gapSize
     * 0 and an empty drawStopIndicator remove the gap and the end marker, leaving a plain two-tone
     * bar.
     */
    val composerLambda5: @Composable () -> Unit = {
        LinearProgressIndicator(
            progress = { 0.4f },
            modifier = Modifier.fillMaxSize(),
            color = AppTheme.colors.cardBackground,
            gapSize = 0.dp,
            drawStopIndicator = { }
        )
    }

    /**
     * weight(1f) is only available in RowScope; copy replaces just the two shadow fields and keeps
     * the pill's alpha and glass settings.
     */
    val rowLambda6: @Composable RowScope.() -> Unit = {
        Layer(
            model = NeoLayers.pill(alpha = 0.28f, useGlass = true).copy(
                innerShadow = NeoSpec.Shadows.SmInnerStroke,
                outerShadow = NeoShadow.None
            ),
            modifier = Modifier.weight(1f)
        )
    }

    /**
     * Same model and weight as rowLambda6.
     */
    val rowLambda7: @Composable RowScope.() -> Unit = {
        Layer(
            model = NeoLayers.pill(alpha = 0.28f, useGlass = true).copy(
                innerShadow = NeoSpec.Shadows.SmInnerStroke,
                outerShadow = NeoShadow.None
            ),
            modifier = Modifier.weight(1f)
        )
    }

    /**
     * The fully qualified names refer to the same Icon, painterResource and AppTheme imported
     * above.
     */
    val composerLambda8: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            painter = androidx.compose.ui.res.painterResource(id = com.melnerel.radio.R.drawable.icon_ic_new),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = com.melnerel.radio.ui.main.compose.AppTheme.colors.iconTint
        )
    }

    /**
     * Image applies no tint, so the empty-state drawable keeps its own colors.
     */
    val lazyItemLambda9: @Composable LazyItemScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_empty_empty),
            contentDescription = null,
            modifier = Modifier.size(120.dp),
        )
    }

    /**
     * The inner Box centers the 24dp icon inside whatever size the outer box provides.
     */
    val boxIconLambda10: @Composable BoxScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Icon(
                painter = painterResource(R.drawable.base_ic_asset_side),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = AppTheme.colors.iconTint,
            )
        }
    }

    val boxIconLambda11: @Composable BoxScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Icon(
                painter = painterResource(R.drawable.hub_ic_mintcloud_fav_18),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = AppTheme.colors.iconTint,
            )
        }
    }

    val boxIconLambda12: @Composable BoxScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Icon(
                painter = painterResource(R.drawable.detail_ic_text_18),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = AppTheme.colors.iconTint,
            )
        }
    }

    /**
     * AndroidView runs the factory once when it enters composition, so the Lottie view is built
     * and configured only once.
     */
    val lottieLambda13: @Composable BoxScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            AndroidView(
                factory = { ctx -> createLottieView(ctx) },
                modifier = Modifier.size(44.dp),
            )
        }
    }

    /**
     * No size modifier is given, so the icon uses its default size.
     */
    val composerLambda14: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Rounded.FilterList,
            contentDescription = null,
            tint = com.melnerel.radio.ui.main.compose.AppTheme.colors.iconTint
        )
    }

    /**
     * The label text is a fixed literal rather than a string resource.
     */
    val composerLambda15: @Composable () -> Unit = {
        androidx.compose.material3.Text(
            text = "高亮章节",
            color = com.melnerel.radio.ui.main.compose.AppTheme.colors.textSecondary,
            fontSize = 13.sp
        )
    }

    /**
     * Receives the context that AndroidView supplies to its factory.
     */
    private fun createLottieView(ctx: Context): LottieAnimationView {
        val view = LottieAnimationView(ctx)
        view.setAnimation(R.raw.lottie_loading_spectrum_white)
        // INFINITE makes the loading animation loop with no end.
        view.repeatCount = LottieDrawable.INFINITE
        view.p()
        return view
    }
}
