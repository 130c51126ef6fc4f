/*
 * Draws a rounded container with soft raised or sunken shadows and can act as a click target,
 * choosing one of three rendering paths during composition. Below API 29 it uses the platform
 * elevation shadow, which is shallower when pressed. Under the local dark theme it drops shadows
 * for a flat fill and shows a border while focused, with taps and the centre or Enter key all
 * invoking onClick. Otherwise drawWithContent passes the draw scope to drawNeumorphicContent. That
 * function draws an outer shadow before the surface when raised, or an inner shadow after it when
 * pressed, and then draws the children on top.
 */
package com.melnerel.radio.ui.widget

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import android.os.Build
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melnerel.radio.ui.main.compose.NeoColors
import com.melnerel.radio.ui.main.compose.LocalIsDarkTheme
import com.melnerel.radio.ui.main.compose.LocalNeoColors
import kotlin.math.max

@Composable
fun NeumorphicBox(
        pressed: Boolean = false,
        onClick: (() -> Unit)? = null,
        modifier: Modifier = Modifier,
        backgroundColor: Color? = null,
        lightShadowColor: Color? = null,
        darkShadowColor: Color? = null,
        cornerRadius: Dp = 12.dp,
        shadowBlur: Dp = 10.dp, // 阴影模糊半径
        shadowOffset: Dp = 4.dp, // 阴影偏移量
        showBorder: Boolean = false, // 是否显示边框
        content: @Composable BoxScope.() -> Unit
) {
    // 1. 初始化与颜色准备
    val neoColors = LocalNeoColors.current
    // Read separately from isDarkTheme because the flat dark-mode path below follows the app
    // theme, not the luminance of a caller-supplied background; a light backgroundColor under a
    // dark theme still takes that path.
    val isLocalDarkTheme = LocalIsDarkTheme.current

    // 如果传入了特定背景色，根据其亮度反向判断是否属于深色系，以便切换对应的阴影策略
    val isDarkTheme =
            if (backgroundColor != null) {
                // Luminance runs from 0 to 1, so a colour with luminance 0.2 counts as dark and
                // selects the dark-side shadow fallbacks, whatever the app theme says.
                backgroundColor.luminance() < 0.5f
            } else {
                isLocalDarkTheme
            }

    // 基础背景色：用户指定 > 主题默认浅/深背景
    val baseColor =
            backgroundColor
                    ?: if (isDarkTheme) {
                        // Fallback surface colours, used only when no backgroundColor is passed;
                        // the same pair is repeated for solidColor in the pre-API-29 path.
                        Color(0xFF212121)
                    } else {
                        Color(0xFFE8E8E8)
                    }

    // 2. 降级逻辑：针对 Android 9 (SDK 28) 及以下版本回退到系统阴影
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        val shape = remember(cornerRadius) { RoundedCornerShape(cornerRadius) }
        // Resolves by the same rule as baseColor, so both values are equal here.
        val solidColor = backgroundColor ?: if (isDarkTheme) Color(0xFF212121) else Color(0xFFE8E8E8)

        // 使用 elevation 阴影 + 背景色 + 形状裁剪
        if (onClick != null) {
            // Owned by this call and fed to clickable, so press state can change elevation and
            // alpha without a ripple (indication is null).
            val interactionSource = remember { MutableInteractionSource() }
            val isPressed by interactionSource.collectIsPressedAsState()
            // Either an external pressed flag or a live touch lowers the elevation from 4dp to
            // 1dp, making the box look pushed in.
            val currentElevation = if (pressed || isPressed) 1.dp else 4.dp
            Box(
                    modifier =
                            modifier
                                    .shadow(
                                            elevation = currentElevation,
                                            shape = shape,
                                            clip = false
                                    )
                                    .background(
                                            color = if (pressed || isPressed) {
                                                // A pressed surface turns slightly translucent, with
                                                // a stronger fade on dark colours (0.7) than on
                                                // light ones (0.85).
                                                solidColor.copy(alpha = if (isDarkTheme) 0.7f else 0.85f)
                                            } else {
                                                solidColor
                                            },
                                            shape = shape
                                    )
                                    .clip(shape)
                                    .clickable(
                                            interactionSource = interactionSource,
                                            indication = null
                                    ) {
                                        onClick()
                                    },
                    contentAlignment = Alignment.TopStart
            ) { content() }
        } else {
             // Without a click handler there is no interaction source, so only the pressed
             // argument can lower the shadow.
             Box(
                    modifier =
                            modifier
                                    .shadow(
                                            elevation = if (pressed) 1.dp else 4.dp,
                                            shape = shape,
                                            clip = false
                                    )
                                    .background(
                                            color = solidColor,
                                            shape = shape
                                    )
                                    .clip(shape),
                    contentAlignment = Alignment.TopStart
            ) { content() }
        }
        // The early return keeps older devices from reaching the BlurMaskFilter drawing below.
        return
    }

    // 3. 深色模式降级：使用焦点边框代替阴影
    if (isLocalDarkTheme) {
        // Remembered per corner radius so a stable Shape instance is reused across recompositions.
        val shape = remember(cornerRadius) { RoundedCornerShape(cornerRadius) }
        // 焦点边框：宽 2dp，颜色 0xFFE64F1D
        val focusBorderStroke = remember(shape) { 
            BorderStroke(2.dp, Color(0xFFE64F1D)) 
        }

        if (onClick != null) {
            // Focus state lives in composition so the border appears and disappears as focus
            // moves, for example with a D-pad.
            var isFocused by remember { mutableStateOf(false) }
            // onFocusChanged sits before focusable so it observes that focus target. The tap
            // detector is keyed on onClick, which restarts the gesture coroutine when a new lambda
            // arrives.
            val focusModifier = modifier
                .onFocusChanged { isFocused = it.isFocused }
                .focusable()
                .pointerInput(onClick) { detectTapGestures { onClick() } }
            Box(
                modifier = focusModifier
                    // 确认键 / 回车键按下时触发点击
                    .onPreviewKeyEvent {
                        // Only KeyDown is handled, so one press fires onClick once; returning true
                        // consumes the event so the key is not handled again further along.
                        if (it.type == KeyEventType.KeyDown && (it.key == Key.DirectionCenter || it.key == Key.Enter)) {
                            onClick()
                            true
                        } else false
                    }
                    .let { mod ->
                        var styleMod = mod
                        // The border is added only while focused; unfocused, the chain is just
                        // background and clip.
                        if (isFocused) {
                            styleMod = styleMod.border(focusBorderStroke, shape)
                        }
                        styleMod
                    }
                    .background(baseColor, shape)
                    .clip(shape),
                contentAlignment = Alignment.TopStart
            ) { content() }
        } else {
            // A non-clickable dark box gets no focus handling at all, only the flat fill and clip.
            Box(
                modifier = modifier
                    .background(baseColor, shape)
                    .clip(shape),
                contentAlignment = Alignment.TopStart
            ) { content() }
        }
        // Returning here means the shadow drawing below runs only on API 29+ with the local theme
        // not dark.
        return
    }

    // 4. 绘图层配置 (仅在 SDK >= 29 且未启用深色模式时生效)
    val density = LocalDensity.current

    // Fallback order: explicit argument, then the theme's shadowLight, then a constant picked by
    // isDarkTheme, which may still be true here when a dark backgroundColor is passed.
    val lightShadow =
            lightShadowColor
                    ?: neoColors.shadowLight
                            ?: if (isDarkTheme) Color(0xFF2F2F2F) else Color.White

    // Same three-step fallback as lightShadow, applied to the shadow drawn on the lower-right
    // side.
    val darkShadow =
            darkShadowColor
                    ?: neoColors.shadowDark
                            ?: if (isDarkTheme) Color(0xFF000000) else Color(0xFFC5C5C5)

    // 内阴影(凹陷效果)的颜色
    val innerLightShadow =
            lightShadowColor
                    ?: neoColors.shadowLight ?: if (isDarkTheme) Color(0xFF1F1F1F) else Color.White

    // Identical to darkShadow; the inner light colour differs from lightShadow only in its
    // dark-surface constant.
    val innerDarkShadow =
            darkShadowColor
                    ?: neoColors.shadowDark ?: if (isDarkTheme) Color(0xFF000000) else Color(0xFFC5C5C5)

    // 交互源：处理按下状态的视觉反馈
    val interactionSource = remember(onClick) {
        MutableInteractionSource()
    }
    val isPressedInternal =
            if (onClick != null) {
                // Without a handler no clickable is attached and the source never reports a press,
                // so false is used directly.
                interactionSource.collectIsPressedAsState()
                        .value
            } else false
    // Combining both sources lets a parent hold the box sunken, for example as a selected state,
    // even without a touch.
    val isPressed = pressed || isPressedInternal
    // clickable comes before drawWithContent in the chain, so the whole drawn area, not just the
    // children, receives the clicks.
    Box(
            modifier =
                    modifier.then(
                                    if (onClick != null) Modifier.clickable(
                                            interactionSource = interactionSource,
                                            indication = null
                                    ) {
                                        onClick()
                                    } else Modifier
                            )
                            .drawWithContent {
                                // Shadows are drawn inside drawWithContent and are not clipped, so
                                // the outer glow can spread beyond the box bounds.
                                drawNeumorphicContent(
                                        neoColors,
                                        baseColor,
                                        lightShadow,
                                        darkShadow,
                                        innerLightShadow,
                                        innerDarkShadow,
                                        density,
                                        isPressed,
                                        showBorder,
                                        cornerRadius,
                                        shadowBlur,
                                        shadowOffset,
                                        this
                                )
                            }
                            .background(Color.Transparent, RoundedCornerShape(cornerRadius)),
            contentAlignment = Alignment.TopStart
    ) { content() }
}

