// A small replacement for the warkiz IndicatorSeekBar (the library is not served here): a plain
// SeekBar that reports to a listener of type d (shrunk name of the library's seek listener),
// with its progress also readable as a float; a0 (thumb colour) and V (track and progress colours)
// are the library's colour setters under the shrunk names the legacy player calls.
package com.warkiz.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

class IndicatorSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatSeekBar(context, attrs) {

    private var seekListener: d? = null

    /**
     * Always a whole number here, as it comes from the int progress.
     */
    val progressFloat: Float
        get() = progress.toFloat()

    init {
        super.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                seekListener?.b(e(progress.toFloat(), fromUser))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                seekListener?.c(this@IndicatorSeekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seekListener?.a(this@IndicatorSeekBar)
            }
        })
    }

    fun setOnSeekChangeListener(listener: d?) {
        seekListener = listener
    }

    fun a0(color: Int) {
        thumbTintList = ColorStateList.valueOf(color)
    }

    fun V(trackColor: Int, progressColor: Int) {
        progressBackgroundTintList = ColorStateList.valueOf(trackColor)
        progressTintList = ColorStateList.valueOf(progressColor)
    }
}
