// A stand-in for the warkiz IndicatorSeekBar seek parameters, under their shrunk names (see
// IndicatorSeekBar): c is the progress, d whether the user moved it.
package com.warkiz.widget

class e(
    @JvmField val c: Float,
    @JvmField val d: Boolean
)