// 5. 核心绘制逻辑：处理凸起、凹陷及自定义边框
private fun drawNeumorphicContent(
        neoColors: NeoColors,
        baseColor: Color,
        lightShadow: Color,
        darkShadow: Color,
        innerLightShadow: Color,
        innerDarkShadow: Color,
        density: Density,
        isPressed: Boolean,
        showBorder: Boolean,
        cornerRadius: Dp,
        shadowBlur: Dp,
        shadowOffset: Dp,
        scope: ContentDrawScope
) {
    // The Uppsala branch ignores shadowBlur, shadowOffset and showBorder, and uses its own sizes
    // chosen by surface lightness.
    if (neoColors.isUppsala) {
        // 1. Uppsala 主题绘图
        val isLight = baseColor.luminance() > 0.3f
        // A surface with luminance above 0.3 gets fixed shadow colours, ignoring the caller's;
        // darker surfaces keep the resolved ones.
        val finalLightShadow = if (isLight) Color.White else lightShadow
        val finalDarkShadow = if (isLight) Color(0xFFC5C5C5) else darkShadow

        val finalInnerLight = if (isLight) Color.White else innerLightShadow
        val finalInnerDark = if (isLight) Color(0xFFC5C5C5) else innerDarkShadow

        val cornerPx = with(density) { cornerRadius.toPx() }
        // Light surfaces get a wider, softer shadow (10dp blur, 5dp offset); dark ones get a
        // tighter one (6dp, 3dp).
        val radius = if (isLight) 10.dp else 6.dp
        val blurPx = with(density) { radius.toPx() }
        val offset = if (isLight) 5.dp else 3.dp
        val offsetPx = with(density) { offset.toPx() }

        // The raised shadow is drawn first so the surface painted next covers its centre and
        // leaves only the edges visible.
        if (!isPressed) {
            drawOuterShadow(
                    scope,
                    baseColor,
                    finalLightShadow,
                    finalDarkShadow,
                    cornerPx,
                    blurPx,
                    offsetPx
            )
        }

        // The opaque base surface fills the full size and hides the middle of any shadow drawn
        // before it.
        scope.drawRoundRect(
                color = baseColor,
                cornerRadius = CornerRadius(cornerPx, cornerPx),
                size = scope.size,
                topLeft = Offset.Zero
        )

        // When pressed, the outer shadow is skipped and the inner one is painted over the surface,
        // which swaps the raised look for a sunken one.
        if (isPressed) {
            drawInnerShadow(
                    scope,
                    baseColor,
                    finalInnerLight,
                    finalInnerDark,
                    cornerPx,
                    blurPx,
                    offsetPx
            )
        }

        // Children are drawn last so no shadow or surface layer covers them.
        scope.drawContent()
    } else {
        // 2. 默认主题：模糊阴影绘制
        // 使用 Android 原生 BlurMaskFilter 绘制阴影

        if (!isPressed) {
            // The caller's blur and offset apply only to the raised state; the pressed state uses
            // fixed sizes below.
            val blurRadius = with(density) { shadowBlur.toPx() }
            val offset = with(density) { shadowOffset.toPx() }
            
            // A zero blur skips the raised shadow entirely; drawOuterShadow repeats the same
            // guard.
            if (blurRadius > 0) {
                // 外部扩散阴影 (模拟模糊凸起)
                drawOuterShadow(
                    scope,
                    baseColor,
                    lightShadow,
                    darkShadow,
                    with(density) { cornerRadius.toPx() },
                    blurRadius,
                    offset
                )
            }
        }

        // Computed outside the raised branch because the surface, inner shadow and border all need
        // it.
        val cornerPx = with(density) { cornerRadius.toPx() }

        // 绘制基础表面
        scope.drawRoundRect(
                color = baseColor,
                cornerRadius = CornerRadius(cornerPx, cornerPx),
                size = scope.size,
                topLeft = Offset.Zero
        )

        // 点击时的内凹感反馈
        if (isPressed) {
            // Fixed 12dp blur and 4dp inset are used, whatever shadowBlur and shadowOffset are.
            drawInnerShadow(
                    scope,
                    baseColor,
                    innerLightShadow,
                    innerDarkShadow,
                    cornerPx,
                    with(density) { 12.dp.toPx() },
                    with(density) { 4.dp.toPx() }
            )
        }

        // 可选边框
        if (showBorder) {
            // The stroke is centred on its path, so the rectangle is inset by half the width on
            // each side to keep the whole 1dp line inside the bounds.
            val strokeWidth = with(density) { 1.dp.toPx() }
            // The border colour follows the surface, using the same 0.5 luminance split as
            // isDarkTheme.
            val borderColor =
                    if (baseColor.luminance() < 0.5f) Color(0xFF303030) else Color(0xFFE8E8E8)
            scope.drawRoundRect(
                    color = borderColor,
                    topLeft = Offset(strokeWidth / 2, strokeWidth / 2),
                    size =
                            Size(
                                    scope.size.width - strokeWidth,
                                    scope.size.height - strokeWidth
                            ),
                    cornerRadius = CornerRadius(cornerPx, cornerPx),
                    style = Stroke(strokeWidth)
            )
        }

        // Content is drawn after the border, so children can overlap it.
        scope.drawContent()
    }
}

