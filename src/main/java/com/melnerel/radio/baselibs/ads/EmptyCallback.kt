/*
 * Implements AdCallback with an onDone that does nothing, for callers needing no follow-up.
 */
package com.melnerel.radio.baselibs.ads

import com.melnerel.radio.baselibs.callback.AdCallback

class EmptyCallback : AdCallback {
    override fun onDone() {}
}
