/*
 * Permission screen shown before the main screen. It requests audio-media permissions (Android 13
 * and later) or storage permissions, plus fine and coarse location, through the flow inherited
 * from BaseSplashActivity. The Compose UI offers allow, skip, privacy policy and help actions.
 * Skip, denial and loadContent all end in startPermissionFlow, which marks the grant screen done,
 * restores favorites on the IO executor, and then opens the main activity on the UI thread. Either
 * location grant records location consent on both the granted and denied paths.
 */
package com.melnerel.radio

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.melnerel.radio.baselibs.activity.BaseSplashActivity
import com.melnerel.radio.baselibs.executor.ExecutorManager
import com.melnerel.radio.baselibs.gdpr.ConsentManager
import com.melnerel.radio.baselibs.utils.AndroidUtils2
import com.melnerel.radio.baselibs.utils.ExternalLinks
import com.melnerel.radio.constants.RadioConstants
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.GrantPermissionScreen
import java.io.File

class RadioONGrantActivity : BaseSplashActivity<ViewBinding>(), RadioConstants {
    /**
     * Assigned in onCreate from MediaDataManager.get2. It supplies the storage root and performs
     * the favorites restore.
     */
    lateinit var permissionHelper: MediaDataManager

    override fun createBinding(): ViewBinding {
        // Always throws; this screen's view comes from getCustomView.
        throw UnsupportedOperationException("RadioONGrantActivity uses onCreateContent()")
    }

    override fun getRequiredPermissions(): Array<String> {
        val basePermissions = if (AndroidUtils2.isTiramisuOrLater()) {
            RadioConstants.VALUES.getMediaAudioPermissions()
        } else {
            RadioConstants.VALUES.getStoragePermissions()
        }

        // Both location permissions are appended to the base set, so a two-entry base array yields
        // four entries.
        return basePermissions + arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    override fun getStorageFile(): File? {
        return permissionHelper.getStorageRoot(applicationContext)
    }

    override fun getCustomView(): View {
        val container = FrameLayout(this)
        val compose = ComposeView(this)
        // Disposes the composition when the view tree's lifecycle is destroyed, so it does not
        // outlive the activity.
        compose.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        compose.setContent {
            GrantPermissionScreen(
                onAllowClick = { checkPermission() },

                onSkipClick = {
                    AppPreferences.setSkipNow(this, true)
                    continueToApp()
                },

                onPolicyClick = {
                    ExternalLinks.openUrl(this, "https://radio-app.example/Privacy_Policy.html")
                },

                onHelpClick = {
                    ExternalLinks.openUrl(this, "https://radio-app.example/index.html")
                }
            )
        }
        container.addView(compose)

        return container
    }

    override fun loadContent() {
        startPermissionFlow()
    }

    private fun continueToApp() {
        startPermissionFlow()
    }

    override fun onPermissionsDenied() {
        val hasCoarse = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        val hasFine = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        // Either location grant is enough to record consent. With neither, consent is left
        // unchanged and the app still continues.
        if (hasCoarse || hasFine) {
            val consentManager = ConsentManager.getPendingConsents()
            consentManager.setLocationConsent(this, true)
        }

        continueToApp()
    }

    override fun onPermissionsGranted() {

        AppPreferences.setSkipNow(this, false)

        val hasCoarse = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        val hasFine = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        if (hasCoarse || hasFine) {
            val consentManager = ConsentManager.getPendingConsents()
            consentManager.setLocationConsent(this, true)
        }

        // Consent is recorded before the inherited grant handling runs.
        super.onPermissionsGranted()
    }

    fun openMainActivity() {
        AppPreferences.setGrantScreenDone(this)
        val intent = Intent(this, RadioONMainActivity::class.java)
        startActivity(intent)
        // Finishing removes this screen from the back stack once the main activity starts.
        finish()
    }

    fun startPermissionFlow() {
        // The flag is written first, on the calling thread. The main activity opens only after the
        // favorites restore has finished off the main thread.
        AppPreferences.setGrantScreenDone(this)
        ExecutorManager.getInstance().ioExecutor.execute {
            permissionHelper.restoreAndSaveFavorites(this)
            runOnUiThread {
                openMainAfterPermission()
            }
        }
    }

    private fun openMainAfterPermission() {
        openMainActivity()
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        setAutoStart(false)
        setLocale(AppPreferences.getSelectLan(this))
        super.onCreate(savedInstanceState)
        setTransparentStatusBar(true)

        permissionHelper = MediaDataManager.get2(applicationContext)

        val backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Replaces the default back navigation with shouldInterceptHomeUp.
                shouldInterceptHomeUp()
            }
        }
        onBackPressedDispatcher.addCallback(this, backCallback)

    }
}
