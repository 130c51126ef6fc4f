package com.melnerel.radio.ui.main.compose.tabs

/** Per-item lambda that yields null for every element. */
object NoOpCallback : (Any?) -> Nothing? {
    /**
     * Always returns null, whatever the element.
     */
    override fun invoke(item: Any?): Nothing? = null
}
