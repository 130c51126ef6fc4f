/*
 * Keeps the app's persisted settings and signed-in user state as string key-value pairs. Every
 * typed getter and setter goes through readPreference and writePreference, which call
 * RustCacheManager with the app's data directory and the "app_prefs" store name. Numbers and flags
 * are written with toString and parsed back on read, so each getter's default is itself a string
 * that goes through the same parsing. saveUser, clearUserData and applyTheme write several keys in
 * sequence inside a catch, so a failure partway leaves the earlier writes in place. getDeviceId
 * caches its first result under "device_id".
 */
package com.melnerel.radio.setting

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import com.melnerel.radio.R
import com.melnerel.radio.baselibs.cache.RustCacheManager
import com.melnerel.radio.baselibs.utils.NetworkUtils
import com.melnerel.radio.dataMng.SubscriptionManager
import com.melnerel.radio.model.ThemeModel
import com.melnerel.radio.model.UserModel
import java.util.Locale
import java.util.UUID

/**
 * Suppresses the lint check for reading hardware identifiers, which getDeviceId does through
 * Settings.Secure.ANDROID_ID.
 */
@SuppressLint("HardwareIds")
object AppPreferences {

    @JvmStatic
    fun isFirstLaunchCompleted(mContext: Context): Boolean {
        // Kotlin's toBoolean returns true only for "true", ignoring case, so a missing key,
        // "false" or any other text all read as false; every Boolean getter below works the same
        // way.
        return readPreference(mContext, "first_launch_completed", "false").toBoolean()
    }
    @JvmStatic
    fun setFirstLaunchCompleted(mContext: Context) {
        // Only ever writes "true"; no method in this object sets the flag back to false.
        writePreference(mContext, "first_launch_completed", "true")
    }
    @JvmStatic
    fun isGrantScreenDone(context: Context): Boolean {
        return readPreference(context, "grant_screen_done", "false").toBoolean()
    }
    @JvmStatic
    fun setGrantScreenDone(context: Context) {
        writePreference(context, "grant_screen_done", "true")
    }
    fun setThemesId(context: Context, value: Long) {
        writePreference(context, "themes_id", value.toString())
    }
    @JvmStatic
    fun getThemesId(context: Context): Int {
        // The default "0" means no theme id is stored; applyTheme writes an id only when it is
        // above zero.
        return readPreference(context, "themes_id", "0").toInt()
    }
    fun setGradStartColor(context: Context, value: String) {
        writePreference(context, "start", value)
    }
    @JvmStatic
    fun getStartColor(context: Context): String {
        // The fallback colour is returned as is until a theme with a non-empty start colour is
        // applied.
        return readPreference(context, "start", "#F2F4F8")
    }
    fun setGradEndColor(context: Context, value: String) {
        writePreference(context, "end", value)
    }
    @JvmStatic
    fun getEndColor(context: Context): String {
        // Same fallback rule as the start colour, with its own default.
        return readPreference(context, "end", "#FAFBFE")
    }
    fun setOrientation(context: Context, value: Int) {
        writePreference(context, "orientation", value.toString())
    }
    @JvmStatic
    fun getOrientation(context: Context): Int {
        // Returns 315 until applyTheme stores a positive gradOrientation.
        return readPreference(context, "orientation", "315").toInt()
    }
    fun setBackground(context: Context, value: String) {
        writePreference(context, "bg", value)
    }
    @JvmStatic
    fun getBackground(context: Context): String {
        // Empty until applyTheme stores an artwork URL; applyTheme also resets it to empty when a
        // theme has none.
        return readPreference(context, "bg", "")
    }

    @JvmStatic
    fun setSelectedCountryCode(context: Context, mValue: String) {
        writePreference(context, "selected_country_code", mValue)
    }

    @JvmStatic
    fun getSelectedCountryCode(context: Context): String {
        // The NetworkUtils default is computed on every call, even when a code is stored, and the
        // result is upper-cased with the default locale, so a stored "ru" comes back as "RU".
        return readPreference(context, "selected_country_code", NetworkUtils.getCountryCode()).uppercase(
            Locale.getDefault()
        )
    }

