/*
 * Shows a single-choice list inside a Compose dialog and reports the chosen index.
 * SingleChoiceListDialogCompose owns the selected index as state. It passes that index down to
 * SingleChoiceListDialogContent, along with callbacks that report the choice and then dismiss. The
 * content picks one of three layouts: a height-capped LazyColumn with a hand-drawn scrollbar for
 * more than ten items, a two-column grid in landscape for five to ten items, or a single column
 * otherwise. Each row is a NeumorphicRadioItem. Dark theme is read from LocalIsDarkTheme. In dark
 * theme, rows are driven by focus and keys: the selected row grabs focus, and Enter or D-pad
 * center selects and confirms at once. In light theme, rows show a radio dot, are selected by
 * tapping, and a button row commits the choice.
 */
package com.melnerel.radio.ui.dialog

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.main.compose.LocalIsDarkTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * SingleChoiceListDialogCompose.kt - Compose 实现的通用单选列表对话框
 *
 * 支持横竖屏自适应（横屏 60% 宽度）。
 * 当列表项数 <=10 时使用普通 Column，>10 时使用 LazyColumn + 滚动条。
 */

@Composable
internal fun NeumorphicRadioItem(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    circleColor: Color,
    unselectedTextColor: Color,
    selectedTextColor: Color,
    extraColor: Color,
    focusRequester: FocusRequester? = null,
    onFocusAction: (() -> Unit)? = null
) {
    // The row reads the theme from LocalIsDarkTheme, not from a parameter. In dark theme it
    // becomes a focus target with a key handler; in light theme it becomes a plain clickable row.
    val colors = AppTheme.colors
    val isDarkTheme = LocalIsDarkTheme.current
    // Focus state is written only by the dark-theme onFocusChanged. It drives the dark border,
    // background and text colour.
    var isFocused by remember { mutableStateOf(false) }
    var modifier = Modifier.fillMaxWidth()

    if (isDarkTheme) {
        if (focusRequester != null) {
            // The requester is attached ahead of focusable so that a requestFocus issued by the
            // dialog's LaunchedEffect lands on this row.
            modifier = modifier.focusRequester(focusRequester)
        }
        // The handler is remembered per (onClick, onFocusAction), so it is rebuilt only when those
        // callbacks change. Only KeyDown of DirectionCenter or Enter is consumed. Key-up events
        // and every other key, D-pad arrows included, return false, so normal focus movement
        // between rows keeps working.
        modifier = modifier
            .onFocusChanged { isFocused = it.isFocused }
            .onPreviewKeyEvent(remember(onClick, onFocusAction) {
                { event ->
                    if (event.type == KeyEventType.KeyDown &&
                        (event.key == Key.DirectionCenter || event.key == Key.Enter)
                    ) {
                        // Selection is updated first, then onFocusAction runs. In the dialog that
                        // action is onItemConfirm, which calls onConfirm(index) and onDismiss, so
                        // one key press commits and closes.
                        onClick()
                        onFocusAction?.invoke()
                        // Returning true stops the key-down from reaching any other handler.
                        true
                    } else false
                }
            })
            .focusable()
            .border(
                if (isFocused) 2.dp else 0.dp,
                if (isFocused) Color(0xFFE64F1D) else Color.Transparent,
                RoundedCornerShape(8.dp)
            )
            .background(if (isFocused) Color(0xFF2A2A2A) else Color.Transparent, RoundedCornerShape(8.dp))
    } else {
        // Light theme: a touch selects the row through clickable, and there is no focus-driven
        // highlight.
        modifier = modifier
            .clickable(onClick = onClick)
            .focusable()
    }

    // Padding comes after border and background in the chain, so the dark highlight covers the
    // padded area too, not just the text.
    Row(
        modifier = modifier.padding(
            horizontal = if (isDarkTheme) 12.dp else 4.dp,
            vertical = if (isDarkTheme) 12.dp else 8.dp
        ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 深色主题下不显示单选圆点，以焦点高亮代替
        if (!isDarkTheme) {
            // The neumorphic circle is the radio indicator. onClick is handed to it as well as to
            // the row.
            NeumorphicBox(
                selected,
                onClick = onClick,
                modifier = Modifier.size(30.dp),
                backgroundColor = circleColor,
                lightShadowColor = colors.shadowLight,
                darkShadowColor = colors.shadowDark,
                cornerRadius = 50.dp,
                shadowOffset = 3.dp
            ) {
                // When selected, a 12dp accent dot is drawn centred inside the 30dp circle;
                // otherwise the circle stays empty.
                if (selected) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Canvas(modifier = Modifier.size(12.dp)) {
                            drawCircle(color = extraColor)
                        }
                    }
                }
            }
            // The spacer is in the light-theme branch, so in dark theme the text starts right at
            // the row padding.
            Spacer(modifier = Modifier.width(16.dp))
        }

        Text(
            text = label,
            color = when {
                // The focus colour has priority over selection but applies only in dark theme. A
                // focused, unselected row is orange; an unfocused, selected row uses extraColor;
                // anything else uses unselectedTextColor.
                isDarkTheme && isFocused -> Color(0xFFE64F1D)
                selected -> extraColor
                else -> unselectedTextColor
            },
            fontSize = 16.sp,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * Public entry point. Both confirm paths call onConfirm with an index and then onDismiss, in that
 * order. Back press or an outside tap calls only onDismiss. The negativeText default is resolved
 * with stringResource during the caller's composition.
 */
@Composable
fun SingleChoiceListDialogCompose(
    isDarkTheme: Boolean,
    title: String,
    items: List<String>,
    initialSelectedIndex: Int,
    onDismiss: () -> Unit,
    onConfirm: (selectedIndex: Int) -> Unit,
    negativeText: String? = stringResource(R.string.cancel),
    positiveText: String? = null,
    onNeutral: (() -> Unit)? = null
) {
    // Remembered without a key, this state keeps the user's pick across recompositions. A
    // different initialSelectedIndex passed later is not applied while the dialog stays composed.
    val selectedIndex = remember { mutableStateOf(initialSelectedIndex) }
    // usePlatformDefaultWidth = false removes the platform width limit, so the content can size
    // itself by screen percentage.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // 横竖屏自适应
        SingleChoiceListDialogContent(
            isDarkTheme = isDarkTheme,
            title = title,
            items = items,
            selectedIndex = selectedIndex.value,
            onSelect = { selectedIndex.value = it },
            onCancel = onDismiss,
            onConfirm = {
                onConfirm(selectedIndex.value)
                onDismiss()
            },
            onItemConfirm = { index ->
                onConfirm(index)
                onDismiss()
            },
            negativeText = negativeText,
            positiveText = positiveText,
            onRequestFocus = onNeutral ?: onDismiss
        )
    }
}

/**
 * Stateless with respect to selection: the parent owns selectedIndex, rows call onSelect to change
 * it, and the new value comes back through recomposition. onItemConfirm defaults to a no-op.
 */
@Composable
private fun SingleChoiceListDialogContent(
    isDarkTheme: Boolean,
    title: String,
    items: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    onItemConfirm: (Int) -> Unit = {},
    negativeText: String?,
    positiveText: String?,
    onRequestFocus: () -> Unit
) {
    val colors = AppTheme.colors
    val isDark = LocalIsDarkTheme.current
    val focusRequester = remember { FocusRequester() }
    val density = LocalDensity.current
    // The list state is created every time but bound only to the LazyColumn. The scrollbar values
    // derived from it are read only in that branch.
    val scrollState = rememberLazyListState()
    // drawRoundRect takes pixels, so the 4dp radius is converted once and recomputed only when
    // density changes.
    val scrollbarCornerRadius = remember(density) { with(density) { 4.dp.toPx() } }

    // 计算滚动状态
    val scrollbarParams = remember {
        // derivedStateOf reads layoutInfo and the first visible index and offset, which are
        // snapshot state. The scrollbar values are therefore recomputed as the list scrolls,
        // without this function doing it by hand.
        derivedStateOf {
            val layoutInfo = scrollState.layoutInfo
            val itemCount = items.size
            val viewportHeight = layoutInfo.viewportSize.height

            // With at most one item, or before the viewport has been measured (height 0), the bar
            // is hidden.
            if (itemCount <= 1 || viewportHeight <= 0) {
                ScrollbarParams(false, 0f, 1f)
            } else {
                // Rows can differ in height, so the pixel height is estimated as the average of
                // the currently visible rows. It falls back to 60 px before any row has been
                // measured.
                val estimatedItemHeight = if (layoutInfo.visibleItemsInfo.isNotEmpty()) {
                    layoutInfo.visibleItemsInfo.map { it.size }.average().toFloat()
                } else 60f

                // Example: 20 items with an average of 50 px give 1000 px of content. Against a
                // 400 px viewport that needs a bar; 8 such items (400 px) would not.
                val totalContentHeight = itemCount * estimatedItemHeight
                if (totalContentHeight <= viewportHeight) {
                    ScrollbarParams(false, 0f, 1f)
                } else {
                    val firstIndex = scrollState.firstVisibleItemIndex
                    val firstOffset = scrollState.firstVisibleItemScrollOffset.toFloat()
                    // The scroll position in pixels is approximated as whole rows above the
                    // viewport times the estimate, plus the partial offset of the first visible
                    // row.
                    val currentScrollPos = firstIndex * estimatedItemHeight + firstOffset
                    val scrollRange = totalContentHeight - viewportHeight.toFloat()
                    // Continuing the example: the range is 1000 − 400 = 600 px. Scrolled to row 6
                    // with offset 0, the position is 300 px and the progress is 0.5.
                    val rawProgress = currentScrollPos / scrollRange
                    // The clamp matters because the estimate can place the position past the range
                    // near the end of the list.
                    val progress = rawProgress.coerceIn(0f, 1f)
                    // The thumb ratio is the viewport's share of the content, 400/1000 = 0.4 in
                    // the example. The 0.1 floor keeps the thumb visible for very long lists: 100
                    // rows of 50 px would give 0.08 and become 0.1.
                    val ratio = (viewportHeight / totalContentHeight).coerceIn(0.1f, 1f)
                    ScrollbarParams(true, progress, ratio)
                }
            }
        }
    }.value
    val configuration = LocalConfiguration.current
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    // 竖屏/横屏自适应
    val dialogWidthPercent = if (isLandscape) 0.6f else 1f
    // NaN is never applied, because portrait uses wrapContentHeight instead of fillMaxHeight.
    val dialogHeightPercent = if (isLandscape) 0.95f else Float.NaN
    val baseWidth = Modifier.fillMaxWidth(dialogWidthPercent)
    val contentHeightModifier = if (isLandscape) Modifier.fillMaxHeight(dialogHeightPercent) else Modifier.wrapContentHeight()
    // Padding is chained after the width and height modifiers, so it insets inside the computed
    // size rather than adding to it.
    val contentModifier = baseWidth.then(contentHeightModifier).padding(24.dp)

    NeumorphicBox(
        modifier = contentModifier,
        backgroundColor = colors.cardBackground,
        lightShadowColor = colors.shadowLight,
        darkShadowColor = colors.shadowDark,
        cornerRadius = 16.dp,
        shadowOffset = 8.dp,
        pressed = false
    ) {
        // In landscape the column fills the card's fixed height, so the weighted list area shares
        // that height with the title and the buttons.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (isLandscape) Modifier.fillMaxHeight() else Modifier.wrapContentHeight())
                .padding(24.dp, if (isLandscape) 16.dp else 24.dp)
        ) {
            Text(
                text = title,
                color = colors.textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = if (isLandscape) 8.dp else 16.dp)
            )

            // 列表区域：当项数 >10 时用 LazyColumn，否则用普通 Column
            val useLazyList = items.size > 10
            // More than ten items switches to lazy composition. Only rows near the viewport are
            // composed from then on.
            if (useLazyList) {
                // >10 项：限制最大高度的 LazyColumn + 滚动条，防止撑开弹窗
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false)
                        .heightIn(max = 400.dp)
                ) {
                    // The LazyColumn fills a box that uses weight(1f, fill = false) and
                    // heightIn(max = 400dp). In landscape the list gets at most the height left
                    // after the title and buttons, and in portrait it never grows past 400dp. The
                    // list can still be shorter than either limit.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = scrollState,
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Rows are identified by position, so each remembered FocusRequester
                        // belongs to an index slot rather than to a label.
                        itemsIndexed(items) { index, item ->
                            val itemFocusRequester = remember { FocusRequester() }
                            // The effect exists only for the selected row. It starts when that row
                            // is composed as the selected one, and restarts when isDark flips. In
                            // the lazy list it can run only once the selected row is composed.
                            if (index == selectedIndex) {
                                LaunchedEffect(isDark) {
                                    if (isDark) itemFocusRequester.requestFocus()
                                }
                            }
                            NeumorphicRadioItem(
                                item,
                                selected = index == selectedIndex,
                                onClick = { onSelect(index) },
                                circleColor = colors.cardBackground,
                                unselectedTextColor = colors.textPrimary,
                                selectedTextColor = colors.textSecondary,
                                extraColor = colors.accent,
                                focusRequester = itemFocusRequester,
                                onFocusAction = { onItemConfirm(index) }
                            )
                        }
                    }

                    // 滚动条
                    if (scrollbarParams.showScrollbar) {
                        // The thumb is overlaid on the list at its end edge. The track is 8dp wide
                        // minus 2dp end padding, leaving 6dp of drawn width.
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .fillMaxHeight()
                                .width(8.dp)
                                .padding(end = 2.dp)
                        ) {
                            Canvas(modifier = Modifier.fillMaxSize()) {
                                // With a 400 px track, ratio 0.25 gives a 100 px thumb. Progress
                                // 0.5 then puts its top at (400 − 100) × 0.5 = 150 px, so progress
                                // 1 rests it exactly on the bottom.
                                val barHeight = size.height * scrollbarParams.thumbHeightRatio
                                val barOffsetY = (size.height - barHeight) * scrollbarParams.scrollProgress
                                drawRoundRect(
                                    color = colors.accent.copy(alpha = 0.6f),
                                    topLeft = Offset(0f, barOffsetY),
                                    size = Size(size.width, barHeight),
                                    cornerRadius = CornerRadius(scrollbarCornerRadius, scrollbarCornerRadius)
                                )
                            }
                        }
                    }
                }
            } else {
                // <=10 项：横屏使用 2 列网格，竖屏/少量项使用普通 Column
                val useGrid = isLandscape && items.size > 4

                // The grid is used only in landscape with 5 to 10 items; four or fewer stay in one
                // column.
                if (useGrid) {
                    // 横屏双列网格：每行 2 项
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Example: 7 items give rows [0,1], [2,3], [4,5] and [6].
                        val rows = items.chunked(2)
                        rows.forEachIndexed { rowIndex, rowItems ->
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // The flat index is rebuilt from row and column. Row 2, column 1
                                // gives 2 × 2 + 1 = 5, matching the position in items and the
                                // value sent to onSelect.
                                rowItems.forEachIndexed { colIndex, item ->
                                    val index = rowIndex * 2 + colIndex
                                    // Remembered by call position inside the loops. Each requester
                                    // stays tied to its cell as long as the item count does not
                                    // change.
                                    val itemFocusRequester = remember { FocusRequester() }
                                    if (index == selectedIndex) {
                                        LaunchedEffect(isDark) {
                                            if (isDark) itemFocusRequester.requestFocus()
                                        }
                                    }
                                    // Each cell takes an equal weight, so with two cells each gets
                                    // half the row.
                                    Box(modifier = Modifier.weight(1f)) {
                                        NeumorphicRadioItem(
                                            item,
                                            selected = index == selectedIndex,
                                            onClick = { onSelect(index) },
                                            circleColor = colors.cardBackground,
                                            unselectedTextColor = colors.textPrimary,
                                            selectedTextColor = colors.textSecondary,
                                            extraColor = colors.accent,
                                            focusRequester = itemFocusRequester,
                                            onFocusAction = { onItemConfirm(index) }
                                        )
                                    }
                                }
                                // A lone last item gets an equally weighted spacer beside it, so
                                // it keeps half the width instead of stretching across the row.
                                if (rowItems.size == 1) {
                                    Spacer(modifier = Modifier.weight(1f))
                                }
                            }
                        }
                    }
                } else {
                    // 竖屏或少量项：普通单列 Column
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // A plain single column: every row is composed at once and no scrollbar is
                        // drawn.
                        items.forEachIndexed { index, item ->
                            val itemFocusRequester = remember { FocusRequester() }
                            if (index == selectedIndex) {
                                LaunchedEffect(isDark) {
                                    if (isDark) itemFocusRequester.requestFocus()
                                }
                            }
                            NeumorphicRadioItem(
                                item,
                                selected = index == selectedIndex,
                                onClick = { onSelect(index) },
                                circleColor = colors.cardBackground,
                                unselectedTextColor = colors.textPrimary,
                                selectedTextColor = colors.textSecondary,
                                extraColor = colors.accent,
                                focusRequester = itemFocusRequester,
                                onFocusAction = { onItemConfirm(index) }
                            )
                        }
                    }
                }
            }

            // 深色主题下不显示按钮，由列表项的确认键直接确认
            if (!isDark) {
                // 按钮区域
                Spacer(modifier = Modifier.height(if (isLandscape) 8.dp else 20.dp))
                // The buttons appear only outside dark theme. In dark theme a key press on a row
                // is the only way to confirm.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End),
                    verticalAlignment = Alignment.Top
                ) {
                    // This optional button appears only when positiveText is given. Its click
                    // calls onRequestFocus, then onCancel. In the dialog those are onNeutral (or
                    // onDismiss when the caller passed none), followed by onDismiss.
                    if (positiveText != null) {
                        NeumorphicBox(
                            onClick = {
                                onRequestFocus()
                                onCancel()
                            },
                            modifier = Modifier
                                .height(44.dp)
                                .wrapContentWidth(),
                            backgroundColor = colors.cardBackground,
                            lightShadowColor = colors.shadowLight,
                            darkShadowColor = colors.shadowDark,
                            cornerRadius = 12.dp,
                            shadowOffset = 4.dp,
                            pressed = false
                        ) {
                            Text(
                                text = positiveText,
                                color = colors.textSecondary
                            )
                        }
                    }
                    // This button commits the current selectedIndex through onConfirm, which the
                    // parent follows with onDismiss. Its label comes from negativeText.
                    NeumorphicBox(
                        onClick = onConfirm,
                        modifier = Modifier
                            .height(52.dp)
                            .wrapContentWidth()
                            .focusRequester(focusRequester),
                        backgroundColor = colors.cardBackground,
                        lightShadowColor = colors.shadowLight,
                        darkShadowColor = colors.shadowDark,
                        cornerRadius = 12.dp,
                        shadowOffset = 4.dp,
                        pressed = false
                    ) {
                        // A null negativeText leaves the button without a label.
                        Text(
                            text = negativeText ?: "",
                            color = colors.accent,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}
