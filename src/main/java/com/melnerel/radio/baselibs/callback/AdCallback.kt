package com.melnerel.radio.baselibs.callback

/**
 * Tells the caller that an ad flow (or any step that waits on one) has ended. onComplete and
 * onDone are the same signal; onComplete runs onDone unless an implementation overrides it.
 */
fun interface AdCallback {
    fun onDone()

    /**
     * An implementation that overrides only this no longer runs onDone through it.
     */
    fun onComplete() {
        onDone()
    }
}
