/*
 * Lets a caller place any composable content as a lazy list item and draws it unchanged.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 自定义项内容插槽
 *
 * 在列表项中渲染调用者提供的内容
 *
 * @param content 要渲染的内容
 */
@Composable
fun LazyItemScope.CustomContentSlot(
    content: @Composable () -> Unit
) {
    content()
}