    @JvmStatic
    fun setSelectLan(mContext: Context, mValue: String) {
        writePreference(mContext, "select_lan", mValue)
    }

    @JvmStatic
    fun getSelectLan(mContext: Context): String {
        return readPreference(mContext, "select_lan", "")
    }

    @JvmStatic
    fun isRussian(mContext: Context): Boolean {
        // This is a case-insensitive substring test, so "ru", "RU" and "ru-RU" all count as
        // Russian, while an empty selection does not.
        return getSelectLan(mContext).contains("RU", true)
    }

    @JvmStatic
    fun setSelectedCountryName(context: Context, mValue: String) {
        writePreference(context, "selected_country_name", mValue)
    }

    @JvmStatic
    fun getSelectedCountryName(context: Context): String {
        return readPreference(context, "selected_country_name", "")
    }

    @JvmStatic
    fun getTvTabCountryName(context: Context): String {
        return readPreference(context, "tv_tab_country_name", "")
    }

    @JvmStatic
    fun getTvTabCountryCode(context: Context): String {
        // The default "all" applies until a TV tab country code is chosen.
        return readPreference(context, "tv_tab_country_code", "all")
    }

    @JvmStatic
    fun setTvTabCountryCode(context: Context, code: String) {
        writePreference(context, "tv_tab_country_code", code)
    }

    @JvmStatic
    fun setTvTabCountryName(context: Context, name: String) {
        writePreference(context, "tv_tab_country_name", name)
    }

    @JvmStatic
    fun setMemberId(mContext: Context, value: Int) {
        // Stored as decimal text; clearUserData resets it to 0 through this setter.
        writePreference(mContext, "member_id", value.toString())
    }

    /** The subscription status the server last reported, shown by the settings screen. */
    @JvmStatic
    fun getStatusText(context: Context): String = readPreference(context, "subscription_status_text", "")

    /** When the last subscription ends (or ended), as stored with the purchase. */
    @JvmStatic
    fun getStatusDetails(context: Context): String = readPreference(context, "pv1_expires_at", "")

    @JvmStatic
    fun getMemberId(mContext: Context): Int {
        return readPreference(mContext, "member_id", "0").toInt()
    }

    @JvmStatic
    fun getUserEmail(context: Context): String {
        return readPreference(context, "user_email", "")
    }

    @JvmStatic
    fun getUserAvatar(context: Context): String {
        return readPreference(context, "user_avatar", "")
    }

    @JvmStatic
    fun getUserToken(context: Context): String {
        return readPreference(context, "user_token", "")
    }

    @JvmStatic
    fun getUserId(context: Context): Long {
        // The default "0" works with isLoggedIn, which treats an id of zero or below as signed
        // out.
        return readPreference(context, "user_id", "0").toLong()
    }

    @JvmStatic
    fun setSignedInWithVk(context: Context, enabled: Boolean) {
        writePreference(context, "signed_in_with_vk", enabled.toString())
    }

    @JvmStatic
    fun isSignedInWithVk(context: Context): Boolean {
        return readPreference(context, "signed_in_with_vk", "false").toBoolean()
    }

    @JvmStatic
    fun isCloudLoginPromptShown(context: Context): Boolean {
        return readPreference(context, "cloud_login_prompt_shown", "false").toBoolean()
    }

    @JvmStatic
    fun setCloudLoginPromptShown(context: Context, enabled: Boolean) {
        writePreference(context, "cloud_login_prompt_shown", enabled.toString())
    }

    @JvmStatic
    fun setSkipNow(mContext: Context, enabled: Boolean) {
        writePreference(mContext, "skip_now", enabled.toString())
    }

    @JvmStatic
    fun isSkipNow(mContext: Context): Boolean {
        return readPreference(mContext, "skip_now", "false").toBoolean()
    }

    @JvmStatic
    fun setFilterRadio(mContext: Context, value: Int) {
        writePreference(mContext, "filter_radio", value.toString())
    }

    @JvmStatic
    fun getFilterRadio(mContext: Context): Int {
        return readPreference(mContext, "filter_radio", "0").toInt()
    }

