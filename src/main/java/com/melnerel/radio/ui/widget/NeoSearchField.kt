/*
 * Draws a single-line search text field whose backing and focus behaviour depend on the theme and
 * on the device type. NeoSearchField picks a wrapper from AppTheme.colors.isDark: in dark mode a
 * custom-drawn box with outer shadows, plus inner shadows while focused; in light mode
 * NeumorphicBox. Both wrap the same SearchTextField. One MutableInteractionSource is created at
 * the top and handed to the TextField, so the TextField's own focus drives the dark wrapper's
 * glow. On TV devices the field works in two steps: D-pad focus first lands on a bordered
 * container, and Enter or the center key switches the field into editing, which focuses it and
 * opens the keyboard.
 */
package com.melnerel.radio.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import android.content.res.Configuration
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme
import kotlinx.coroutines.delay

/**
 * 搜索输入框。
 *
 * @param query 当前搜索词
 * @param onQueryChange 搜索词变化回调
 * @param placeholder 占位文本
 * @param modifier 外部布局修饰
 * @param enabled 是否展示左侧放大镜图标
 * @param showClear 是否展示右侧清空按钮
 */
@Composable
fun NeoSearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    showClear: Boolean = true
) {
    // Remembered so the same source survives recomposition. SearchTextField passes it to its
    // TextField, which emits the focus interactions read on the next line.
    val interactionSource = remember { MutableInteractionSource() }
    // Only the dark branch reads this. It turns on DarkNeoSearchBox's inner-shadow glow while the
    // TextField itself holds focus, not while the TV container does.
    val isFocused by interactionSource.collectIsFocusedAsState()
    val neoColors = AppTheme.colors
    val baseColor = neoColors.cardBackground
    val textColor = neoColors.textPrimary
    val textSecondary = neoColors.iconNormal
    // A fixed placeholder color per mode, not taken from the theme palette.
    val placeholderColor = if (neoColors.isDark) Color(0xFF9E9E9E) else Color(0xFF999999)
    // The cursor uses the accent color in dark mode and the primary text color in light mode.
    val cursorColor = if (neoColors.isDark) neoColors.accent else neoColors.textPrimary

    // Both branches give the wrapper the same 54dp full-width size and pass identical arguments to
    // SearchTextField. Only the backing that is drawn differs.
    if (neoColors.isDark) {
        // The parameter named enabled here receives the focus flag, not this function's own
        // enabled argument. The latter only toggles the magnifier icon.
        DarkNeoSearchBox(
            enabled = isFocused,
            color = baseColor,
            modifier = modifier
                .fillMaxWidth()
                .height(54.dp)
        ) {
            SearchTextField(
                query = query,
                onQueryChange = onQueryChange,
                placeholder = placeholder,
                textColor = textColor,
                placeholderColor = placeholderColor,
                accentColor = cursorColor,
                iconColor = textSecondary,
                enabled = enabled,
                showClear = showClear,
                source = interactionSource
            )
        }
    } else {
        // In light mode the focus state is not used for the backing. Only the TV container border
        // and the TextField's own colors react to focus.
        NeumorphicBox(
            modifier = modifier
                .fillMaxWidth()
                .height(54.dp),
            backgroundColor = baseColor,
            cornerRadius = 14.dp
        ) {
            SearchTextField(
                query = query,
                onQueryChange = onQueryChange,
                placeholder = placeholder,
                textColor = textColor,
                placeholderColor = placeholderColor,
                accentColor = cursorColor,
                iconColor = textSecondary,
                enabled = enabled,
                showClear = showClear,
                source = interactionSource
            )
        }
    }
}

/**
 * 暗色 neumorphic 搜索框背景。
 *
 * @param enabled 是否启用深色 focus glow。
 * @param color 搜索框底色。
 * @param modifier 容器布局修饰。
 * @param content 搜索框内容。
 */
