/*
 * Shows a theme picker built with Compose inside a plain FrameLayout, which the activity keeps as
 * contentGroup instead of using a view binding. On each composition the screen reads isAdsEnabled
 * and the stored neo theme name to choose the NeoTheme. Picking a theme writes the model, the
 * theme name and a false dark-mode flag to AppPreferences, then clears isAdsEnabled. The toolbar
 * up action and the screen's back action both open RadioONSettingActivity and finish this one.
 */
package com.melnerel.radio

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.melnerel.radio.model.ThemeModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.NeoTheme
import com.melnerel.radio.ui.main.compose.NeoThemeType
import com.melnerel.radio.ui.main.compose.ThemesScreenCompose

class RadioONThemeActivity : RadioONBaseActivity<ViewBinding>() {

    /**
     * Throws whenever it is called; the content comes from createCustomView instead.
     */
    override fun createBinding(): ViewBinding = throw UnsupportedOperationException("RadioONThemeActivity uses onCreateContent()")

    /**
     * Set in createCustomView and null until then, so onThemeChanged does nothing before the view
     * exists.
     */
    private var contentGroup: ViewGroup? = null

    /**
     * Returns true after starting settings and finishing, so the up press counts as handled here.
     */
    override fun shouldInterceptHomeUp(): Boolean {
        startActivity(Intent(this, RadioONSettingActivity::class.java))
        finish()
        return true
    }

    override fun onThemeChanged(isDark: Boolean) {
        val group = contentGroup ?: return

        // Dark mode paints a flat dark_bg colour; light mode restores the base class's
        // loadBackground on the same group.
        if (isDark) {
            group.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_bg))
        } else {
            loadBackground(group)
        }
    }

    /**
     * Ignores the given text and passes an empty string, so this screen never shows a text title.
     */
    override fun setTitleText(text: String) {
        super.setTitleText("")
    }

    override fun createCustomView(): View {
        val frameLayout = FrameLayout(this).also { contentGroup = it }
        val contentComposeView = ComposeView(this)
        frameLayout.addView(contentComposeView)

        // Disposes the composition when the view tree's lifecycle is destroyed, not when the view
        // is detached.
        contentComposeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        contentComposeView.setContent {
            val adsEnabled             = isAdsEnabled

            // A true isAdsEnabled forces DARK over any stored choice. Otherwise the stored name
            // maps to one of six named types, and any other value falls back to LIGHT. For
            // example, stored "SINAN" gives SINAN, while "FOO" gives LIGHT.
            val neoThemeType = if (adsEnabled) NeoThemeType.DARK
            else when (AppPreferences.getNeoThemeType(this)) {
                "MAYARI" -> NeoThemeType.MAYARI
                "FIRENZE" -> NeoThemeType.FIRENZE
                "SINAN" -> NeoThemeType.SINAN
                "SEVASTOPOL" -> NeoThemeType.SEVASTOPOL
                "OKLAHOMA" -> NeoThemeType.OKLAHOMA
                "UPPSALA" -> NeoThemeType.UPPSALA
                else -> NeoThemeType.LIGHT
            }

            NeoTheme(isDark = adsEnabled, themeType = neoThemeType) {

                ThemesScreenCompose(
                    isDark = adsEnabled,
                    onBackClick = { openSettings() },
                    onThemeSelected = { themeModel, neoTheme -> applyTheme(themeModel, neoTheme) }
                )
            }
        }
        return frameLayout

    }

    override fun initialize() {
        super.initialize()
        setupToolbar(title = 0)

    }


    private fun openSettings() {
        shouldInterceptHomeUp()
        return
    }

    /**
     * Saves the theme before showing the toast. It sets isAdsEnabled to false to match the false
     * dark mode written just before.
     */
    private fun applyTheme(themeModel: ThemeModel, neoThemeType: NeoThemeType) {
        AppPreferences.applyTheme(this, themeModel)
        AppPreferences.setNeoThemeType(this, neoThemeType.name)
        AppPreferences.setDarkMode(this, false)
        this.isAdsEnabled = false
        showShortToastRes(R.string.theme_)
    }
}
