// A stand-in for the warkiz IndicatorSeekBar seek listener, under its shrunk name (see
// IndicatorSeekBar).
package com.warkiz.widget

interface d {
    /** The user let go of the bar. */
    fun a(seekBar: IndicatorSeekBar)

    /** The progress moved; the parameters tell to where and whether the user moved it. */
    fun b(seekParams: e)

    /** The user touched the bar. */
    fun c(seekBar: IndicatorSeekBar)
}
