/*
 * One shared function instance that ignores its argument and always returns null.
 */
package com.melnerel.radio.ui.main.compose.detail

object NullResultFunction : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