@Composable
private fun DarkNeoSearchBox(
    enabled: Boolean,
    color: Color,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // All shadow sizes are converted from dp to pixels once per composition. At density 2.0:
    // radius 12px, dark offset 6px, light offset 2px, dark blur 20px, light blur 12px.
    val density = LocalDensity.current
    val radius = 6.dp
    val radiusPx = with(density) { radius.toPx() }
    val darkOffset = with(density) { 3.dp.toPx() }
    val lightOffset = with(density) { 1.dp.toPx() }
    val darkBlur = with(density) { 10.dp.toPx() }
    val lightBlur = with(density) { 6.dp.toPx() }
    // The dark shadow is fully opaque black. The light shadow is white at partial alpha, so it
    // stays faint on the dark card color.
    val darkShadowColor = Color(0xFF000000)
    val lightShadowColor = Color(0x66FFFFFF)

    Box(
        modifier = modifier
            .drawBehind {
                // Runs before the Box content draws, so the shadows and fill sit underneath the
                // text field. Its transparent container colors let this backing show through.
                drawNeumorphicShadow(
                    color = color,
                    radius = radiusPx,
                    enabled = enabled,
                    offset = darkOffset,
                    lightOffset = lightOffset,
                    darkShadowColor = darkShadowColor,
                    darkBlurRadius = darkBlur,
                    lightShadowColor = lightShadowColor,
                    lightBlurRadius = lightBlur,
                    scope = this
                )
            }
            .background(Color.Transparent, androidx.compose.foundation.shape.RoundedCornerShape(radius))
    ) {
        content()
    }
}

/**
 * 手动绘制 neumorphic 阴影。
 */
private fun drawNeumorphicShadow(
    color: Color,
    radius: Float,
    enabled: Boolean,
    offset: Float,
    lightOffset: Float,
    darkShadowColor: Color,
    darkBlurRadius: Float,
    lightShadowColor: Color,
    lightBlurRadius: Float,
    scope: androidx.compose.ui.graphics.drawscope.DrawScope
) {
    // Paints in a fixed order. First the two blurred outer shadows, each a copy of the rounded
    // rect shifted diagonally. Then the solid rounded-rect fill goes over their centres, so only
    // the halos outside the shape stay visible. Last, when enabled, inner shadows are drawn
    // clipped to the shape. Drawing the fill before the shadows would hide nothing and leave the
    // blur smeared across the field.
    scope.drawIntoCanvas { canvas ->
        val nativeCanvas = canvas.nativeCanvas
        val w = scope.size.width
        val h = scope.size.height
        // Covers the whole draw area with the same corner radius that the fill and the clip use,
        // so every layer lines up.
        val shapePath = android.graphics.Path().apply {
            addRoundRect(
                0f,
                0f,
                w,
                h,
                radius,
                radius,
                android.graphics.Path.Direction.CW
            )
        }

        // 深色阴影（右下）
        val darkPaint = android.graphics.Paint().apply {
            isAntiAlias = true
            this.color = darkShadowColor.toArgb()
            maskFilter = android.graphics.BlurMaskFilter(
                darkBlurRadius,
                android.graphics.BlurMaskFilter.Blur.NORMAL
            )
        }
        nativeCanvas.save()
        // Shifts the dark copy right and down by the full offset, about 3dp, so its halo shows
        // mainly on the lower-right edges.
        nativeCanvas.translate(offset, offset)
        nativeCanvas.drawPath(shapePath, darkPaint)
        nativeCanvas.restore()

        // 浅色阴影（左上）
        val lightPaint = android.graphics.Paint().apply {
            isAntiAlias = true
            this.color = lightShadowColor.toArgb()
            maskFilter = android.graphics.BlurMaskFilter(
                lightBlurRadius,
                android.graphics.BlurMaskFilter.Blur.NORMAL
            )
        }
        nativeCanvas.save()
        // The light copy moves only about 1dp up and left, so its highlight is thinner than the
        // dark shadow.
        nativeCanvas.translate(-lightOffset, -lightOffset)
        nativeCanvas.drawPath(shapePath, lightPaint)
        nativeCanvas.restore()

        // 背景填充
        scope.drawRoundRect(
            color = color,
            cornerRadius = androidx.compose.ui.geometry.CornerRadius(radius)
        )

        // 深色模式焦点内阴影
        if (enabled) {
            // This Compose path matches the native rounded rect used below and limits the inner
            // shadows to the inside of the field.
            val clipPath = androidx.compose.ui.graphics.Path().apply {
                addRoundRect(
                    androidx.compose.ui.geometry.RoundRect(0f, 0f, w, h, radius, radius)
                )
            }

            // The save is paired with the restore in finally, so the clip is undone even if
            // drawing throws. Without it, the clip would also cut off later drawing on this
            // canvas.
            scope.drawContext.canvas.save()
            try {
                scope.drawContext.transform.clipPath(clipPath, androidx.compose.ui.graphics.ClipOp.Intersect)
                // The native canvas is taken after clipping, so native drawing on it is clipped to
                // the field shape too.
                val innerCanvas = scope.drawContext.canvas.nativeCanvas

                // 深色内阴影
                val innerDarkPaint = android.graphics.Paint().apply {
                    isAntiAlias = true
                    this.color = darkShadowColor.toArgb()
                    maskFilter = android.graphics.BlurMaskFilter(
                        darkBlurRadius * 0.8f,
                        android.graphics.BlurMaskFilter.Blur.NORMAL
                    )
                }
                innerCanvas.save()
                // The frame is shifted right and down before the path is drawn. The frame's inner
                // edge then overlaps the top-left inside of the field, and its blur falls inside
                // the clip as a dark inner shadow there.
                innerCanvas.translate(offset, offset)
                val innerDarkPath = android.graphics.Path().apply {
                    // Builds a thick frame: a rectangle three times the field's size minus the
                    // rounded field shape. For w=300, h=54 the outer rect spans (-300,-54) to
                    // (600,108), so the solid part always lies outside the shape and only its
                    // blurred edge can reach inward.
                    addRect(-w, -h, w * 2, h * 2, android.graphics.Path.Direction.CW)
                    val shape = android.graphics.Path().apply {
                        addRoundRect(0f, 0f, w, h, radius, radius, android.graphics.Path.Direction.CW)
                    }
                    // DIFFERENCE removes the field area from the large rect. That leaves a ring
                    // whose inner edge follows the field outline.
                    op(shape, android.graphics.Path.Op.DIFFERENCE)
                }
                innerCanvas.drawPath(innerDarkPath, innerDarkPaint)
                innerCanvas.restore()

                // 浅色内阴影
                val innerLightPaint = android.graphics.Paint().apply {
                    isAntiAlias = true
                    this.color = lightShadowColor.toArgb()
                    maskFilter = android.graphics.BlurMaskFilter(
                        lightBlurRadius * 0.8f,
                        android.graphics.BlurMaskFilter.Blur.NORMAL
                    )
                }
                innerCanvas.save()
                // The light frame moves the other way, up and left. Its inner highlight therefore
                // lands on the lower-right inside, opposite the dark inner shadow.
                innerCanvas.translate(-lightOffset, -lightOffset)
                val innerLightPath = android.graphics.Path().apply {
                    addRect(-w, -h, w * 2, h * 2, android.graphics.Path.Direction.CW)
                    val shape = android.graphics.Path().apply {
                        addRoundRect(0f, 0f, w, h, radius, radius, android.graphics.Path.Direction.CW)
                    }
                    op(shape, android.graphics.Path.Op.DIFFERENCE)
                }
                innerCanvas.drawPath(innerLightPath, innerLightPaint)
                innerCanvas.restore()
            } finally {
                // Matches the save before the try and removes the clip set for the inner shadows.
                scope.drawContext.canvas.restore()
            }
        }
    }
}