    @JvmStatic
    fun setFilterAudioBook(mContext: Context, value: Int) {
        writePreference(mContext, "filter_audio_book", value.toString())
    }

    @JvmStatic
    fun getFilterAudioBook(mContext: Context): Int {
        return readPreference(mContext, "filter_audio_book", "0").toInt()
    }

    @JvmStatic
    fun setFilterTv(mContext: Context, value: Int) {
        writePreference(mContext, "filter_tv", value.toString())
    }

    @JvmStatic
    fun getFilterTv(mContext: Context): Int {
        // Unlike the radio and audiobook filters, which default to 0, the TV filter starts at 1.
        return readPreference(mContext, "filter_tv", "1").toInt()
    }

    @JvmStatic
    fun setPivotUpdate(context: Context, value: Long) {
        writePreference(context, "pivot_update", value.toString())
    }

    @JvmStatic
    fun getPivotUpdate(context: Context): Long {
        // A Long stored as decimal text; reads as 0 until first set.
        return readPreference(context, "pivot_update", "0").toLong()
    }

    @JvmStatic
    fun setPivotUpdateFav(context: Context, value: Long) {
        writePreference(context, "pivot_update_fav", value.toString())
    }

    @JvmStatic
    fun getPivotUpdateFav(context: Context): Long {
        return readPreference(context, "pivot_update_fav", "0").toLong()
    }