/**
 * Gives a sunken look in two layers, both clipped to the box outline. First, blurred copies of an
 * inset outline are shifted up-left in the dark colour and down-right in the light colour. Then
 * translucent filled rounded rectangles are stacked, each a mix of the base colour with a shadow
 * colour, growing fainter as they move inward.
 */
private fun drawInnerShadow(
        scope: DrawScope,
        baseColor: Color,
        lightShadow: Color,
        darkShadow: Color,
        cornerRadius: Float,
        blur: Float,
        offset: Float
) {
    // ARGB ints are extracted once because both the native Paint and the per-channel blending need
    // packed ints.
    val baseColorArgb = baseColor.toArgb()
    val lightShadowArgb = lightShadow.toArgb()
    val darkShadowArgb = darkShadow.toArgb()
    val width = scope.size.width
    val height = scope.size.height

    // The box outline is used as the clip so nothing spills outside the rounded shape.
    val path = androidx.compose.ui.graphics.Path().apply {
        addRoundRect(RoundRect(0f, 0f, width, height, cornerRadius, cornerRadius))
    }

    // 限制阴影只绘制在图形内部
    scope.clipPath(path) {
        // Native canvas calls made inside clipPath draw on the same canvas and so keep the rounded
        // clip.
        val nativeCanvas = scope.drawContext.canvas.nativeCanvas
        val paint =
                Paint().apply {
                    isAntiAlias = true
                    // The blur is 0.8 times the requested radius; with blur 24px the mask radius
                    // is 19.2px.
                    maskFilter =
                            BlurMaskFilter(blur * 0.8f, BlurMaskFilter.Blur.NORMAL)
                }

        // 模拟凹陷：在左上侧绘制深色阴影，在右下侧绘制高光色
        val darkPaint = Paint(paint).apply { color = darkShadowArgb }
        // Both paints are copies of the base paint, so they share antialiasing and the blur mask
        // and differ only in colour.
        val lightPaint = Paint(paint).apply { color = lightShadowArgb }

        // 向内缩进的圆角路径，用于绘制内阴影
        val innerPath =
                android.graphics.Path().apply {
                    // Each edge is pulled in by offset, and the corner radius shrinks by the same
                    // amount but not below zero; with offset 8 and corner 12, r is 4.
                    val insetOffset = offset
                    val w = width - insetOffset
                    val h = height - insetOffset
                    val r = max(0f, cornerRadius - insetOffset)
                    addRoundRect(
                            insetOffset,
                            insetOffset,
                            w,
                            h,
                            floatArrayOf(r, r, r, r, r, r, r, r),
                            android.graphics.Path.Direction.CW
                    )
                }

        // 绘制左上侧深色阴影
        nativeCanvas.save()
        // Moving by half the offset up-left leaves a blurred dark rim showing along the top and
        // left edges inside the clip.
        nativeCanvas.translate(-offset * 0.5f, -offset * 0.5f)
        nativeCanvas.drawPath(innerPath, darkPaint)
        nativeCanvas.restore()

        // 绘制右下角亮部
        nativeCanvas.save()
        // The light copy moves the opposite way, so its rim sits along the bottom and right.
        nativeCanvas.translate(offset * 0.5f, offset * 0.5f)
        nativeCanvas.drawPath(innerPath, lightPaint)
        nativeCanvas.restore()

        // 由外向内叠加与深色阴影混合的圆角矩形，形成渐变
        for (i in 0 until 4) {
            // progress goes 0, 1/3, 2/3, 1. Weight falls from 0.4 through about 0.27 and 0.13 to
            // 0.1 after the floor, giving alphas of 102, about 68, about 34 and 25.
            val progress = i / 3f
            val weight = ((1f - progress) * 0.4f).coerceAtLeast(0.1f)
            // Insets grow from offset to offset + 0.4*blur; with blur 24 and offset 8 they are 8,
            // 11.2, 14.4 and 17.6.
            val inset = progress * blur * 0.4f + offset
            val alpha = (255 * weight).toInt().coerceIn(0, 255)
            // Each channel is base*(1-w) + shadow*w; for base 200, shadow 100 and w 0.4, the
            // channel is 160.
            val baseWeight = 1f - weight
            val ringColor = Color(
                    android.graphics.Color.argb(
                            alpha,
                            (android.graphics.Color.red(baseColorArgb) * baseWeight
                                    + android.graphics.Color.red(darkShadowArgb) * weight).toInt().coerceIn(0, 255),
                            (android.graphics.Color.green(baseColorArgb) * baseWeight
                                    + android.graphics.Color.green(darkShadowArgb) * weight).toInt().coerceIn(0, 255),
                            (android.graphics.Color.blue(baseColorArgb) * baseWeight
                                    + android.graphics.Color.blue(darkShadowArgb) * weight).toInt().coerceIn(0, 255)
                    )
            )
            // Corners shrink with the inset to stay parallel to the outline, stopping at zero.
            val ringRadius = max(0f, cornerRadius - inset)
            // Each ring is a filled rectangle, so the centre receives every layer while the band
            // nearest the edge gets only the outermost one.
            scope.drawRoundRect(
                    color = ringColor,
                    topLeft = Offset(inset, inset),
                    size = Size(scope.size.width - 2 * inset, scope.size.height - 2 * inset),
                    cornerRadius = CornerRadius(ringRadius, ringRadius)
            )
        }

        // 由外向内叠加与高光色混合的圆角矩形，形成渐变
        for (i in 0 until 3) {
            // Three highlight layers with progress 0, 0.5 and 1. Weight is 0.3, 0.15 and then 0.05
            // after the floor, giving alphas of 76, 38 and 12.
            val progress = i / 2f
            val weight = ((1f - progress) * 0.3f).coerceAtLeast(0.05f)
            // Insets run from offset to offset + 0.3*blur, a narrower spread than the dark layers.
            val inset = progress * blur * 0.3f + offset
            val alpha = (255 * weight).toInt().coerceIn(0, 255)
            val baseWeight = 1f - weight
            val ringColor = Color(
                    android.graphics.Color.argb(
                            alpha,
                            (android.graphics.Color.red(baseColorArgb) * baseWeight
                                    + android.graphics.Color.red(lightShadowArgb) * weight).toInt().coerceIn(0, 255),
                            (android.graphics.Color.green(baseColorArgb) * baseWeight
                                    + android.graphics.Color.green(lightShadowArgb) * weight).toInt().coerceIn(0, 255),
                            (android.graphics.Color.blue(baseColorArgb) * baseWeight
                                    + android.graphics.Color.blue(lightShadowArgb) * weight).toInt().coerceIn(0, 255)
                    )
            )
            // Same corner shrinking as the dark rings, clamped at zero.
            val ringRadius = max(0f, cornerRadius - inset)
            scope.drawRoundRect(
                    color = ringColor,
                    topLeft = Offset(inset, inset),
                    size = Size(scope.size.width - 2 * inset, scope.size.height - 2 * inset),
                    cornerRadius = CornerRadius(ringRadius, ringRadius)
            )
        }
    }
}

