/*
 * Hosts the app's settings screen as one Compose tree inside a FrameLayout, and rebuilds that tree
 * from preferences every time refreshScreen runs. Every item click or option change writes a
 * preference or starts an action, then calls refreshScreen so the shown values follow the stored
 * ones. The country list is read from a bundled JSON asset on a background executor and cached in
 * countryModels, countryNames and selectedIndex; a change of the language/theme setting empties
 * that cache and the stored country name, which forces a fresh load. Dialogs are temporary
 * ComposeViews added on top of android.R.id.content and removed when closed. Subscription status
 * is reloaded in onResume, and the up action always returns to the main activity.
 */
package com.melnerel.radio

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.callback.AdCallback
import com.melnerel.radio.baselibs.executor.ExecutorManager
import com.melnerel.radio.baselibs.gdpr.ConsentManager
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.baselibs.utils.ComposeViewHelper
import com.melnerel.radio.baselibs.utils.ExternalLinks
import com.melnerel.radio.constants.RadioConstants
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.dataMng.SubscriptionManager
import com.melnerel.radio.model.CountryModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.dialog.AdSettingsDialogCompose
import com.melnerel.radio.ui.dialog.MessageConfirmDialogCompose
import com.melnerel.radio.ui.dialog.SingleChoiceListDialogCompose
import com.melnerel.radio.ui.main.compose.LocalNeoColors
import com.melnerel.radio.ui.main.compose.LocalIsTv
import com.melnerel.radio.ui.main.compose.NeoTheme
import com.melnerel.radio.ui.main.compose.NeoThemeType
import com.melnerel.radio.ui.main.compose.SettingsItem
import com.melnerel.radio.ui.main.compose.SettingsScreenCompose
import com.melnerel.radio.ui.main.compose.TvColors
import com.melnerel.radio.ui.main.compose.UserInfo
import com.yandex.mobile.ads.common.MobileAds
import java.util.Locale

/**
 * Settings activity; its content comes from createCustomView and refreshScreen instead of a view
 * binding.
 */
class RadioONSettingActivity : RadioONBaseActivity<ViewBinding>() {
    /**
     * Chosen from isAdsEnabled in initialize and again in the isAdsEnabled setter.
     */
    private var colorStateList: ColorStateList? = null

    @ColorInt
    private var colorPrimary = 0
    @ColorInt
    private var colorSecondary = 0
    @ColorInt
    private var colorBackground = 0
    @ColorInt
    private var colorText = 0
    @ColorInt
    private var colorAccent = 0

    /**
     * Cached countries in display order, filled by loadCountries; null means they are not loaded
     * yet or were dropped after a language change.
     */
    private var countryModels: ArrayList<CountryModel>? = null
    /**
     * Names parallel to countryModels, so index i names countryModels[i]; they are rebuilt in the
     * current language by refreshCountryNames.
     */
    private var countryNames: Array<String>? = null
    /**
     * Index in countryNames of the country whose code matches the stored code; it is the
     * preselected row of the country dialog.
     */
    private var selectedIndex = 0
    private val isLeanbackDevice: Boolean = AndroidUtils.isLeanbackDevice()
    private val bitmapTransformation = CircleCrop()

    /**
     * Root FrameLayout; onThemeChanged sets its background.
     */
    private var contentGroup: ViewGroup? = null
    /**
     * Holds the settings screen; each call to refreshScreen replaces its whole content.
     */
    private var composeView: ComposeView? = null

    /**
     * The view is built in createCustomView; this override only throws.
     */
    override fun createBinding(): ViewBinding {
        throw UnsupportedOperationException("RadioONSettingActivity uses onCreateContent()")
    }

    override fun createCustomView(): View {
        val container = FrameLayout(this)
        contentGroup = container
        val cv = ComposeView(this)
        composeView = cv
        // The composition is disposed when the activity's lifecycle is destroyed, not when the
        // view is detached, so it survives temporary detaches.
        cv.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        container.addView(cv)
        return container
    }

    /**
     * Ignores resId and always sets an empty title, so the settings title passed from initialize
     * is never shown.
     */
    override fun setTitleRes(resId: Int) { super.setTitleText("") }