/**
 * 搜索输入框内容。
 * TV：外层容器可获焦，按下确认键或回车键后进入编辑状态。
 * 手机：直接可编辑。
 *
 * @param query 当前搜索词
 * @param onQueryChange 搜索词变化回调
 * @param placeholder 占位文本
 * @param textColor 输入文本颜色
 * @param placeholderColor 占位文本颜色
 * @param accentColor 光标颜色
 * @param iconColor 图标颜色
 * @param enabled 是否展示左侧放大镜图标
 * @param showClear 是否展示右侧清空按钮
 * @param source 用于读取焦点状态的交互源
 */
@Composable
private fun SearchTextField(
    query: String,
    onQueryChange: (String) -> Unit,
    placeholder: String,
    textColor: Color,
    placeholderColor: Color,
    accentColor: Color,
    iconColor: Color,
    enabled: Boolean,
    showClear: Boolean,
    source: MutableInteractionSource
) {
    // The TV layout is chosen by the device's UI mode type.
    val isTV = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_TYPE_MASK) ==
        Configuration.UI_MODE_TYPE_TELEVISION
    // Null when no software keyboard controller is available. Every use below goes through ?. so
    // that case is skipped.
    val keyboardController = LocalSoftwareKeyboardController.current

    // TV mode is read from LocalConfiguration during composition, so a change of UI mode picks a
    // branch on the next recomposition.
    if (isTV) {
        // 编辑状态：容器通过 focusable() + onKeyEvent 进入编辑
        var tvEditing by remember { mutableStateOf(false) }
        // 容器获焦状态，边框仅在容器获焦且非编辑状态显示
        var isFocused by remember { mutableStateOf(false) }

        // Tied to the TextField below. The effect uses it to move focus into the field once
        // editing starts.
        val textFieldFocusRequester = remember { FocusRequester() }
        // Keyed on tvEditing, so it restarts on each change but does work only on the switch to
        // true. Leaving editing cancels a pending run.
        LaunchedEffect(tvEditing) {
            if (tvEditing) {
                // This gives the recomposition that sets the TextField's enabled to true time to
                // apply. The disabled field cannot take focus before then.
                delay(50)
                // Any exception from requestFocus, such as the requester not being attached yet,
                // is swallowed. The keyboard is still asked to show.
                try { textFieldFocusRequester.requestFocus() } catch (e: Exception) {}
                keyboardController?.show()
            }
        }

        // While not editing, the container is focusable, draws a 2dp border when focused and
        // handles key presses. In editing mode all of this is dropped, so the container can no
        // longer hold focus and focus goes to the TextField.
        val containerMod = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .let { m ->
                if (!tvEditing) m.onFocusChanged { isFocused = it.isFocused }
                    .border(
                        width = if (isFocused) 2.dp else 0.dp,
                        color = if (isFocused) Color(0xFFE64F1D) else Color.Transparent,
                        shape = RoundedCornerShape(14.dp)
                    )
                    .focusable()
                    .onKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                        // Only KeyDown is handled, so a single press toggles once instead of on
                        // both down and up. Keys other than center and Enter return false, which
                        // leaves D-pad moves free to travel to other components.
                        when (event.key) {
                            Key.DirectionCenter, Key.Enter -> {
                                // 进入编辑状态，输入框随后获取焦点
                                tvEditing = true
                                // Consuming the event keeps the same key press from also going to
                                // other handlers.
                                true
                            }
                            else -> false
                        }
                    }
                else m
            }
        // The container wraps the TextField, so when not editing the border is drawn around the
        // field and the key handler catches presses meant for it.
        Box(modifier = containerMod) {
            // When not editing, the field is both disabled and read-only, so it can't take focus
            // or input. The disabled colors below equal the normal ones, so the field looks the
            // same in both states.
            TextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp)
                    .focusRequester(textFieldFocusRequester),
                enabled = tvEditing,
                readOnly = !tvEditing,
                placeholder = {
                    Text(
                        text = placeholder,
                        color = placeholderColor,
                        style = MaterialTheme.typography.bodyMedium
                    )
                },
                leadingIcon = if (enabled) ({
                    Icon(
                        painter = painterResource(R.drawable.ic_search),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = iconColor
                    )
                }) else null,
                trailingIcon = if (showClear && query.isNotEmpty()) ({
                    // Clearing also ends editing and hides the keyboard, so the container becomes
                    // focusable again. The button is composed only while showClear is true and the
                    // query is non-empty.
                    IconButton(onClick = {
                        onQueryChange("")
                        keyboardController?.hide()
                        tvEditing = false
                    }) {
                        Icon(
                            painter = painterResource(R.drawable.ic_close),
                            contentDescription = null,
                            tint = iconColor
                        )
                    }
                }) else null,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = {
                    keyboardController?.hide()
                    tvEditing = false
                }),
                singleLine = true,
                interactionSource = source,
                colors = TextFieldDefaults.colors(
                    focusedTextColor = textColor,
                    unfocusedTextColor = textColor,
                    disabledTextColor = textColor,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    disabledContainerColor = Color.Transparent,
                    cursorColor = accentColor,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                    disabledLeadingIconColor = iconColor,
                    disabledTrailingIconColor = iconColor,
                    focusedPlaceholderColor = placeholderColor,
                    unfocusedPlaceholderColor = placeholderColor,
                    disabledPlaceholderColor = placeholderColor
                )
            )
        }
    } else {
        // 手机：直接可编辑
        val finalMod = Modifier
            .fillMaxWidth()
            .height(54.dp)

        // The phone field is always editable and keeps the default keyboard action, with no
        // onSearch handling. Callers see only the values passed to onQueryChange.
        TextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = finalMod,
            placeholder = {
                Text(
                    text = placeholder,
                    color = placeholderColor,
                    style = MaterialTheme.typography.bodyMedium
                )
            },
            leadingIcon = if (enabled) ({
                Icon(
                    painter = painterResource(R.drawable.ic_search),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = iconColor
                )
            }) else null,
            trailingIcon = if (showClear && query.isNotEmpty()) ({
                // Passing the empty string to onQueryChange is enough. The button then disappears,
                // because the trailing icon exists only for a non-empty query.
                IconButton(onClick = { onQueryChange("") }) {
                    Icon(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = null,
                        tint = iconColor
                    )
                }
            }) else null,
            singleLine = true,
            interactionSource = source,
            colors = TextFieldDefaults.colors(
                focusedTextColor = textColor,
                unfocusedTextColor = textColor,
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                cursorColor = accentColor,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                focusedPlaceholderColor = placeholderColor,
                unfocusedPlaceholderColor = placeholderColor
            )
        )
    }
}
