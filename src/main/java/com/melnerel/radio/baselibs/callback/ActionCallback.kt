/*
 * Single-method callback with no arguments or result, usable as a lambda.
 */
package com.melnerel.radio.baselibs.callback

fun interface ActionCallback {
    fun onAction()
}
