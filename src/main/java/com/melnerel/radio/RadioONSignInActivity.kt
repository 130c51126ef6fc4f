/*
 * Shows the sign-in screen as a Compose view inside a FrameLayout host and, on non-TV devices,
 * layers a VK ID one-tap sheet over it. A session is stored in one of two ways: VK sign-in goes
 * through registerVkUser, which signs in on the server or updates the existing account, and the
 * screen's QR login result goes through saveUserSession. Both then reach navigateToMain, which
 * confirms any pending TV code in the background. It then opens the target activity from the
 * "clazz" extra, or the main activity when there is none. targetActivity and tvCode are set in
 * initialize and read later by both navigation methods.
 */
package com.melnerel.radio

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.melnerel.radio.baselibs.executor.ExecutorManager
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.baselibs.utils.ExternalLinks
import com.melnerel.radio.baselibs.utils.LogUtils
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.dataMng.SubscriptionManager
import com.melnerel.radio.model.UserModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.LocalIsDarkTheme
import com.melnerel.radio.ui.main.compose.NeoTheme
import com.melnerel.radio.ui.main.compose.NeoThemeType
import com.melnerel.radio.ui.main.compose.SignInScreenCompose
import com.vk.id.onetap.xml.OneTapBottomSheet

/**
 * Sign-in screen built with Compose. Outside of leanback (TV) devices a VK ID one-tap
 * bottom sheet is added on top of the content.
 */
class RadioONSignInActivity : RadioONBaseActivity<ViewBinding>() {
    companion object

    /**
     * Pending TV sign-in code from the "tv_code" intent extra; when it is not blank,
     * navigateToMain confirms it and forwards it to the next activity.
     */
    private var tvCode: String? = null

    /**
     * FrameLayout host created in createCustomView; onThemeChanged does nothing until it is set.
     */
    private var rootGroup: ViewGroup? = null
    /**
     * Stays null on leanback devices, so the screen's open-VK-sheet callback and the hide after a
     * VK sign-in do nothing there.
     */
    private var oneTapSheet: OneTapBottomSheet? = null
    /**
     * Activity to open after sign-in; null means RadioONMainActivity is used.
     */
    private var targetActivity: Class<*>? = null
    private var isLeanback: Boolean = false

    /**
     * Used both for home-up and for the screen's back button. It reports RESULT_OK, brings an
     * existing target instance forward via CLEAR_TOP and SINGLE_TOP, finishes this screen and
     * returns true to consume the event.
     */
    override fun shouldInterceptHomeUp(): Boolean {
        setResult(RESULT_OK)
        val targetClass = targetActivity ?: RadioONMainActivity::class.java
        val intent = Intent(this, targetClass).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        startActivity(intent)
        finish()
        return true
    }

    /**
     * A dark theme gets a solid colour; otherwise the background is reloaded through
     * loadBackground.
     */
    override fun onThemeChanged(dark: Boolean) {
        val host = rootGroup ?: return
        if (dark) {
            host.setBackgroundColor(
                ContextCompat.getColor(this, R.color.alice_blue_dark)
            )
        } else {
            loadBackground(host)
        }
    }

    override var isAdsEnabled: Boolean
        get() = super.isAdsEnabled
        set(enabled) {
            super.isAdsEnabled = enabled
        }

    /**
     * This activity never builds a view binding; its layout comes from createCustomView, so any
     * call here throws.
     */
    override fun createBinding(): ViewBinding {
        throw UnsupportedOperationException("RadioONSignInActivity uses onCreateContent()")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same "clazz" key that initialize reads from the intent.
        targetActivity?.let { outState.putSerializable("clazz", it) }
    }

