package com.melnerel.radio.player

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.melnerel.radio.R
import com.melnerel.radio.Screens
import com.melnerel.radio.baselibs.music.manager.MusicManager
import com.melnerel.radio.equalizer.EqualizerActivity
import com.melnerel.radio.setting.AppPreferences
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioEffect
import org.robolectric.shadows.ShadowEqualizer

/**
 * The open player's equaliser: a preset, the bass boost and the virtualiser set on its screen are kept, shown again
 * on the next opening and applied by the playback to the next station's effects; the user's own band levels outlast a
 * preset chosen after them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [EqualizerTest.Presets::class, EqualizerTest.BassStrength::class, EqualizerTest.VirtualizerStrength::class])
class EqualizerTest {
    /** A device equaliser of five bands from -15 to 15 dB with three presets. */
    @Implements(Equalizer::class)
    class Presets : ShadowEqualizer() {
        override fun getDefaultParameter(param: ByteBuffer): Optional<ByteBuffer> {
            val p = param.duplicate().order(ByteOrder.nativeOrder())
            return when (p.getInt(0)) {
                Equalizer.PARAM_LEVEL_RANGE -> shorts(-1500, 1500)
                Equalizer.PARAM_BAND_LEVEL, Equalizer.PARAM_CURRENT_PRESET -> shorts(0)
                Equalizer.PARAM_GET_NUM_OF_PRESETS -> shorts(PRESETS.size)
                Equalizer.PARAM_GET_PRESET_NAME -> Optional.of(ByteBuffer.wrap((PRESETS[p.getInt(4)] + "\u0000").toByteArray()))
                else -> super.getDefaultParameter(param)
            }
        }

        /** Like a device's, a preset sets the bands: every band to 3 dB a step (Normal 0, Classical 3, Rock 6 dB). */
        @Implementation
        override fun native_setParameter(psize: Int, param: ByteArray, vsize: Int, value: ByteArray): Int {
            val status = super.native_setParameter(psize, param, vsize, value)
            if (ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()).getInt(0) == Equalizer.PARAM_CURRENT_PRESET) {
                val level = 300 * ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0)
                for (band in 0 until 5) {
                    val key = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putInt(Equalizer.PARAM_BAND_LEVEL).putInt(band)
                    super.native_setParameter(8, key.array(), 2, shorts(level).get().array())
                }
            }
            return status
        }
    }

    /** Bass boost and virtualiser that support a strength (parameter 0 of both). */
    @Implements(BassBoost::class)
    class BassStrength : ShadowAudioEffect() {
        override fun getDefaultParameter(param: ByteBuffer): Optional<ByteBuffer> = supported(param) ?: super.getDefaultParameter(param)
    }

    @Implements(Virtualizer::class)
    class VirtualizerStrength : ShadowAudioEffect() {
        override fun getDefaultParameter(param: ByteBuffer): Optional<ByteBuffer> = supported(param) ?: super.getDefaultParameter(param)
    }

    @Test
    fun presetBassAndVirtualizerKept() {
        val main = PlayerHost.openFullPlayer("Techno Core")

        Screens.click(main, main.getString(R.string.equalizer))
        var screen = open(main)
        tapSlider(screen, R.string.equalizer_bassBoost, 50)
        tapSlider(screen, R.string.equalizer_virtualizer, 75)
        // the first band pulled to the bottom: the user's own levels, their entry chosen
        dragBandDown(screen, 0)
        assertEquals((-1500).toShort(), screen.bandLevels[0])
        // the preset list: the last device preset (the one before the user's own entry)
        Screens.click(screen, screen.getString(R.string.custom))
        Screens.click(screen, PRESETS[2])
        assertEquals(600.toShort(), screen.bandLevels[0])
        Screens.save(screen, "equalizer")
        Screens.click(screen, "\u2190")
        assertTrue(screen.isFinishing)
        assertEquals("2", AppPreferences.getEqualizerPreset(main))
        assertEquals(50.toShort(), AppPreferences.getBassBoost(main))
        assertEquals(75.toShort(), AppPreferences.getVirtualizer(main))

        // the next station (the playing notification's next) builds its effects from what was kept
        val notifications = main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(notifications).allNotifications.single().actions[2].actionIntent.send()
        PlayerHost.waitUntil(main) { it.model?.name == "Techno Core" && it.isPlaying }
        val manager = MusicManager.instance
        assertEquals(2.toShort(), manager.equalizer!!.currentPreset)
        assertEquals(500.toShort(), manager.bassBoost!!.roundedStrength)
        assertEquals(750.toShort(), manager.virtualizer!!.roundedStrength)
        assertEquals("2", AppPreferences.getEqualizerPreset(main))

        Screens.click(main, main.getString(R.string.equalizer))
        screen = open(main)
        val texts = Screens.texts(screen)
        assertTrue(texts.toString(), texts.containsAll(listOf(PRESETS[2], "50", "75")))
        // the user's own entry still holds their levels
        Screens.click(screen, PRESETS[2])
        Screens.click(screen, screen.getString(R.string.custom))
        assertEquals((-1500).toShort(), screen.bandLevels[0])
    }

    private fun open(main: Activity): EqualizerActivity {
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(EqualizerActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(EqualizerActivity::class.java, intent).setup().get()
            .also { Screens.run(1000); Screens.waitFor(it, main.getString(R.string.equalizer_bassBoost)) }
    }

    /** Taps the slider under the label where it stands for [value] of 100. */
    private fun tapSlider(screen: Activity, label: Int, value: Int) {
        val nodes = Screens.nodes(screen)
        val name = nodes.first { text(it) == screen.getString(label) }.boundsInWindow
        // the number shown at the label's right end marks the slider's right edge
        val shown = nodes.filter { text(it)?.toIntOrNull() != null && it.boundsInWindow.left > name.right &&
            Math.abs(it.boundsInWindow.center.y - name.center.y) < name.height }.minBy { it.boundsInWindow.left }.boundsInWindow
        val dp = screen.resources.displayMetrics.density
        val thumb = 24 * dp
        val x = name.left + thumb / 2 + (value + 0.5f) / 100 * (shown.right - name.left - thumb)
        val y = maxOf(name.bottom, shown.bottom) + 22 * dp
        // a finger's press and, a moment later, its release
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) touch(screen, action, x, y, t)
        Screens.run()
    }

    /** Pulls the [band]'s slider down past its end: a finger put on its middle and moved below it. */
    private fun dragBandDown(screen: Activity, band: Int) {
        val nodes = Screens.nodes(screen)
        fun labels(shown: String) = nodes.filter { text(it) == shown }
            .map { it.boundsInWindow }.sortedBy { it.left }
        val top = labels("15 dB")[band]
        val bottom = labels("-15 dB")[band]
        val x = top.center.x
        val middle = (top.bottom + bottom.top) / 2
        val t = SystemClock.uptimeMillis()
        touch(screen, MotionEvent.ACTION_DOWN, x, middle, t)
        for (y in listOf(middle + 40, (middle + bottom.top) / 2, bottom.bottom)) touch(screen, MotionEvent.ACTION_MOVE, x, y, t)
        touch(screen, MotionEvent.ACTION_UP, x, bottom.bottom, t)
        Screens.run()
    }

    private fun text(n: androidx.compose.ui.semantics.SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    private fun touch(screen: Activity, action: Int, x: Float, y: Float, downTime: Long) {
        val finger = MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_FINGER }
        val at = MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f; size = 1f }
        val ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 1, arrayOf(finger), arrayOf(at), 0, 0, 1f, 1f, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0)
        screen.window.decorView.dispatchTouchEvent(ev)
        ev.recycle()
        Screens.run(100)
    }

    companion object {
        val PRESETS = listOf("Normal", "Classical", "Rock")

        fun shorts(vararg v: Int): Optional<ByteBuffer> =
            Optional.of(ByteBuffer.allocate(2 * v.size).order(ByteOrder.nativeOrder()).apply { v.forEach { putShort(it.toShort()) }; rewind() })

        fun supported(param: ByteBuffer): Optional<ByteBuffer>? =
            if (param.duplicate().order(ByteOrder.nativeOrder()).getInt(0) == BassBoost.PARAM_STRENGTH_SUPPORTED)
                Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(0, 1))
            else null
    }
}
