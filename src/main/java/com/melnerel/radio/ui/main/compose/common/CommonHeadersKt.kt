/*
 * Draws a centered title that breaks at spaces and shrinks its font after layout while the text
 * overflows two lines. Font size is remembered per title, so a new title restarts at 14sp; each
 * overflowing layout lowers the size, which recomposes and lays the text out again until it fits
 * or reaches 10sp.
 */
package com.melnerel.radio.ui.main.compose.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * 顶栏标题：空格换行居中显示，最多 2 行，按布局行数缩小字号。
 */
@Composable
internal fun AdaptiveBarTitle(
    title: String,
    modifier: Modifier = Modifier,
) {
    // 去掉首尾空白后，空格统一转换为换行
    val renderedTitle = remember(title) {
        // Each space becomes a line break, so a three-word title needs three lines and overflows
        // at first.
        title.trim().replace(" ", "\n")
    }

    // 字号默认 14sp，随布局行数缩小
    var fontSize by remember(title) {
        mutableStateOf(14.sp)
    }

    Text(
        text = renderedTitle,
        modifier = modifier.fillMaxWidth(),
        style = MaterialTheme.typography.titleSmall.copy(
            fontSize = fontSize,
            lineHeight = (fontSize.value + 6).sp,
        ),
        color = AppTheme.colors.textPrimary,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        onTextLayout = { textLayoutResult: TextLayoutResult ->
            // 行数超过 2 且字号大于 10sp 时缩小 2sp，最小 10sp
            if (textLayoutResult.didOverflowHeight && fontSize.value > 10f) {
                // Starting from 14sp the steps are 12sp and then 10sp, and the line height follows
                // at size plus 6.
                val reduced = fontSize.value - 2f
                fontSize = if (reduced >= 10f) reduced.sp else 10.sp
            }
        },
    )
}
