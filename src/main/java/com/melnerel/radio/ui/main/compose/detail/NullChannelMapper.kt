/*
 * A function object that ignores its argument and always returns null.
 */
package com.melnerel.radio.ui.main.compose.detail

internal object NullChannelMapper : (Any?) -> Any? {
    override fun invoke(p1: Any?) = null
}
