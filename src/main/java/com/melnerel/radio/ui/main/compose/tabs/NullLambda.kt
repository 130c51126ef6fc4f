package com.melnerel.radio.ui.main.compose.tabs

/**
 * Function object that returns null for any item.
 */
internal object NullLambda {
    /**
     * Returns null whatever item is given, including null.
     */
    operator fun invoke(item: Any?): Nothing? = null
}
