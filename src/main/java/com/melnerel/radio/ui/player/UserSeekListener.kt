package com.melnerel.radio.ui.player

import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.d
import com.warkiz.widget.e

/** Like [ProgressListener], but also reports seek updates whose parameters are flagged. */
class UserSeekListener(private val onSeek: (Float) -> Unit) : d {
    /**
     * Same progress report as ProgressListener, so this listener also covers that callback.
     */
    override fun a(seekBar: IndicatorSeekBar) {
        onSeek(seekBar.progressFloat)
    }

    /**
     * Only parameters whose d flag is set are reported, using their c value; all other updates are
     * dropped.
     */
    override fun b(seekParams: e) {
        if (seekParams.d) {
            onSeek(seekParams.c)
        }
    }

    override fun c(seekBar: IndicatorSeekBar) {}
}
