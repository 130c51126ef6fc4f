/*
 * A file-private function that returns null for any input.
 */
package com.melnerel.radio.ui.main.compose.tabs

private val NullCallback: (Any?) -> Any? = { null }