    override fun createCustomView(): View {
        // The host keeps the Compose content and the VK sheet in one FrameLayout; the sheet is
        // added second, so it draws above the content.
        val host = FrameLayout(this)
        rootGroup = host

        val contentView = ComposeView(this)
        host.addView(contentView)
        // Disposes the composition when the view tree's lifecycle is destroyed rather than when
        // the view detaches.
        contentView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        // Read once when the view is created; later preference changes do not reach this
        // composition.
        val isLoggedIn = AppPreferences.isLoggedIn(this)
        val isSignedInWithVk = AppPreferences.isSignedInWithVk(this)

        // TV (leanback) devices get no VK sheet, and the same flag is passed to the screen as isTv
        // and as the dark-theme local.
        isLeanback = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

        var sheetRef: OneTapBottomSheet? = null
        if (!isLeanback) {
            val sheet = OneTapBottomSheet(this)
            // MATCH_PARENT in both directions lets the sheet cover the whole host.
            sheet.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )

            val self = this
            sheet.setCallbacks(
                onAuth = { _, token ->
                    try {
                        // The 200px photo is used when present, otherwise the 100px one, otherwise
                        // null, which registerVkUser turns into an empty string.
                        val userData = token.userData
                        val userID = token.userID
                        val rawUrl = userData?.photo200 ?: userData?.photo100
                        LogUtils.logError(
                            "RADIO_ON",
                            "VKID onAuth: userData=$userData, vkId=$userID, photoUrl=$rawUrl",
                        )
                        registerVkUser(
                            vkId = userID.toString(),
                            firstName = userData?.firstName,
                            lastName = userData?.lastName,
                            photoUrl = rawUrl,
                        )
                    } catch (e: Exception) {
                        // registerVkUser catches its own exceptions, so this handler mainly covers
                        // failures while reading the token and building the arguments; the toast
                        // is posted to the UI thread.
                        e.printStackTrace()
                        LogUtils.logError("RADIO_ON", "VKID onAuth exception: ${e.message}")
                        runOnUiThread {
                            self.showLongToastRes(R.string.failed_signin)
                        }
                    }
                },
                onFail = { _, fail ->
                    LogUtils.logError("RADIO_ON", "VKID onFail: ${fail.description}")
                    runOnUiThread {
                        self.showLongToastRes(R.string.failed_signin)
                    }
                },
            )
            host.addView(sheet)
            sheetRef = sheet
        }
        oneTapSheet = sheetRef

        contentView.setContent {
            // While ads are enabled the theme is always DARK; otherwise the stored name is matched
            // exactly, and a null or unknown value falls back to LIGHT.
            val neoType = if (isAdsEnabled) {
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
            CompositionLocalProvider(LocalIsDarkTheme provides isLeanback) {
                NeoTheme(isAdsEnabled, themeType = neoType) {
                    val showVkSignIn = isLoggedIn && !isSignedInWithVk

                    SignInScreenCompose(
                        isTv = isLeanback,
                        onBackClick = { shouldInterceptHomeUp() },
                        onOpenVKSheet = { oneTapSheet?.show() },
                        onPolicyClick = {
                            ExternalLinks.openUrl(
                                this@RadioONSignInActivity,
                                "https://radio-studio.example/Privacy_Policy.html",
                            )
                        },
                        onTermsClick = {
                            ExternalLinks.openUrl(
                                this@RadioONSignInActivity,
                                "https://radio-studio.example/index.html",
                            )
                        },
                        onQrLoginResult = { userId, userToken, userName, avatarUrl, userEmail, signInType ->
                            saveUserSession(
                                userId,
                                userToken,
                                userName,
                                avatarUrl,
                                userEmail,
                                signInType,
                            )
                        },
                        qrUrl = "https://tv-login.example/radio_on_tv/",
                    )
                }
            }
        }

        return host
    }

