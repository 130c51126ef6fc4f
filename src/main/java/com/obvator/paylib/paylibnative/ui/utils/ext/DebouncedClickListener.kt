/*
 * Wraps another click listener and forwards a click only after comparing its time with the last
 * forwarded click.
 */
package com.obvator.paylib.paylibnative.ui.utils.ext

import android.os.SystemClock
import android.view.View

// Ignores clicks that come less than SUPPRESS_TIME ms after the last accepted one
internal class DebouncedClickListener(
    private val listener: View.OnClickListener
) : View.OnClickListener {

    companion object {
        private const val SUPPRESS_TIME = 300
    }

    /**
     * Starts at 0, so the first click passes unless elapsedRealtime, which counts from boot, is
     * itself below 300 ms.
     */
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val currentClickTime = SystemClock.elapsedRealtime()

        currentClickTime.minus(lastClickTime).let {
            if (it < SUPPRESS_TIME) {
                return
            }
        }

        // Updated only on accepted clicks: taps at 1000, 1100, 1200 and 1300 ms forward 1000, drop
        // 1100 and 1200, then forward 1300 (difference 300 is not below 300).
        lastClickTime = currentClickTime

        listener.onClick(v)
    }
}
