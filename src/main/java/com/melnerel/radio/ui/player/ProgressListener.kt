package com.melnerel.radio.ui.player

import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.d
import com.warkiz.widget.e

/** Seek bar listener that reports the progress only from callback [a]. */
class ProgressListener(private val onProgress: (Float) -> Unit) : d {
    /**
     * Reports only from this callback; the other two callbacks do nothing, so no value is sent
     * while they fire.
     */
    override fun a(seekBar: IndicatorSeekBar) {
        onProgress(seekBar.progressFloat)
    }

    override fun b(seekParams: e) {}

    override fun c(seekBar: IndicatorSeekBar) {}
}
