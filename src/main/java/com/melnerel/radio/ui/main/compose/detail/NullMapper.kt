/*
 * A mapper function that ignores its argument and always returns null.
 */
package com.melnerel.radio.ui.main.compose.detail

object NullMapper : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
