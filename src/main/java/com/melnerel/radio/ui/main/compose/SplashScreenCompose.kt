/*
 * Renders an animated splash screen: a centred two-part wordmark and a tagline at the bottom,
 * coloured from the app theme and the isSpecialTheme flag. Theme checks pick the background, text
 * colour and neon base colour. The white (extended) theme takes priority over the special theme.
 * One infinite transition drives a single glow value through a flickering keyframe cycle. Each
 * frame reads that value to set alpha and blur on the Compose text shadow and on native canvas
 * paints drawn behind each word. The first word gets wide halos plus offset light and dark shadow
 * layers for an embossed look, and the second word gets one blurred glow.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melnerel.radio.R
import com.melnerel.radio.theme.ThemeBackgrounds

/**
 * Reading the animated glowIntensity in this body makes the function recompose on every animation
 * frame. Every colour below follows the same priority: white theme first, then special theme, then
 * the default dark palette.
 */
@Composable
fun SplashScreenCompose(isSpecialTheme: Boolean) {
    val context = LocalContext.current
    val themeColors = AppTheme.colors
    val whiteTheme = themeColors.isExtendedTheme

    // Cached per combination of the two flags. The context is not a key, so a new context with the
    // same flags reuses the cached result.
    val background = remember(whiteTheme, isSpecialTheme) {
        ThemeBackgrounds.resolveBackground(context, isSpecialTheme)
    }

    // Serves as the flat background when no gradient applies. It is also the fill colour of the
    // first word, so on a flat background that word blends in and shows mainly through its drawn
    // shadows.
    val bgColor = when {
        whiteTheme -> themeColors.background
        isSpecialTheme -> colorResource(R.color.cranberry_dark)
        else -> colorResource(R.color.neo_dark_bg)
    }

    // Apply gradient for non-special, non-white themes
    val useGradient = !isSpecialTheme && !whiteTheme && background.hasGradient()

    val textColor = when {
        whiteTheme -> themeColors.textPrimary
        isSpecialTheme -> colorResource(R.color.cranberry_onBackground)
        else -> colorResource(R.color.neo_dark_text)
    }

    // Base hue for every glow layer. Its alpha is replaced each frame, and the native paints read
    // only its red, green and blue channels.
    val neonBase = when {
        whiteTheme -> themeColors.accent
        isSpecialTheme -> Color(0xFFE64F1D)
        themeColors.themeType == NeoThemeType.LIGHT -> neutralGrey
        else -> Color.White
    }

    // Skeuomorphic shadows for neomorphic themes
    val shadowLight = themeColors.shadowLight ?: Color(if (isSpecialTheme) 0xFF2A2A2A else 0xFFFFFFFF)
    // Both shadow colours use the fixed fallbacks only when the theme supplies null. Only their
    // RGB channels are used below, because each layer sets its own alpha.
    val shadowDark = themeColors.shadowDark ?: Color(if (isSpecialTheme) 0xFF0A0A0A else 0xFFBEC3C9)

    val infiniteTransition = rememberInfiniteTransition(label = "neon")

    // initialValue and targetValue equal the keyframes at 0 and 3000 ms, so each restart begins
    // where the last cycle ended, with no jump. The animated value always stays between 0.1 and
    // 1.0.
    val glowIntensity by infiniteTransition.animateFloat(
        initialValue = 0.15f,
        targetValue = 0.15f,
        animationSpec = infiniteRepeatable(
            animation = keyframes { neonKeyframes() },
            repeatMode = RepeatMode.Restart
        ),
        label = "neonAlpha"
    )

    // At glow 1.0 the word is opaque, with shadow blur 12 and shadow alpha 0.7. At 0.15 these
    // become alpha 0.15, blur 1.8 and shadow alpha 0.105.
    val neonTextColor = neonBase.copy(alpha = glowIntensity)
    val glowRadius = glowIntensity * 12f
    val shadowColor = neonBase.copy(alpha = (glowIntensity * 0.7f).coerceAtMost(1f))

    val displayFont = FontFamily(
        Font(R.font.instrument_serif)
    )

    val neonStyle = TextStyle(
        color = neonTextColor,
        fontSize = 52.sp,
        fontWeight = FontWeight.Black,
        fontFamily = displayFont,
        shadow = Shadow(
            color = shadowColor,
            blurRadius = glowRadius,
            offset = androidx.compose.ui.geometry.Offset.Zero
        )
    )

    // The background fills the whole screen before navigationBarsPadding insets the content. The
    // background therefore reaches under the navigation bar, while the tagline sits above it.
    val backgroundModifier = Modifier
        .fillMaxSize()
        .applyThemeBackground(
            hasGradient = useGradient,
            gradientBrush = background.toGradientBrush(),
            fallbackColor = bgColor
        )
        .navigationBarsPadding()

    Box(
        modifier = backgroundModifier,
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // "RADIO " in solid theme colour with multi-layer glow
            val solidStyle = TextStyle(
                color = bgColor,
                fontSize = 52.sp,
                fontWeight = FontWeight.Black,
                fontFamily = displayFont
            )
            // drawBehind runs before the Text draws its glyphs, so all halos and shadow layers end
            // up beneath the solid word. These layers are drawn with the default bold typeface,
            // not displayFont, so changing displayFont does not change their outline.
            Text(
                text = "RADIO ",
                modifier = Modifier.drawBehind {
                    // Multi-layer glow: 3 wide halos + 2 tight shadow layers
                    val canvas = drawContext.canvas.nativeCanvas
                    // Converted with the current density so the native text matches the 52 sp
                    // Compose size.
                    val textSize = 52.sp.toPx()

                    // Wide outer halos (soft)
                    val wideY = size.height * 0.78f
                    // Halo strength is capped at 35% of the glow, and each of the three layers is
                    // fainter and blurred wider. At glow 1.0 the alphas are 0.35, 0.28 and 0.21
                    // (89, 71 and 53 of 255), with blur radii 12, 20 and 28. At glow 0.1 the
                    // alphas are 0.035, 0.028 and 0.021.
                    val wideGlow = (glowIntensity * 0.35f).coerceAtMost(1f)
                    for (i in 0..2) {
                        val outerGlow = (wideGlow * (1f - i / 2f * 0.4f)).coerceAtLeast(0.02f)
                        val wideGlowPaint = android.graphics.Paint().apply {
                            isAntiAlias = true
                            this.textSize = textSize
                            typeface = android.graphics.Typeface.DEFAULT_BOLD
                            color = android.graphics.Color.argb(
                                (outerGlow * 255).toInt().coerceIn(0, 255),
                                (neonBase.red * 255).toInt(),
                                (neonBase.green * 255).toInt(),
                                (neonBase.blue * 255).toInt()
                            )
                            val blurR = 12f + i * 8f
                            maskFilter = android.graphics.BlurMaskFilter(blurR, android.graphics.BlurMaskFilter.Blur.NORMAL)
                        }
                        canvas.drawText("RADIO ", 0f, wideY, wideGlowPaint)
                    }

                    // Tight shadow layers: light offset up-left, dark offset down-right
                    val darkSize = 3.5f
                    // The halos and both shadow loops share one baseline, 78% of the measured text
                    // height, so every layer stacks on the same line.
                    val shadowY = size.height * 0.78f
                    // Light layers are shifted up and left. Their alpha runs 0.8, 0.6, 0.4 and
                    // 0.2, then floors at 0.12 where it would reach zero. The offset shrinks from
                    // 3.5 to 1.75 px while the blur grows from 2 to 6, so the strongest layer is
                    // the sharpest and the farthest out.
                    for (i in 0..4) {
                        val layerAlpha = (0.8f - i * 0.2f).coerceAtLeast(0.12f)
                        val offset = darkSize * (1f - 0.5f * (i / 4f))
                        val shadowPaint = android.graphics.Paint().apply {
                            isAntiAlias = true
                            this.textSize = textSize
                            typeface = android.graphics.Typeface.DEFAULT_BOLD
                            color = android.graphics.Color.argb(
                                (layerAlpha * 255).toInt().coerceIn(0, 255),
                                (shadowLight.red * 255).toInt(),
                                (shadowLight.green * 255).toInt(),
                                (shadowLight.blue * 255).toInt()
                            )
                            maskFilter = android.graphics.BlurMaskFilter(2f + (i / 4f) * 4f, android.graphics.BlurMaskFilter.Blur.NORMAL)
                        }
                        canvas.drawText("RADIO ", -offset, shadowY - offset, shadowPaint)
                    }
                    // Dark mirror of the light loop, shifted down and right with the same offsets
                    // and blurs. Its alphas run 0.7, 0.525, 0.35 and 0.175, and the last layer
                    // takes the 0.1 floor.
                    for (i in 0..4) {
                        val layerAlpha = ((1f - i / 4f) * 0.7f).coerceAtLeast(0.1f)
                        val offset = darkSize * (1f - (i / 4f) * 0.5f)
                        val shadowPaint = android.graphics.Paint().apply {
                            isAntiAlias = true
                            this.textSize = textSize
                            typeface = android.graphics.Typeface.DEFAULT_BOLD
                            color = android.graphics.Color.argb(
                                (layerAlpha * 255).toInt().coerceIn(0, 255),
                                (shadowDark.red * 255).toInt(),
                                (shadowDark.green * 255).toInt(),
                                (shadowDark.blue * 255).toInt()
                            )
                            maskFilter = android.graphics.BlurMaskFilter(2f + (i / 4f) * 4f, android.graphics.BlurMaskFilter.Blur.NORMAL)
                        }
                        canvas.drawText("RADIO ", offset, shadowY + offset, shadowPaint)
                    }
                },
                style = solidStyle
            )
            // "ON" in neon with glow
            Text(
                text = "ON",
                modifier = Modifier.drawBehind {
                    val canvas = drawContext.canvas.nativeCanvas
                    val txtSize = 52.sp.toPx()
                    val paint = android.graphics.Paint().apply {
                        isAntiAlias = true
                        textSize = txtSize
                        typeface = android.graphics.Typeface.DEFAULT_BOLD
                        // Alpha is glow times 100, so it ranges from 10 to 100 of 255. The blur
                        // radius of glow times 24 ranges from 2.4 to 24 and stays above zero
                        // because the glow never drops below 0.1.
                        val alpha = (glowIntensity * 100).toInt().coerceAtMost(255)
                        color = android.graphics.Color.argb(
                            alpha,
                            (neonBase.red * 255).toInt(),
                            (neonBase.green * 255).toInt(),
                            (neonBase.blue * 255).toInt()
                        )
                        maskFilter = android.graphics.BlurMaskFilter(
                            glowIntensity * 24f,
                            android.graphics.BlurMaskFilter.Blur.NORMAL
                        )
                    }
                    // Uses the same 78% baseline as the first word so both words' glows line up.
                    val yOffset = size.height * 0.78f
                    canvas.drawText("ON", 0f, yOffset, paint)
                },
                style = neonStyle
            )
        }
        // Placed directly in the Box rather than the Row, so it anchors to the bottom edge
        // independently of the centred wordmark.
        Text(
            text = stringResource(R.string.tagline),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp),
            color = textColor,
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp)
        )
    }
}

/**
 * Neon flicker sequence over a 3000 ms cycle: sparks and flickers during the
 * first 900 ms, holds full brightness until 2200 ms, then fades back to the
 * dim base level.
 */
private fun KeyframesSpec.KeyframesSpecConfig<Float>.neonKeyframes() {
    // Keyframe times must lie within durationMillis, and values between entries are interpolated
    // linearly. The 0.1 minimum at 600 ms is what keeps every blur radius derived from the glow
    // above zero.
    durationMillis = 3000
    0.15f at 0 using LinearEasing              // START: dim base
    1.0f at 150 using LinearEasing             // FIRST SPARK: bright flash
    0.2f at 300 using LinearEasing             // FADE
    0.9f at 450 using LinearEasing             // FLICKER
    0.1f at 600 using LinearEasing             // FADE
    0.7f at 750 using LinearEasing             // PRE-IGNITION
    1.0f at 900 using LinearEasing             // IGNITION FLASH
    1.0f at 2200 using LinearEasing            // STEADY BURN
    0.6f at 2500 using LinearEasing            // DYING
    0.15f at 2800 using LinearEasing           // BACK TO DIM
    0.15f at 3000 using LinearEasing           // END: dim base
}
