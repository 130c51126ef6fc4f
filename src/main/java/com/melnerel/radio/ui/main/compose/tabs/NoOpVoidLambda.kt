/*
 * A one-argument function that ignores its argument and always returns null.
 */
package com.melnerel.radio.ui.main.compose.tabs

object NoOpVoidLambda : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? {
        return null
    }
}
