package com.melnerel.radio.ui.main.compose.tabs

// Returns null for every item.
internal object NullResultFunction : Function1<Any?, Nothing?> {
    /**
     * Ignores its argument; every item maps to null.
     */
    override operator fun invoke(p1: Any?): Nothing? = null
}
