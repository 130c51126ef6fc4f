/*
 * Attaches an equalizer, a bass boost and a virtualizer to the audio session of the app's current
 * player, and exposes their settings to a Compose screen as observable state. bindPlayer runs
 * under a lock. It takes MusicManager's active player or creates its own MediaPlayer, then fills
 * the band count, level range, effect strengths and preset list. Only the first bind also enables
 * the effects and restores the saved preset. The apply and reset methods, called from the UI,
 * change the audio effects and write AppPreferences. Effects created here, as opposed to those
 * taken from MusicManager, are tracked separately so onDestroy can release them.
 */
package com.melnerel.radio.equalizer

import android.content.res.Configuration
import android.media.MediaPlayer
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.melnerel.radio.R
import com.melnerel.radio.RadioONBaseActivity
import com.melnerel.radio.baselibs.music.manager.MusicManager
import com.melnerel.radio.baselibs.music.mediaplayer.ExoMediaPlayer
import com.melnerel.radio.baselibs.utils.ResourceUtils
import com.melnerel.radio.constants.RadioConstants
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.NeoTheme
import com.melnerel.radio.ui.main.compose.NeoThemeType
import java.util.concurrent.locks.ReentrantLock

class EqualizerActivity : RadioONBaseActivity<ViewBinding>(), RadioConstants {

    /**
     * Set by createCustomView. onThemeChanged does nothing while this is still null.
     */
    var composeContainer: ViewGroup? = null

    /**
     * Each mutableStateOf here is paired with a plain property, so that writes from the activity
     * recompose EqualizerContent, which reads through the property. The value is an index into
     * presetNames, and the last index means the custom levels.
     */
    val presetIndexState = mutableStateOf(0)
    var presetIndex: Int
        get() = presetIndexState.value
        set(value) { presetIndexState.value = value }

    /**
     * Holds either MusicManager's active player or a MediaPlayer created in bindPlayer.
     * getAudioSessionId2 gives session 0 for any type other than MediaPlayer or ExoMediaPlayer.
     */
    var player: Any? = null
    /**
     * May be MusicManager's shared equalizer or the one in ownedEqualizer. onDestroy releases it
     * only when ownsPlayer is true.
     */
    var equalizer: Equalizer? = null
    /**
     * Built once, with one entry per device preset plus a final custom entry. It stays null when
     * the device reports no presets; the expression (presetNames?.size ?: 1) - 1 then yields
     * custom index 0.
     */
    var presetNames: Array<String>? = null
    var bandCount: Short = 0
    /**
     * Minimum and maximum band levels from Equalizer.bandLevelRange, in millibels. The UI sliders
     * use these as their bounds.
     */
    var minBandLevel: Short = 0
    var maxBandLevel: Short = 0
    /**
     * True only while the player is a MediaPlayer created here because no active player existed.
     */
    var ownsPlayer = false
    /**
     * Effects constructed by this activity rather than taken from MusicManager. They are released
     * before any re-creation and again in onDestroy, so repeated binds don't leave old instances
     * open.
     */
    private var ownedEqualizer: Equalizer? = null
    private var ownedBassBoost: BassBoost? = null
    private var ownedVirtualizer: Virtualizer? = null

    /**
     * Mirrors the equalizer's level per band for the UI, indexed by band number.
     */
    val bandLevelsState = mutableStateOf<List<Short>>(emptyList())
    var bandLevels: List<Short>
        get() = bandLevelsState.value
        set(value) { bandLevelsState.value = value }

    var bassBoost: BassBoost? = null
    var virtualizer: Virtualizer? = null

    /**
     * Uses the preference scale, which is multiplied by 10 to get the effect's 0..1000 strength.
     */
    val bassStrengthState = mutableStateOf(0)
    var bassStrength: Int
        get() = bassStrengthState.value
        set(value) { bassStrengthState.value = value }

    val virtualizerStrengthState = mutableStateOf(0)
    var virtualizerStrength: Int
        get() = virtualizerStrengthState.value
        set(value) { virtualizerStrengthState.value = value }

    /**
     * Set to false when either effect lacks strength support or setup throws. A session of 0
     * leaves the previous value. The UI receives it as virtualizerSupported.
     */
    val effectsAvailableState = mutableStateOf(false)
    var effectsAvailable: Boolean
        get() = effectsAvailableState.value
        set(value) { effectsAvailableState.value = value }