    @JvmStatic
    fun saveUser(context: Context, userModel: UserModel) {
        try {
            // The id and token are written first and always, so a model with a null token stores
            // an empty token, which isLoggedIn then reads as signed out.
            writePreference(context, "user_id", userModel.id.toString())
            writePreference(context, "user_token", userModel.userToken ?: "")
            // Reads back the stored credentials; the results are not used.
            TextUtils.isEmpty(userModel.userToken)
            getUserToken(context)
            getUserId(context)
            // Email, name and avatar are overwritten only when the new model supplies them, so an
            // empty field keeps whatever an earlier save stored.
            if (TextUtils.isEmpty(userModel.email).not()) {
                writePreference(context, "user_email", userModel.email ?: "")
            }
            // Every save sets the renew_token2 flag to true, which isRenewToken2 reads back.
            setRenewToken2(context, true)
            if (TextUtils.isEmpty(userModel.name).not()) {
                writePreference(context, "user_name", userModel.name ?: "")
            }
            if (TextUtils.isEmpty(userModel.image).not()) {
                writePreference(context, "user_avatar", userModel.image ?: "")
            }
        } catch (e: Exception) {
            // Errors are printed and swallowed; writes that ran before the failure stay stored.
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun clearUserData(context: Context) {
        try {
            // A zero id and an empty token are exactly what make isLoggedIn return false
            // afterwards.
            writePreference(context, "user_id", "0")
            writePreference(context, "user_email", "")
            writePreference(context, "user_token", "")
            writePreference(context, "user_name", "")
            writePreference(context, "user_avatar", "")
            writePreference(context, "signed_in_with_vk", "false")
            // Subscription state is reset along with the account: the server confirmation flag
            // through SubscriptionManager, the member id, and the stored order id and purchase
            // token.
            SubscriptionManager.setConfirmedOnServer(context, false)
            setMemberId(context, 0)
            writePreference(context, "pv1_order_id", "")
            writePreference(context, "pv1_purchase_token", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun isLoggedIn(context: Context): Boolean {
        try {
            val token = getUserToken(context)
            val userId = getUserId(context)
            // Both parts are required. For example, token "abc" with user_id 0 counts as signed
            // out, and so does id 42 with an empty token.
            return TextUtils.isEmpty(token).not() && userId > 0L
        } catch (e: Exception) {
            // A stored user_id that does not parse as a Long lands here, and the method reports
            // false.
            e.printStackTrace()
        }
        return false
    }

    @JvmStatic
    fun getUserDisplayName(context: Context, useEmail: Boolean): String {
        val userName = readPreference(context, "user_name", "")
        // Fallback order is the stored name, then the stored email when useEmail is true (which
        // may itself be empty), otherwise the localized anonymous string.
        if (TextUtils.isEmpty(userName)) {
            if (useEmail) {
                return readPreference(context, "user_email", "")
            }
            return context.getString(R.string.anonymous)
        }
        return userName
    }

    @JvmStatic
    fun applyTheme(context: Context, model: ThemeModel?) {
        try {
            // A null model changes nothing.
            if (model != null) {
                // Each field is written only when the model carries a usable value: id above zero,
                // non-empty colours, orientation above zero. Missing fields keep the previous
                // theme's values.
                if (model.id > 0L) {
                    setThemesId(context, model.id)
                }
                if (TextUtils.isEmpty(model.gradStartColor).not()) {
                    setGradStartColor(context, model.gradStartColor ?: "")
                }
                if (TextUtils.isEmpty(model.gradEndColor).not()) {
                    setGradEndColor(context, model.gradEndColor ?: "")
                }
                // The artwork URL is built from whatever is stored under "url_cdn", or from an
                // empty string if that key was never set.
                val url = model.getArtWork(getPreference(context, "url_cdn"))
                if (TextUtils.isEmpty(url).not()) {
                    setBackground(context, url)
                } else {
                    // Unlike the other fields, the background is always overwritten, and it is
                    // cleared to empty when the theme has no artwork.
                    setBackground(context, "")
                }
                if (model.gradOrientation > 0) {
                    setOrientation(context, model.gradOrientation)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun setNeoThemeType(context: Context, value: String) {
        writePreference(context, "neo_theme_type", value)
    }

    @JvmStatic
    fun getNeoThemeType(context: Context): String {
        // Returns "SINAN" until a theme type is stored.
        return readPreference(context, "neo_theme_type", "SINAN")
    }

    @JvmStatic
    fun getPreference(context: Context, mKey: String): String {
        // Shortcut for readPreference with an empty default, used here to read keys such as
        // "url_cdn" by name.
        return readPreference(context, mKey, "")
    }

    @JvmStatic
    fun readPreference(context: Context, mKey: String, mDefValue: String): String {
        // The default is passed to RustCacheManager and used again if it returns null, so callers
        // always get a non-null string. The data directory and "app_prefs" store name must match
        // writePreference for reads to see writes.
        return RustCacheManager.readPrefsString(context.applicationInfo.dataDir, "app_prefs", mKey, mDefValue) ?: mDefValue
    }

    @JvmStatic
    fun writePreference(context: Context, mKey: String, mValue: String) {
        // Every setter in this object ends here. Key strings such as "bassbootst" must stay as
        // they are, or previously stored values are no longer found.
        RustCacheManager.writePrefsString(context.applicationInfo.dataDir, "app_prefs", mKey, mValue)
    }

    @JvmStatic
    fun setTimeSleep(mContext: Context, value: Int) {
        writePreference(mContext, "time_sleep", value.toString())
    }

    @JvmStatic
    fun getTimeSleep(mContext: Context): Int {
        // Reads as 0 until a sleep time is set.
        return readPreference(mContext, "time_sleep", "0").toInt()
    }

    @JvmStatic
    fun setEqualizer(mContext: Context, enabled: Boolean) {
        writePreference(mContext, "equalizer", enabled.toString())
    }

    @JvmStatic
    fun isEqualizerEnabled(mContext: Context): Boolean {
        return readPreference(mContext, "equalizer", "false").toBoolean()
    }

    @JvmStatic
    fun setEqualizerPreset(mContext: Context, mValue: String) {
        writePreference(mContext, "equalizer_preset", mValue)
    }

    @JvmStatic
    fun getEqualizerPreset(mContext: Context): String {
        // The preset is kept as a string with the default "0" and is not parsed.
        return readPreference(mContext, "equalizer_preset", "0")
    }

    @JvmStatic
    fun setBassBoost(context: Context, value: Short) {
        writePreference(context, "bassbootst", value.toString())
    }

    @JvmStatic
    fun getBassBoost(context: Context): Short {
        // Parsed back with toShort, matching the Short that setBassBoost writes as text.
        return readPreference(context, "bassbootst", "0").toShort()
    }

    @JvmStatic
    fun setVirtualizer(context: Context, value: Short) {
        writePreference(context, "virtualizer", value.toString())
    }

    @JvmStatic
    fun getVirtualizer(context: Context): Short {
        return readPreference(context, "virtualizer", "0").toShort()
    }

    @JvmStatic
    fun setEqualizerParam(context: Context, mValue: String) {
        writePreference(context, "equalizer_param", mValue)
    }

    @JvmStatic
    fun getEqualizerParam(context: Context): String {
        return readPreference(context, "equalizer_param", "")
    }

    @JvmStatic
    fun setLastRadId(context: Context, value: Long) {
        writePreference(context, "last_rad_id", value.toString())
    }

    @JvmStatic
    fun getLastRadId(context: Context): Long {
        // Reads as 0 until a station id is stored.
        return readPreference(context, "last_rad_id", "0").toLong()
    }

    @JvmStatic
    fun setAutoPlayLastRadio(context: Context, enabled: Boolean) {
        writePreference(context, "auto_play_last_radio", enabled.toString())
    }

    @JvmStatic
    fun isAutoPlayLastRadio(context: Context): Boolean {
        return readPreference(context, "auto_play_last_radio", "false").toBoolean()
    }

    @JvmStatic
    fun setAlwaysOpenPlayer(context: Context, enabled: Boolean) {
        writePreference(context, "always_open_player", enabled.toString())
    }

    @JvmStatic
    fun isAlwaysOpenPlayer(context: Context): Boolean {
        return readPreference(context, "always_open_player", "false").toBoolean()
    }

    /**
     * The "display ads" choice in the settings; on until the user turns it off.
     */
    @JvmStatic
    fun setDisplayAdsEnabled(context: Context, enabled: Boolean) {
        writePreference(context, "display_ads_enabled", enabled.toString())
    }

    @JvmStatic
    fun isDisplayAdsEnabled(context: Context): Boolean {
        return readPreference(context, "display_ads_enabled", "true").toBoolean()
    }

    @JvmStatic
    fun isAskNotificationPermission(context: Context): Boolean {
        return readPreference(context, "ask_notification_permission", "false").toBoolean()
    }

    @JvmStatic
    fun setAskNotificationPermission(context: Context, enabled: Boolean) {
        writePreference(context, "ask_notification_permission", enabled.toString())
    }

    @JvmStatic
    fun setDontAskAgainDownload(context: Context, checkedValue: Boolean) {
        writePreference(context, "dont_ask_again_download", checkedValue.toString())
    }

    @JvmStatic
    fun isDontAskAgainDownload(context: Context): Boolean {
        return readPreference(context, "dont_ask_again_download", "false").toBoolean()
    }

    @JvmStatic
    fun setDarkMode(context: Context, value: Boolean) {
        writePreference(context, "is_dark_mode", value.toString())
    }

    @JvmStatic
    fun isDarkMode(context: Context): Boolean {
        return readPreference(context, "is_dark_mode", "false").toBoolean()
    }

    @JvmStatic
    fun setRecordMaxMinutes(mContext: Context, value: Int) {
        writePreference(mContext, "record_max_minutes", value.toString())
    }

    @JvmStatic
    fun getRecordMaxMinutes(mContext: Context): Int {
        // A stored value that is not a valid Int is caught and replaced by the same 60-minute
        // default.
        return try {
            readPreference(mContext, "record_max_minutes", "60").toInt()
        } catch (ignored: Exception) {
            60
        }
    }

    @JvmStatic
    fun setDontShowAgain(context: Context, i: Int) {
        writePreference(context, "dont_show_again", i.toString())
    }

    @JvmStatic
    fun getDontShowAgain(context: Context): Int {
        return readPreference(context, "dont_show_again", "0").toInt()
    }

    @JvmStatic
    fun setRenewToken2(context: Context, b: Boolean) {
        writePreference(context, "renew_token2", b.toString())
    }

    @JvmStatic
    fun isRenewToken2(context: Context): Boolean {
        return readPreference(context, "renew_token2", "false").toBoolean()
    }

    @JvmStatic
    fun setDialogRemoveAds1(mContext: Context, value: Long) {
        writePreference(mContext, "dialog_remove_ads1", value.toString())
    }

    @JvmStatic
    fun getDialogRemoveAds1(mContext: Context): Long {
        return readPreference(mContext, "dialog_remove_ads1", "0").toLong()
    }

    @JvmStatic
    fun setAdFreeUntilEpochSec(mContext: Context, value: Long) {
        writePreference(mContext, "ad_free_until_epoch_sec", value.toString())
    }

    @JvmStatic
    fun getAdFreeUntilEpochSec(mContext: Context): Long {
        // Read as a Long; missing or unparsable text gives 0.
        return try {
            readPreference(mContext, "ad_free_until_epoch_sec", "0").toLong()
        } catch (ignored: Exception) {
            0L
        }
    }

    @JvmStatic
    fun setAdStateToken(mContext: Context, token: String?) {
        // A null token is stored as an empty string, so getAdStateToken returns "" rather than
        // null.
        writePreference(mContext, "ad_state_token", token ?: "")
    }

    @JvmStatic
    fun getAdStateToken(mContext: Context): String {
        return readPreference(mContext, "ad_state_token", "")
    }

    @JvmStatic
    fun getYandexRewardStage1Min(mContext: Context): Int {
        // The three reward stage getters share one pattern: defaults of 60, 120 and 180, and the
        // same value returned when the stored text fails to parse.
        return try {
            readPreference(mContext, "yandex_reward_stage_1_min", "60").toInt()
        } catch (ignored: Exception) {
            60
        }
    }

    @JvmStatic
    fun getYandexRewardStage2Min(mContext: Context): Int {
        return try {
            readPreference(mContext, "yandex_reward_stage_2_min", "120").toInt()
        } catch (ignored: Exception) {
            120
        }
    }

    @JvmStatic
    fun getYandexRewardStage3Min(mContext: Context): Int {
        return try {
            readPreference(mContext, "yandex_reward_stage_3_min", "180").toInt()
        } catch (ignored: Exception) {
            180
        }
    }

    @JvmStatic
    fun setAgreeTerm(context: Context, agreeTerm: Boolean) {
        writePreference(context, "agree_term", agreeTerm.toString())
    }

    @JvmStatic
    fun isAgreeTerm(context: Context): Boolean {
        return readPreference(context, "agree_term", "false").toBoolean()
    }

    @JvmStatic
    fun setAllowReconnectRadio(context: Context, allow: Boolean) {
        writePreference(context, "allow_reconnect_radio", allow.toString())
    }

    @JvmStatic
    fun isAllowReconnectRadio(context: Context): Boolean {
        return readPreference(context, "allow_reconnect_radio", "false").toBoolean()
    }

    @JvmStatic
    fun setLaunchCount(mContext: Context, i: Int) {
        // This only stores the given count; to increment it, a caller reads getLaunchCount and
        // then writes the new value here.
        writePreference(mContext, "launch_count", i.toString())
    }

    @JvmStatic
    fun getLaunchCount(mContext: Context): Int {
        return readPreference(mContext, "launch_count", "0").toInt()
    }

    @JvmStatic
    fun getDeviceId(context: Context): String {
        // A stored id takes priority, so once one is saved, every later call returns it for as
        // long as the key holds a value.
        val cached = readPreference(context, "device_id", "")
        if (!TextUtils.isEmpty(cached)) {
            return cached
        }
        return try {
            // ANDROID_ID is tried first and is stored when non-empty.
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            if (!TextUtils.isEmpty(androidId)) {
                writePreference(context, "device_id", androidId)
                androidId
            } else {
                // A random UUID is used when ANDROID_ID is empty, and it is stored so later calls
                // return the same value.
                val fallback = UUID.randomUUID().toString()
                writePreference(context, "device_id", fallback)
                fallback
            }
        } catch (ignored: Exception) {
            // The same stored UUID fallback covers any exception from the settings lookup.
            val fallback = UUID.randomUUID().toString()
            writePreference(context, "device_id", fallback)
            fallback
        }
    }
}