/**
 * Gives the raised look by drawing two blurred copies of the box outline, the light one shifted
 * up-left and the dark one down-right. The caller then paints the surface over the middle.
 */
private fun drawOuterShadow(
        scope: DrawScope,
        baseColor: Color,
        lightShadow: Color,
        darkShadow: Color,
        cornerRadius: Float,
        blur: Float,
        offset: Float
) {
    // A zero or negative blur would not give a valid BlurMaskFilter radius, so no shadow is drawn
    // at all.
    if (blur <= 0f) return
    scope.drawIntoCanvas { canvas ->
        val nativeCanvas = canvas.nativeCanvas
        val paint =
                Paint().apply {
                    isAntiAlias = true
                    // NORMAL blur spreads the shape both inward and outward, so each copy extends
                    // past its own edges by about the blur radius.
                    maskFilter = BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL)
                }

        // Copying the configured paint keeps antialiasing and the blur mask, and sets only the
        // colour.
        val lightPaint = Paint(paint).apply { color = lightShadow.toArgb() }
        val darkPaint = Paint(paint).apply { color = darkShadow.toArgb() }

        // 准备原图形路径
        val radii = floatArrayOf(
            cornerRadius, cornerRadius, // Top Left
            cornerRadius, cornerRadius, // Top Right
            cornerRadius, cornerRadius, // Bottom Right
            cornerRadius, cornerRadius  // Bottom Left
        )
        
        // The path covers the full draw size, the same rectangle the surface fills later.
        val path = android.graphics.Path().apply {
            addRoundRect(
                0f, 0f, scope.size.width, scope.size.height,
                radii,
                android.graphics.Path.Direction.CW
            )
        }

        // 绘制左上侧受光阴影
        nativeCanvas.save()
        // Moving by the full offset up-left leaves the light copy peeking out above and to the
        // left of the surface.
        nativeCanvas.translate(-offset, -offset)
        nativeCanvas.drawPath(path, lightPaint)
        nativeCanvas.restore()

        // 绘制右下侧背光阴影
        nativeCanvas.save()
        // The dark copy moves by the same amount down-right, so the two shadows stay symmetric
        // about the box.
        nativeCanvas.translate(offset, offset)
        nativeCanvas.drawPath(path, darkPaint)
        nativeCanvas.restore()
    }
}