    /**
     * Serializes bindPlayer between initialize and the ACTION_PLAY broadcast.
     */
    private val playerLock = ReentrantLock()

    /**
     * The view comes from createCustomView, so this binding path only throws.
     */
    override fun createBinding(): ViewBinding {
        throw UnsupportedOperationException("EqualizerActivity uses createCustomView()")
    }

    /**
     * This is the single save-and-finish exit. Back, home-up, the UI's back button, stop and error
     * broadcasts, and failed equalizer setup all route here.
     */
    override fun shouldInterceptHomeUp(): Boolean {
        saveSettings()
        finish()
        return true
    }

    override fun initialize() {
        super.initialize()

        setupToolbar(0)
        if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            setTitleRes(R.string.equalizer)
        }

        // Routes the system back gesture through the same save-and-finish path.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                shouldInterceptHomeUp()
            }
        })

        registerPlayerReceiver()
        // The first bind passes isFirstTime = true, so the effects are switched on and the stored
        // preset is applied.
        bindPlayer(AppPreferences.isDarkMode(this), true)
    }

    override fun createCustomView(): View {
        val container = FrameLayout(this)
        this.composeContainer = container

        val composeView = ComposeView(this)
        container.addView(composeView)
        composeView.setContent {
            val darkMode = AppPreferences.isDarkMode(this@EqualizerActivity)
            // Dark mode overrides the stored theme name. An unknown or missing name falls back to
            // LIGHT.
            val neoTheme = if (darkMode) NeoThemeType.DARK else when (AppPreferences.getNeoThemeType(this@EqualizerActivity)) {
                "MAYARI" -> NeoThemeType.MAYARI
                "FIRENZE" -> NeoThemeType.FIRENZE
                "SINAN" -> NeoThemeType.SINAN
                "SEVASTOPOL" -> NeoThemeType.SEVASTOPOL
                "OKLAHOMA" -> NeoThemeType.OKLAHOMA
                "UPPSALA" -> NeoThemeType.UPPSALA
                else -> NeoThemeType.LIGHT
            }
            NeoTheme(isDark = darkMode, themeType = neoTheme) {
                EqualizerContent(isDark = darkMode, activity = this@EqualizerActivity).Content()
            }
        }

        return container
    }

    override fun onThemeChanged(isDark: Boolean) {
        val cv = composeContainer ?: return
        if (isDark) {
            cv.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_main_background))
        } else {
            loadBackground(cv)
        }
    }

    /**
     * Each action is matched case-insensitively against packageName + ".action.NAME". ACTION_PLAY
     * rebinds with isFirstTime = false, so the levels shown are kept and no preset is re-applied.
     */
    override fun onActionReceived(actionPlay: String, radio: Long) {
        val actionPrefix = packageName
        when {
            actionPlay.equals("$actionPrefix.action.ACTION_LOADING", ignoreCase = true) -> showLoadingDialog()
            actionPlay.equals("$actionPrefix.action.ACTION_DIMINISH_LOADING", ignoreCase = true) -> dismissProgressDialog()
            actionPlay.equals("$actionPrefix.action.ACTION_PLAY", ignoreCase = true) -> bindPlayer(AppPreferences.isDarkMode(this), false)
            actionPlay.equals("$actionPrefix.action.ACTION_STOP", ignoreCase = true) ||
            actionPlay.equals("$actionPrefix.action.ACTION_ERROR", ignoreCase = true) -> {
                dismissProgressDialog()
                shouldInterceptHomeUp()
            }
        }
    }

    /**
     * If an active player exists and the previous player was created here, that MediaPlayer is
     * released before switching. Exceptions are logged, and the lock is always freed in finally.
     */
    private fun bindPlayer(darkMode: Boolean, isFirstTime: Boolean) {
        playerLock.lock()
        try {
            val activePlayer = MusicManager.instance.activePlayer
            if (activePlayer != null && ownsPlayer) {
                (player as? MediaPlayer)?.release()
                ownsPlayer = false
            }
            player = activePlayer
            if (player == null) {
                ownsPlayer = true
                player = MediaPlayer()
            }
            // The equalizer must come first because loadPresetNames reads it. enableEffects relies
            // on initEffects having set bassBoost and virtualizer.
            initEqualizer(darkMode, isFirstTime)
            initEffects()
            loadPresetNames()
            if (isFirstTime) {
                enableEffects()
                restorePreset()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            playerLock.unlock()
        }
    }

    /**
     * Prefers MusicManager's equalizer. Otherwise it creates one at priority 0 on the player's
     * session, releasing any earlier owned instance, and enables it per the stored preference. A
     * session of 0 closes the screen.
     */
    private fun initEqualizer(darkMode: Boolean, isFirstTime: Boolean) {
        try {
            equalizer = MusicManager.instance.equalizer
            if (equalizer == null) {
                val audioSession = getAudioSessionId2()
                if (audioSession == 0) {
                    shouldInterceptHomeUp()
                    return
                }
                ownedEqualizer?.release()
                equalizer = Equalizer(0, audioSession)
                ownedEqualizer = equalizer
                equalizer!!.enabled = AppPreferences.isEqualizerEnabled(this)
            }
            bandCount = equalizer!!.numberOfBands
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A band count of zero, whether from the device or from a failed creation, closes the
        // screen. finish() does not stop bindPlayer, which goes on to initEffects.
        if (bandCount.toInt() == 0) {
            shouldInterceptHomeUp()
            return
        }

        val bandRange = try {
            equalizer!!.bandLevelRange
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Index 0 is the minimum and index 1 the maximum. Levels are read from the device only on
        // the first bind, so a rebind keeps the UI's values.
        if (bandRange != null && bandRange.size >= 2) {
            minBandLevel = bandRange[0]
            maxBandLevel = bandRange[1]
            if (isFirstTime) {
                val levels = mutableListOf<Short>()
                for (i in 0 until bandCount) {
                    levels.add(equalizer!!.getBandLevel(i.toShort()))
                }
                bandLevels = levels
            }
            return
        }
        shouldInterceptHomeUp()
    }

    /**
     * Runs only once per activity. Example: with 5 device presets the array has 6 entries and
     * "custom" sits at index 5. A stored "2" selects preset 2, while "7" or a non-numeric value
     * selects index 5.
     */
    private fun loadPresetNames() {
        if (presetNames != null) return
        equalizer?.let { eq ->
            val num = eq.numberOfPresets
            if (num > 0) {
                // one extra entry after the device presets stands for the user's own band levels
                presetNames = Array(num + 1) { "" }
                for (i in 0 until num) {
                    presetNames!![i] = eq.getPresetName(i.toShort())
                }
                presetNames!![num.toInt()] = getString(R.string.custom)
                val p = AppPreferences.getEqualizerPreset(this)
                if (!TextUtils.isEmpty(p) && ResourceUtils.isNumeric(p)) {
                    val idx = p.toInt()
                    if (idx < num && idx >= 0) {
                        presetIndex = idx
                        return@loadPresetNames
                    }
                }
                presetIndex = num.toInt()
            }
        }
    }

    /**
     * Each effect is taken from MusicManager or created on the current session. A bass boost
     * without strength support returns before the virtualizer is touched. The bassBoost and
     * virtualizer fields are assigned only after both effects succeed, so the apply methods see
     * null and retry.
     */
    private fun initEffects() {
        try {
            val audioSession = getAudioSessionId2()
            if (audioSession == 0) return

            var tempBass = MusicManager.instance.bassBoost
            if (tempBass == null) {
                ownedBassBoost?.release()
                tempBass = BassBoost(0, audioSession)
                ownedBassBoost = tempBass
            }
            if (!tempBass.strengthSupported) {
                effectsAvailable = false
                return
            }

            var tempVirtualizer = MusicManager.instance.virtualizer
            if (tempVirtualizer == null) {
                ownedVirtualizer?.release()
                tempVirtualizer = Virtualizer(0, audioSession)
                ownedVirtualizer = tempVirtualizer
            }
            if (!tempVirtualizer.strengthSupported) {
                effectsAvailable = false
                return
            }

            val cfgBass = AppPreferences.getBassBoost(this)
            // Stored strengths are scaled by 10 and clamped to 0..1000. Example: 35 gives 350, and
            // 150 gives 1500, which is clamped to 1000.
            tempBass.setStrength((cfgBass * 10).toShort().coerceIn(0, 1000))
            tempBass.enabled = AppPreferences.isEqualizerEnabled(this)

            val cfgVirt = AppPreferences.getVirtualizer(this)
            tempVirtualizer.setStrength((cfgVirt * 10).toShort().coerceIn(0, 1000))
            tempVirtualizer.enabled = AppPreferences.isEqualizerEnabled(this)

            bassStrength = cfgBass.toInt()
            virtualizerStrength = cfgVirt.toInt()

            bassBoost = tempBass
            virtualizer = tempVirtualizer
            effectsAvailable = true
        } catch (e: Exception) {
            e.printStackTrace()
            effectsAvailable = false
        }
    }

    private fun getAudioSessionId2(): Int {
        return try {
            when (val p = player) {
                is MediaPlayer -> p.audioSessionId
                is ExoMediaPlayer -> p.audioSessionId
                else -> 0
            }
        } catch (e: Exception) { e.printStackTrace(); 0 }
    }

    /**
     * Forces all three effects on during the first bind, overriding the enabled flag read from
     * preferences just before.
     */
    private fun enableEffects() {
        try {
            equalizer?.enabled = true
            bassBoost?.enabled = true
            virtualizer?.enabled = true
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * A valid device preset index is applied and its levels are read back into the UI. Any other
     * stored value falls through to the custom levels.
     */
    private fun restorePreset() {
        val eq = equalizer ?: return
        val presetString = AppPreferences.getEqualizerPreset(this)
        if (!TextUtils.isEmpty(presetString) && ResourceUtils.isNumeric(presetString)) {
            val idx = presetString.toInt()
            val num = eq.numberOfPresets
            // Applies a stored device preset, then reads the resulting levels back so the UI
            // matches the hardware; the saved string keeps the custom entry's levels.
            if (num > 0 && idx < num && idx >= 0) {
                eq.usePreset(idx.toShort())
                presetIndex = idx
                val levels = mutableListOf<Short>()
                for (i in 0 until bandCount) {
                    levels.add(eq.getBandLevel(i.toShort()))
                }
                bandLevels = levels
                return
            }
        }
        restoreSavedBands()
    }

    /**
     * Parses the stored string. Example: "300:-200:" with bandCount 2 splits into ["300", "-200",
     * ""]; index 2 is skipped, giving [300, -200]. A non-numeric entry throws, and the exception
     * is caught, leaving earlier bands already applied. On success it selects and persists the
     * custom entry.
     */
    private fun restoreSavedBands() {
        try {
            equalizer ?: return
            // saved levels are stored as "level:level:...:"
            val bandLevelsStr = AppPreferences.getEqualizerParam(this)
            if (!TextUtils.isEmpty(bandLevelsStr)) {
                val split = bandLevelsStr.split(":")
                if (!split.isNullOrEmpty()) {
                    val levels = mutableListOf<Short>()
                    split.indices.forEach {
                        if (it < bandCount) {
                            val bandLevelValue = split[it].toShort()
                            equalizer?.setBandLevel(it.toShort(), bandLevelValue)
                            levels.add(bandLevelValue)
                        }
                    }
                    bandLevels = levels
                    presetIndex = (presetNames?.size ?: 1) - 1
                    AppPreferences.setEqualizerPreset(this, presetIndex.toString())
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Reads levels back from the device rather than from bandLevels, and writes them as
     * "l0:l1:...:" with a trailing colon.
     */
    private fun saveBandLevels() {
        try {
            if (equalizer != null && bandCount > 0) {
                val sb = StringBuilder()
                for (i in 0 until bandCount) {
                    sb.append(equalizer?.getBandLevel(i.toShort()) ?: 0)
                    sb.append(":")
                }
                val params = sb.toString()
                AppPreferences.setEqualizerParam(this, params)
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Runs on pause, back and home-up. It persists the preset index and both strengths, and always
     * stores the equalizer flag as true.
     */
    fun saveSettings() {
        try {
            // The levels are the custom entry's, so a device preset leaves them as they are.
            if (presetIndex == (presetNames?.size ?: 1) - 1) saveBandLevels()
            AppPreferences.setEqualizerPreset(this, presetIndex.toString())
            AppPreferences.setBassBoost(this, bassStrength.toShort())
            AppPreferences.setVirtualizer(this, virtualizerStrength.toShort())
            AppPreferences.setEqualizer(this, true)
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Stores the index before touching the equalizer, so the choice is kept even when no equalizer
     * exists. The equalizer is enabled if it was off.
     */
    fun applyPreset(index: Int) {
        AppPreferences.setEqualizerPreset(this, index.toString())
        try {
            equalizer?.let { eq ->
                if (!eq.enabled) { eq.enabled = true }
                // Indexes below the last entry are device presets, which leave the saved custom
                // levels as they are; the last entry reloads them.
                if (index < (presetNames?.size ?: 0) - 1) {
                    eq.usePreset(index.toShort())
                    val levels = mutableListOf<Short>()
                    for (i in 0 until bandCount) {
                        levels.add(eq.getBandLevel(i.toShort()))
                    }
                    bandLevels = levels
                } else {
                    restoreSavedBands()
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Any slider move selects the custom entry and saves every band. An edited device preset
     * therefore becomes the custom levels. A band beyond the list size is still set on the device,
     * but the UI list is left unchanged.
     */
    fun applyBandLevel(band: Int, level: Short) {
        try {
            equalizer?.let { eq ->
                if (!eq.enabled) { eq.enabled = true }
                eq.setBandLevel(band.toShort(), level)
                val levels = bandLevels.toMutableList()
                if (band < levels.size) {
                    levels[band] = level
                    bandLevels = levels
                }
                saveBandLevels()
                presetIndex = (presetNames?.size ?: 1) - 1
                AppPreferences.setEqualizerPreset(this, presetIndex.toString())
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * If the effect is missing, initEffects is tried once. On an exception, it rebuilds through
     * initEffects and retries without persisting. bassStrength itself is updated by the UI
     * callback, not here.
     */
    fun applyBassBoost(strength: Int) {
        try {
            if (bassBoost == null) initEffects()
            if (bassBoost != null) {
                AppPreferences.setBassBoost(this, strength.toShort())
                bassBoost!!.setStrength(strength.toShort().times(10).toShort().coerceIn(0, 1000))
                bassBoost!!.enabled = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                initEffects()
                if (bassBoost != null) {
                    bassBoost!!.setStrength(strength.toShort().times(10).toShort().coerceIn(0, 1000))
                    bassBoost!!.enabled = true
                }
            } catch (ex: Exception) { ex.printStackTrace() }
        }
    }

    /**
     * Unlike applyBassBoost, this persists the strength and updates the state before any effect
     * exists.
     */
    fun applyVirtualizer(strength: Int) {
        try {
            AppPreferences.setVirtualizer(this, strength.toShort())
            virtualizerStrength = strength
            if (virtualizer == null) initEffects()
            virtualizer?.let {
                it.setStrength(strength.toShort().times(10).toShort().coerceIn(0, 1000))
                it.enabled = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                initEffects()
                virtualizer?.let {
                    it.setStrength(strength.toShort().times(10).toShort().coerceIn(0, 1000))
                    it.enabled = true
                }
            } catch (ex: Exception) { ex.printStackTrace() }
        }
    }

    /**
     * Sets every band to 0 millibels, sets both strengths to 0, selects the custom entry and saves
     * the zero levels, so the custom entry becomes flat. The bass preference resets only when
     * bassBoost exists; the virtualizer preference always resets.
     */
    fun resetEqualizer() {
        try {
            val eq = equalizer
            eq?.let {
                for (i in 0 until bandCount) {
                    it.setBandLevel(i.toShort(), 0)
                }
                bandLevels = List(bandCount.toInt()) { 0.toShort() }
            }
            bassBoost?.let {
                it.setStrength(0)
                bassStrength = 0
                AppPreferences.setBassBoost(this, 0)
            }
            virtualizer?.setStrength(0)
            virtualizerStrength = 0
            AppPreferences.setVirtualizer(this, 0)
            presetNames?.let {
                if (it.isNotEmpty()) {
                    presetIndex = it.size - 1
                    AppPreferences.setEqualizerPreset(this, presetIndex.toString())
                }
            }
            saveBandLevels()
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Saves on every pause, not only on explicit exits.
     */
    override fun onPause() {
        super.onPause()
        saveSettings()
    }

    /**
     * Shared player and effects are released only when this activity owns the player. Effects it
     * created itself are always released.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (ownsPlayer) {
            try {
                when (val p = player) {
                    is MediaPlayer -> { p.release(); player = null }
                    is ExoMediaPlayer -> { p.release(); player = null }
                }
                equalizer?.release(); equalizer = null
                bassBoost?.release(); bassBoost = null
                virtualizer?.release(); virtualizer = null
            } catch (e: Exception) { e.printStackTrace() }
        }
        try {
            ownedEqualizer?.release(); ownedEqualizer = null
            ownedBassBoost?.release(); ownedBassBoost = null
            ownedVirtualizer?.release(); ownedVirtualizer = null
        } catch (e: Exception) { e.printStackTrace() }
    }
}
