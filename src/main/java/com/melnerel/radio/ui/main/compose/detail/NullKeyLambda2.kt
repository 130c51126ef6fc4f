/*
 * A key selector that returns null for every item it is given.
 */
package com.melnerel.radio.ui.main.compose.detail

private object NullKeyLambda2 : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