    /**
     * Order matters: the base setup runs first, then the toolbar is hidden, and refreshScreen
     * fills composeView last, after createCustomView has created it.
     */
    override fun initialize() {
        super.initialize()
        showToolbar(0, false)
        setTitleRes(R.string.settings)
        colorStateList = ContextCompat.getColorStateList(this, if (isAdsEnabled) R.color.colorPrimary_light else R.color.colorPrimary)
        refreshScreen()
    }

    override fun onThemeChanged(isDark: Boolean) {
        // Dark mode paints the dark background color; otherwise the base clearBackground removes
        // it. Nothing happens while contentGroup is null.
        contentGroup?.let { group ->
            if (isDark) group.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_background))
            else clearBackground(group)
        }
    }

    /**
     * The getter reads through super, so inside the setter every color lookup already sees the
     * value just assigned. refreshScreen also reads this flag: when it is true the screen is
     * always drawn with NeoThemeType.DARK.
     */
    override var isAdsEnabled: Boolean
        get() = super.isAdsEnabled
        set(adsEnabled) {
        super.isAdsEnabled = adsEnabled
        ContextCompat.getColor(this, if (isAdsEnabled) R.color.primary_bg_29 else R.color.dark_primary_bg_29)
        colorAccent = ContextCompat.getColor(this, if (isAdsEnabled) R.color.accent else R.color.accent_dark)
        colorPrimary = ContextCompat.getColor(this, if (isAdsEnabled) R.color.colorPrimary_light else R.color.colorPrimary)
        colorSecondary = ContextCompat.getColor(this, if (isAdsEnabled) R.color.colorSecondary_light else R.color.colorSecondary)
        colorBackground = ContextCompat.getColor(this, if (isAdsEnabled) R.color.primary_bg_light else R.color.primary_bg)
        colorText = ContextCompat.getColor(this, if (isAdsEnabled) R.color.primary_text else R.color.primary_text_dark)
        colorStateList = ContextCompat.getColorStateList(this, if (isAdsEnabled) R.color.colorPrimary_light else R.color.colorPrimary)
        }

    /**
     * A user who is already logged in never reaches the base sign-in flow.
     */
    override fun startSignIn(loginActivityClass: Class<*>?) {
        if (AppPreferences.isLoggedIn(this)) return
        super.startSignIn(loginActivityClass)
    }

    /**
     * Builds the main settings rows from current preferences; refreshScreen calls it again after
     * each change, so the rows always show stored values.
     */
    private fun buildSettingsItems(): List<SettingsItem> {
        val items = mutableListOf<SettingsItem>()
        // The first two rows are added only when the device lacks the leanback feature, so TV
        // devices do not get them.
        if (!packageManager.hasSystemFeature("android.software.leanback")) items.add(SettingsItem(getString(2132018308), iconRes = 2131231373, onClick = { openPremium() }))
        if (!packageManager.hasSystemFeature("android.software.leanback")) items.add(SettingsItem(getString(R.string.app_lang), iconRes = R.drawable.ic_language, onClick = { openThemeSettings() }))

        val thStrs = resources.getStringArray(R.array.select_theme_entries)
        // May be empty when no country name is stored; the check after the rows then loads the
        // country list with force set, which saves the matching name and refreshes the screen.
        val currentCountry = AppPreferences.getSelectedCountryName(this)
        items.add(SettingsItem(getString(R.string.country_of_broadcast), currentCountry, R.drawable.ic_flag, onClick = { openRestoreAction() }))

        val tIdx = currentThemeIndex()
        // getOrElse covers the case where currentThemeIndex returns the array size because the
        // stored value is unknown; the row then shows an empty value instead of throwing.
        items.add(SettingsItem(getString(R.string.theme_type), thStrs.getOrElse(tIdx) { "" }, R.drawable.ic_theme, onClick = { openThemeChooser() }))

        val yn = resources.getStringArray(R.array.label_yes_no)
        // Index 1 of label_yes_no stands for enabled and index 0 for disabled. For example,
        // picking option 1 stores true through sel == 1, and the refreshed row then shows yn[1].
        val adsIdx = if (AppPreferences.isDisplayAdsEnabled(this)) 1 else 0
        items.add(SettingsItem(getString(R.string.display_ads_setting), yn[adsIdx], R.drawable.ic_info, onClick = { }, options = yn.toList(), selectedIndex = adsIdx, onOptionSelected = { sel -> AppPreferences.setDisplayAdsEnabled(this, sel == 1); refreshScreen() }))

        val playIdx = if (AppPreferences.isAutoPlayLastRadio(this)) 1 else 0
        // Uses the same yes/no mapping as the ads row, applied to the auto-play flag.
        items.add(SettingsItem(getString(R.string.autoplay), yn[playIdx], R.drawable.ic_info, onClick = { }, options = yn.toList(), selectedIndex = playIdx, onOptionSelected = { sel -> AppPreferences.setAutoPlayLastRadio(this, sel == 1); refreshScreen() }))

        items.add(SettingsItem(getString(R.string.settings_ad_consent), iconRes = R.drawable.ic_settings, onClick = { openAdConsentDialog() }))

        // Without a stored country name the list is loaded once to fill it in
        if (TextUtils.isEmpty(currentCountry) && countryModels == null) reloadCountries(true) { refreshScreen() }

        return items
    }

    /**
     * Rows for links and sharing; none of them depends on state, so they only change with the
     * language.
     */
    private fun buildInfoItems(): List<SettingsItem> {
        val items = mutableListOf<SettingsItem>()
        items.add(SettingsItem(getString(R.string.privacy_policy), iconRes = R.drawable.ic_pinterest, onClick = { openNotificationSettings() }))
        items.add(SettingsItem(getString(R.string.share_this_app), iconRes = R.drawable.ic_share_black, onClick = { shareApp() }))
        items.add(SettingsItem(getString(R.string.writetous), iconRes = R.drawable.ic_social_mail, onClick = { ExternalLinks.sendEmail(this, "support@mail.example", "", "") }))
        items.add(SettingsItem(getString(R.string.fb_vk), iconRes = R.drawable.ic_vk, onClick = { ExternalLinks.openUrl(this, "https://vk.com/example_page") }))
        items.add(SettingsItem(getString(R.string.telegram), iconRes = R.drawable.ic_telegram_circle, onClick = { ExternalLinks.openUrl(this, "https://t.me/example_channel") }))
        items.add(SettingsItem(getString(R.string.privacy_policy_short), iconRes = R.drawable.ic_import_export, onClick = { ExternalLinks.openUrl(this, "https://site.example/Privacy_Policy.html") }))
        items.add(SettingsItem(getString(R.string.web), iconRes = R.drawable.ic_web, onClick = { ExternalLinks.openUrl(this, "https://site.example/index.html") }))
        return items
    }

    /**
     * Gathers account data for the header; its callbacks are non-null only when the matching
     * action applies to the current login state.
     */
    private fun buildScreenState(): UserInfo {
        val hasSubscription = SubscriptionManager.isPremium(this)
        val loggedIn = AppPreferences.isLoggedIn(this)
        val username = if (loggedIn) AppPreferences.getUserDisplayName(this, true) else getString(R.string.app_name)
        var statusText: String
        var startDate: String? = null
        var subscriptionValue: Int? = null
        if (hasSubscription) {
            // The stored member id is 1-based: id 1 selects subTypes[0] and subNames[0]. An id
            // outside 1..size would throw here.
            val subIdx = AppPreferences.getMemberId(this)
            val subTypes = RadioConstants.VALUES.getSequenceIds()
            subscriptionValue = subTypes[subIdx - 1]
            val subNames = resources.getStringArray(R.array.subscription_options)
            statusText = String.format(getString(R.string.subscription_status), subNames[subIdx - 1])
        } else {
            // A logged-out user always sees the not_login text; a logged-in user sees the stored
            // status and also gets the status details as startDate.
            statusText = AppPreferences.getStatusText(this)
            if (!loggedIn) statusText = getString(R.string.not_login)
            if (loggedIn) {
                startDate = AppPreferences.getStatusDetails(this)
            }
        }
        // Login and register share one callback, and both are null when the user is logged in.
        val onLogin: (() -> Unit)? = if (loggedIn) null else { { startSignIn(RadioONSettingActivity::class.java) } }
        val onRegister = onLogin
        // Sign-out and delete ask for confirmation first; the method reference runs only when the
        // positive button is pressed.
        val onSignOut: (() -> Unit)? = if (loggedIn) {
            {
                showConfirmDialog(getString(2132018231), getString(2132017612), getString(2132018345), getString(2132018227), ::signOutAccount)
            }
        } else null
        val onDelete: (() -> Unit)? = if (loggedIn) {
            {
                val message = String.format(getString(2132017510), getString(R.string.app_name))
                showConfirmDialog(getString(2132018231), message, getString(2132018238), getString(2132018227), ::deleteAccount)
            }
        } else null
        return UserInfo(username, statusText, startDate, hasSubscription, subscriptionValue, loggedIn, onLogin, onRegister, onSignOut, onDelete)
    }

    /**
     * All data is read before setContent, so the composition captures plain values; a later
     * preference change is not shown until this method runs again.
     */
    fun refreshScreen() {
        val items = buildSettingsItems()
        val infoItems = buildInfoItems()
        val screenState = buildScreenState()
        val appInfo = String.format(getString(R.string.app_version_info), AndroidUtils.getVersionName(this))

        // Does nothing while composeView is null, which is the case before createCustomView has
        // run.
        composeView?.setContent {
            val themeType = if (isAdsEnabled) {
                NeoThemeType.DARK
            } else {
                // Maps the stored theme name to NeoThemeType; any unknown or missing name falls
                // back to LIGHT.
                when (AppPreferences.getNeoThemeType(this@RadioONSettingActivity)) {
                    "MAYARI" -> NeoThemeType.MAYARI
                    "FIRENZE" -> NeoThemeType.FIRENZE
                    "SINAN" -> NeoThemeType.SINAN
                    "SEVASTOPOL" -> NeoThemeType.SEVASTOPOL
                    "OKLAHOMA" -> NeoThemeType.OKLAHOMA
                    "UPPSALA" -> NeoThemeType.UPPSALA
                    else -> NeoThemeType.LIGHT
                }
            }
            // LocalIsTv lets the composables below change their layout for leanback devices
            // without an extra parameter.
            val isLeanback = packageManager.hasSystemFeature("android.software.leanback")
            CompositionLocalProvider(LocalIsTv provides isLeanback) {
                NeoTheme(isAdsEnabled, themeType) {
                    // The home-up lambda delegates to shouldInterceptHomeUp; the last two
                    // arguments read and save the record length preference directly.
                    SettingsScreenCompose(
                        isAdsEnabled,
                        { shouldInterceptHomeUp() },
                        appInfo,
                        items,
                        infoItems,
                        screenState,
                        AppPreferences.getRecordMaxMinutes(this@RadioONSettingActivity),
                        { idx -> AppPreferences.setRecordMaxMinutes(this@RadioONSettingActivity, idx) }
                    )
                }
            }
        }
    }

    /**
     * Finishes this activity so the settings screen is not left below the main one in the back
     * stack.
     */
    private fun openMainActivity() {
        startActivity(Intent(this, RadioONMainActivity::class.java))
        finish()
    }

    private fun openMainActivityOnUiThread() {
        // Lets the subscription callback in shouldInterceptHomeUp open the main screen from the UI
        // thread.
        runOnUiThread { openMainActivity() }
    }

    private fun openAdConsentDialog() {
        // Reads the three consent flags from the packageName_preferences file, defaulting to
        // false; onRequestPermissionsResult writes the location flag in the same file.
        val prefs = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE)
        val userConsent = prefs.getBoolean("yandex_preference_user_consent", false)
        val locationConsent = prefs.getBoolean("yandex_preference_location_consent", false)
        val ageRestricted = prefs.getBoolean("yandex_preference_age_restricted_user", false)
        showAdSettingsDialog(userConsent, locationConsent, ageRestricted)
    }

    /**
     * Opened from the app_lang row; it starts RadioONThemeActivity and finishes this one.
     */
    private fun openThemeSettings() {
        startActivity(Intent(this, RadioONThemeActivity::class.java))
        finish()
    }

    /**
     * Lists the theme entries and preselects the stored one; the chosen value goes through
     * onLanguageSelected.
     */
    private fun openThemeChooser() {
        val currentThemeIdx = currentThemeIndex()
        val themeValues = resources.getStringArray(R.array.select_theme_values)
        val themeEntries = resources.getStringArray(R.array.select_theme_entries)
        showSingleChoiceDialog(getString(R.string.select_theme), themeEntries.toList(), currentThemeIdx) { sel -> onLanguageSelected(themeValues, sel) }
    }

    // Yields the array size when the stored value is not in the list
    private fun currentThemeIndex(): Int {
        // Comparison ignores case. For example, with values [a, b, c] and stored "B" the result is
        // 1; with stored "z" the loop runs to the end and returns 3.
        val currentTheme = AppPreferences.getSelectLan(this)
        val themeValues = resources.getStringArray(R.array.select_theme_values)
        var current = 0
        for (value in themeValues) {
            if (value.equals(currentTheme, ignoreCase = true)) {
                break
            }
            current++
        }
        return current
    }

    /**
     * Runs on the UI thread: it closes the loading dialog and then runs the callback.
     */
    private fun hideLoadingAndCallback(callback: AdCallback) {
        dismissProgressDialog()
        callback.onComplete()
    }

    /**
     * The loading dialog is shown on the calling thread before the asset is read off the UI
     * thread.
     */
    private fun reloadCountries(force: Boolean, callback: AdCallback) {
        showLoadingDialog()
        ExecutorManager.getInstance().getBackgroundExecutor().execute { loadCountries(this, force, callback) }
    }

    /**
     * Parses countries.json, optionally reorders it, and fills the activity's country cache. Only
     * the success path calls the callback; the exception path just closes the loading dialog.
     */
    private fun loadCountries(activity: RadioONSettingActivity, force: Boolean, callback: AdCallback) {
        try {
            // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
            // build CountryModel items inside ResultModel.
            val type = object : TypeToken<ResultModel<CountryModel>>() {}.type
            val model: ResultModel<CountryModel>? = RetroRadioNetUtils.readAssetJson(activity, "countries.json", type)
            val countries = model?.listModels
            if (countries != null && countries.isNotEmpty()) {
                val countryCode = AppPreferences.getSelectedCountryCode(activity)
                val isRussian = AppPreferences.isRussian(activity)
                val countryArray = ArrayList(countries)
                if (isRussian) {
                    // The first entry stays on top, the rest is sorted by name
                    val countryModel = countryArray.removeAt(0)
                    // Sorts by getCorrectName(true). For example, [X, C, A, B] becomes [X, A, B,
                    // C] once the first entry is put back at index 0.
                    countryArray.sortWith { o1, o2 -> o1.getCorrectName(true).compareTo(o2.getCorrectName(true)) }
                    countryArray.add(0, countryModel)
                }
                activity.countryModels = countryArray
                activity.countryNames = Array(countryArray.size) { "" }
                for (i in countryArray.indices) {
                    val cm = countryArray[i]
                    val cn = cm.getCorrectName(isRussian)
                    activity.countryNames!![i] = cn
                    // The code match ignores case; if several entries match, the last one sets
                    // selectedIndex.
                    if (cm.code.equals(countryCode, ignoreCase = true)) {
                        activity.selectedIndex = i
                        // With force set, the matched name is stored, which fills the empty
                        // country row after the following refresh.
                        if (force) AppPreferences.setSelectedCountryName(activity, cn)
                    }
                }
            }
            // An empty or missing list still reaches the callback, but the cache fields keep their
            // earlier values.
            activity.runOnUiThread { hideLoadingAndCallback(callback) }
        } catch (e: Exception) {
            e.printStackTrace()
            activity.runOnUiThread { activity.dismissProgressDialog() }
        }
    }

    /**
     * Without cached names the list is loaded without force and the dialog opens in the callback;
     * otherwise the names are rebuilt first, in case the language has changed.
     */
    private fun openRestoreAction() {
        if (countryNames == null || countryNames!!.isEmpty()) {
            reloadCountries(false) { reloadCountriesAndShow() }
        } else {
            refreshCountryNames()
            showLanguageDialog(countryNames)
        }
    }

    /**
     * Callback for the load started by openRestoreAction; it rebuilds the names and opens the
     * dialog.
     */
    private fun reloadCountriesAndShow() {
        refreshCountryNames()
        showLanguageDialog(countryNames)
    }

    /**
     * Rebuilds countryNames in the current language from the cached models. If no code matches,
     * selectedIndex keeps its previous value.
     */
    private fun refreshCountryNames() {
        try {
            if (countryModels != null) {
                val isRussian = AppPreferences.isRussian(this)
                val countries = countryModels ?: return
                countryNames = Array(countries.size) { "" }
                val countryCode = AppPreferences.getSelectedCountryCode(this)
                for (idx in countries.indices) {
                    val cm = countries[idx]
                    val name = cm.getCorrectName(isRussian)
                    countryNames!![idx] = name
                    if (cm.code.equals(countryCode, ignoreCase = true)) selectedIndex = idx
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null or empty list opens no dialog.
     */
    private fun showLanguageDialog(entries: Array<String>?) {
        if (entries != null && entries.isNotEmpty()) {
            showSingleChoiceDialog(getString(R.string.settings_country_of_broadcast), entries.toList(), selectedIndex) { sel -> onCountrySelected(sel) }
        }
    }

    /**
     * Ignores a negative index or one past the list end. An empty country code stores nothing and
     * skips the refresh, although selectedIndex has already moved.
     */
    private fun onCountrySelected(index: Int) {
        if (index >= 0) {
            countryModels?.let { cm ->
                if (cm.size > index) {
                    selectedIndex = index
                    val selectedModel = cm[index]
                    val countryCode = selectedModel.code
                    // The code is stored in lower case using the default locale.
                    val code = countryCode.lowercase(Locale.getDefault())
                    val name = selectedModel.getCorrectName(AppPreferences.isRussian(this))
                    if (code.isNotEmpty()) {
                        AppPreferences.setSelectedCountryCode(this, code)
                        AppPreferences.setSelectedCountryName(this, name)
                        refreshScreen()
                    }
                }
            }
        }
    }

    /**
     * Besides applying the locale, it drops the country cache and clears the stored name. The next
     * buildSettingsItems then finds an empty name and reloads the list with force set, so the name
     * is stored again in the new language.
     */
    private fun onLanguageSelected(values: Array<String>, index: Int) {
        if (index >= 0 && index < values.size) {
            val code = values[index]
            AppPreferences.setSelectLan(this, code)
            setLocale(code)
            countryModels?.clear()
            countryModels = null
            countryNames = null
            AppPreferences.setSelectedCountryName(this, "")
            refreshScreen()
        }
    }

    /**
     * Always returns true. On a leanback device with a logged-in user, the main screen opens only
     * after the subscription status has loaded; in every other case it opens at once and this
     * activity finishes.
     */
    override fun shouldInterceptHomeUp(): Boolean {
        val isLeanback = packageManager.hasSystemFeature("android.software.leanback")
        if (isLeanback && AppPreferences.isLoggedIn(this)) {
            SubscriptionManager.getInstance(this).loadSubscriptionStatus(this) {
                openMainActivityOnUiThread()
            }
            return true
        }
        startActivity(Intent(this, RadioONMainActivity::class.java))
        finish()
        return true
    }

    private fun deleteAccount() {
        val available = AndroidUtils.isNetworkAvailable(this)
        if (!available) {
            showShortToastRes(R.string.unable_to_backup)
        } else {
            showShortToastRes(R.string.unable_to_restore)
        }
    }

    /**
     * Without a network only a toast is shown. On success the user data is cleared and
     * last_subscription_check is reset to "0", so the next onResume on a non-leanback device
     * checks the subscription again.
     */
    private fun signOutAccount() {
        if (!AndroidUtils.isNetworkAvailable(this)) {
            showShortToastRes(R.string.unable_to_backup)
            return
        }
        try {
            fetchWithCallbacks(RetroRadioNetUtils.signOut(this), {
                AppPreferences.clearUserData(this)
                SubscriptionManager.setConfirmedOnServer(this, false)
                AppPreferences.writePreference(this, "last_subscription_check", "0")
                refreshScreen()
            }, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun shareApp() {
        // Builds the Play Store listing link from this app's package name, using %1$s.
        val storeUrl = String.format("https://play.google.com/store/apps/details?id=%1\$s", packageName)
        val text = String.format(getString(2132017653), getString(R.string.app_name), storeUrl)
        val intent = Intent("android.intent.action.SEND")
        intent.type = "text/plain"
        intent.putExtra("android.intent.extra.TEXT", text)
        // The chooser lets the user pick a target app even when a default handler for the share
        // action exists.
        startActivity(Intent.createChooser(intent, getString(R.string.share_this_app)))
    }

    private fun openNotificationSettings() {
        ExternalLinks.openNotificationSettings(this, false)
    }

    /**
     * Shows the list as an overlay view on android.R.id.content. DisposeOnDetachedFromWindow
     * disposes the composition when removeView runs, and both dismissal and selection remove it;
     * the selection callback runs first.
     */
    private fun showSingleChoiceDialog(title: String, items: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit) {
        val isDarkTheme = AppPreferences.isDarkMode(this)
        val popup = ComposeView(this)
        popup.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        val rootGroup = findViewById<ViewGroup>(android.R.id.content)!!
        ComposeViewHelper.setupComposeView(popup, this)
        rootGroup.addView(popup)
        // The theme follows the dark-mode preference, unlike the main screen, which follows
        // isAdsEnabled.
        val themeType = if (isDarkTheme) {
            NeoThemeType.DARK
        } else {
            when (AppPreferences.getNeoThemeType(this)) {
                "MAYARI" -> NeoThemeType.MAYARI
                "FIRENZE" -> NeoThemeType.FIRENZE
                "SINAN" -> NeoThemeType.SINAN
                "SEVASTOPOL" -> NeoThemeType.SEVASTOPOL
                "OKLAHOMA" -> NeoThemeType.OKLAHOMA
                "UPPSALA" -> NeoThemeType.UPPSALA
                else -> NeoThemeType.LIGHT
            }
        }
        val isLeanback = packageManager.hasSystemFeature("android.software.leanback")
        popup.setContent {
            CompositionLocalProvider(LocalIsTv provides isLeanback) {
                // On leanback devices the dialog is always shown in the dark theme
                NeoTheme(if (isLeanback) true else isDarkTheme, if (isLeanback) NeoThemeType.DARK else themeType) {
                    if (isLeanback) {
                        // TvColors replaces the palette on leanback devices only.
                        CompositionLocalProvider(LocalNeoColors provides TvColors) {
                            SingleChoiceListDialogCompose(isDarkTheme, title, items, selectedIndex, { rootGroup.removeView(popup) }, { sel -> onSelect(sel); rootGroup.removeView(popup) })
                        }
                    } else {
                        SingleChoiceListDialogCompose(isDarkTheme, title, items, selectedIndex, { rootGroup.removeView(popup) }, { sel -> onSelect(sel); rootGroup.removeView(popup) })
                    }
                }
            }
        }
    }

    /**
     * Overlay confirmation: onConfirm runs before the view is removed, and the negative and
     * dismiss actions only remove it.
     */
    private fun showConfirmDialog(title: String, message: String, positiveBtn: String, negativeBtn: String, onConfirm: () -> Unit) {
        val isDarkTheme = AppPreferences.isDarkMode(this)
        val group = findViewById<ViewGroup>(android.R.id.content)!!
        val popup = ComposeView(this)
        popup.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        ComposeViewHelper.setupComposeView(popup, this)
        group.addView(popup)
        popup.setContent {
            MessageConfirmDialogCompose(
                isDarkTheme,
                title,
                message,
                positiveBtn,
                negativeBtn,
                { onConfirm(); group.removeView(popup) },
                { group.removeView(popup) },
                { group.removeView(popup) }
            )
        }
    }

    /**
     * The dialog starts from the given flags, and each toggle is passed to ConsentManager at once,
     * so there is no separate save step.
     */
    private fun showAdSettingsDialog(userConsent: Boolean, locationConsent: Boolean, isAgeRestricted: Boolean) {
        val isDarkTheme = AppPreferences.isDarkMode(this)
        val popup = ComposeView(this)
        popup.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        val group = findViewById<ViewGroup>(android.R.id.content)!!
        ComposeViewHelper.setupComposeView(popup, this)
        group.addView(popup)

        popup.setContent {
            val themeType = if (isDarkTheme) {
                NeoThemeType.DARK
            } else {
                when (AppPreferences.getNeoThemeType(this@RadioONSettingActivity)) {
                    "MAYARI" -> NeoThemeType.MAYARI
                    "FIRENZE" -> NeoThemeType.FIRENZE
                    "SINAN" -> NeoThemeType.SINAN
                    "SEVASTOPOL" -> NeoThemeType.SEVASTOPOL
                    "OKLAHOMA" -> NeoThemeType.OKLAHOMA
                    "UPPSALA" -> NeoThemeType.UPPSALA
                    else -> NeoThemeType.LIGHT
                }
            }
            NeoTheme(isDarkTheme, themeType) {
                AdSettingsDialogCompose(
                    isDarkTheme,
                    userConsent,
                    locationConsent,
                    isAgeRestricted,
                    { group.removeView(popup) },
                    { value -> ConsentManager.getInstance().setUserConsent(this@RadioONSettingActivity, value) },
                    { value -> ConsentManager.getInstance().setLocationConsent(this@RadioONSettingActivity, value) },
                    { value -> ConsentManager.getInstance().setAgeRestricted(this@RadioONSettingActivity, value) }
                )
            }
        }
    }

    /**
     * Only results for request code 2001 are handled. An empty grantResults, as after a cancelled
     * request, counts as a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 2001) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val prefs = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE)
                // After a grant the permanent-denial flag is cleared and location consent goes on
                // through ConsentManager.
                prefs.edit { putBoolean("location_permission_denied_permanently", false) }
                ConsentManager.getInstance().setLocationConsent(this, true)
            } else {
                val prefs = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE)
                // Both keys are written in one edit, and the location key is the one
                // openAdConsentDialog reads; MobileAds is then told directly that location consent
                // is off.
                prefs.edit {
                    putBoolean("location_permission_denied_permanently", true)
                    putBoolean("yandex_preference_location_consent", false)
                }
                MobileAds.setLocationConsent(false)
            }
        }
    }

    /**
     * refreshScreen always runs at once, and again when a subscription load finishes, so the
     * header updates twice in that case.
     */
    override fun onResume() {
        super.onResume()
        val leanback = packageManager.hasSystemFeature("android.software.leanback")
        if (AppPreferences.isLoggedIn(this)) {
            if (leanback) {
                // On leanback devices the status is reloaded on every resume.
                SubscriptionManager.getInstance(this).loadSubscriptionStatus(this) { runOnUiThread { refreshScreen() } }
            } else {
                val lastCheck = AppPreferences.readPreference(this, "last_subscription_check", "0")
                // An unparseable value counts as 0. A check runs only when the value is 0, and the
                // current time is stored first, so later resumes skip the check until
                // signOutAccount resets the value to "0".
                val check = lastCheck.toLongOrNull() ?: 0L
                if (check == 0L) {
                    AppPreferences.writePreference(this, "last_subscription_check", System.currentTimeMillis().toString())
                    SubscriptionManager.getInstance(this).loadSubscriptionStatus(this) { runOnUiThread { refreshScreen() } }
                }
            }
        }
        refreshScreen()
    }

    /**
     * Drops the country cache so the lists are not kept after the activity ends.
     */
    override fun onDestroy() {
        super.onDestroy()
        countryModels?.clear()
        countryModels = null
        countryNames = null
    }
}