    /**
     * Saves the user session received from the sign-in screen.
     */
    fun saveUserSession(
        userId: Long,
        userToken: String,
        userName: String?,
        avatarUrl: String?,
        userEmail: String?,
        signInType: Int?,
    ) {
        try {
            // Id and token are always written; email, name and avatar are written only when
            // non-empty, so values already stored remain in place otherwise.
            AppPreferences.writePreference(this, "user_id", userId.toString())
            AppPreferences.writePreference(this, "user_token", userToken)
            if (!userEmail.isNullOrEmpty()) {
                AppPreferences.writePreference(this, "user_email", userEmail)
            }
            if (!userName.isNullOrEmpty()) {
                AppPreferences.writePreference(this, "user_name", userName)
            }
            if (!avatarUrl.isNullOrEmpty()) {
                AppPreferences.writePreference(this, "user_avatar", avatarUrl)
            }

            // Sign-in type 2 marks a VK session
            val signedInWithVk = signInType != null && signInType == 2
            AppPreferences.setSignedInWithVk(this, signedInWithVk)

            // Subscription checks are resumed and the stored last-check value is reset to "0", the
            // same reset registerVkUser performs after a VK sign-in.
            SubscriptionManager.setChecksPaused(false)
            AppPreferences.writePreference(
                this,
                "last_subscription_check",
                "0",
            )

            val self = this
            // Navigation is posted to the UI thread, and any exception in the writes skips it and
            // is only printed.
            runOnUiThread {
                self.navigateToMain()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initialize() {
        super.initialize()
        setupToolbar(0)
        intent?.let {
            // The safe cast turns a missing or non-Class extra into null, which selects the main
            // activity.
            targetActivity = it.getSerializableExtra("clazz") as? Class<*>
            tvCode = it.getStringExtra("tv_code")
        }
    }

    /**
     * Navigate to target activity with proper flags.
     */
    fun navigateToMain() {
        val code = tvCode
        if (!code.isNullOrBlank()) {
            val userId = AppPreferences.getUserId(this)
            val userToken = AppPreferences.getUserToken(this)

            if (userToken.isNullOrBlank()) {
            }
            val self = this
            // Confirm the pending TV sign-in code in the background
            ExecutorManager.getInstance().getIoExecutor().execute {
                try {
                    RetroRadioNetUtils.confirmTvAuth(self, code, userId, userToken)
                } catch (e: Exception) {
                    Log.e("TvQrDeepLink", "tvAuthConfirmSync exception: ${e.message}", e)
                }
            }
        }
        try {
            // NEW_TASK with CLEAR_TOP starts the target in a task and clears activities above an
            // existing instance; the TV code is forwarded so the target also receives it. If
            // starting fails, this screen still finishes.
            setResult(RESULT_OK)
            val targetClass = targetActivity ?: RadioONMainActivity::class.java
            val intent = Intent(this, targetClass).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (!code.isNullOrBlank()) {
                    putExtra("tv_code", code)
                }
            }
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    fun registerVkUser(
        vkId: String,
        firstName: String?,
        lastName: String?,
        photoUrl: String?,
    ) {
        val avatarUrl = photoUrl ?: ""
        try {
            val isLoggedIn = AppPreferences.isLoggedIn(this)
            val isSignedInWithVk = AppPreferences.isSignedInWithVk(this)
            val existingEmail = AppPreferences.getUserEmail(this)
            val synthesizedEmail = "vk_$vkId@vk.com"

            // Counts as an existing non-VK session when logged in, not flagged as VK and an email
            // is stored. That account is updated with the stored email; otherwise a new sign-in
            // uses an email built from the VK id.
            val hasGoogleSession =
                isLoggedIn && !isSignedInWithVk && !TextUtils.isEmpty(existingEmail)
            val email = if (hasGoogleSession) existingEmail else synthesizedEmail

            // Joins the parts with a space only when both exist. For example, first "Ann" and last
            // "Lee" give "Ann Lee", a last name alone gives just that name, and neither gives
            // "Unknown".
            val nameBuilder = StringBuilder()
            if (!TextUtils.isEmpty(firstName)) nameBuilder.append(firstName)
            if (!TextUtils.isEmpty(lastName)) {
                if (nameBuilder.isNotEmpty()) nameBuilder.append(" ")
                nameBuilder.append(lastName)
            }
            var fullName = nameBuilder.toString()
            if (TextUtils.isEmpty(fullName)) fullName = "Unknown"

            // The hash of "vk_" plus the VK id is sent as the credential; a null hash becomes an
            // empty string.
            val md5 = AndroidUtils.md5("vk_$vkId") ?: ""
            // Names of 20 characters or more are cut to their first 20 and given "...". For
            // example, an exactly 20-character name becomes 23 characters long.
            if (fullName.length >= 20) {
                fullName = fullName.substring(0, 20) + "..."
            }

            val call = if (hasGoogleSession) {
                RetroRadioNetUtils.updateUserFromGoogleToVK(
                    this,
                    email,
                    md5,
                    avatarUrl,
                    fullName,
                    vkId,
                )
            } else {
                RetroRadioNetUtils.signIn(
                    this,
                    email,
                    md5,
                    avatarUrl,
                    fullName,
                    vkId,
                )
            }
            val self = this
            // Nothing happens when the result has no first model. A returned model with an empty
            // name or image gets the local full name or avatar before it is saved.
            fetchWithCallback(call) { result ->
                    val userModel = result.firstModel() as UserModel?
                    if (userModel != null) {
                        if (userModel.name.isNullOrEmpty()) {
                            userModel.name = fullName
                        }
                        if (userModel.image.isNullOrEmpty()) {
                            userModel.image = avatarUrl
                        }
                        AppPreferences.saveUser(self, userModel)
                        // The VK flag is set only after the server returns a user, and the
                        // subscription reset matches saveUserSession.
                        AppPreferences.setSignedInWithVk(this, true)
                        SubscriptionManager.setChecksPaused(false)
                        AppPreferences.writePreference(
                            this,
                            "last_subscription_check",
                            "0",
                        )

                        // Hiding the sheet and navigating are posted to the UI thread, so they run
                        // there whichever thread delivers the callback.
                        runOnUiThread {
                            self.oneTapSheet?.hide()
                            self.navigateToMain()
                        }
                    }
                }
        } catch (e: Exception) {
            // Only exceptions thrown while building or dispatching the call are caught here; they
            // are printed without a toast.
            e.printStackTrace()
        }
    }
}
