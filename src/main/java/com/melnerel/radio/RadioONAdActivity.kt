/*
 * A transparent, title-less, full-screen launch activity that may show an interstitial ad before
 * handing off to the main or permission screen. onCreate decides with shouldShowAd. If an ad is
 * wanted, it builds an AdManager, waits for initializeAds, and then showAdThenProceed requests an
 * interstitial whose completion callback calls finishOnce. Every exit goes through
 * launchNextScreenOnce, whose navigated flag, checked and set under the activity lock, lets only
 * the first caller start the next screen. A "CLOSE_SPLASH" broadcast is sent from the ad's show
 * callback and again before navigating, and back presses are swallowed throughout.
 */
package com.melnerel.radio

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.melnerel.radio.baselibs.ads.AdManager
import com.melnerel.radio.baselibs.ads.BaseAd2
import com.melnerel.radio.constants.RadioConstants
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.dataMng.SubscriptionManager
import com.melnerel.radio.setting.AppPreferences

@SuppressLint("CustomSplashScreen")
class RadioONAdActivity : AppCompatActivity(), RadioConstants {

    /**
     * Created in onCreate only when an ad is wanted; destroyed and cleared in onDestroy.
     */
    var ad: BaseAd2? = null
    /**
     * Set on the first call to showAdThenProceed so a second interstitial is never requested.
     */
    var adRequested = false
    /**
     * Becomes true once navigation starts and then blocks any later ad request or launch.
     */
    var navigated = false
    /**
     * Main-looper handler; all of its pending callbacks are cleared before navigating and again in
     * onDestroy.
     */
    val handler = Handler(Looper.getMainLooper())

    private fun createAd(): BaseAd2 {
        val adUnitId = getString(R.string.ad)
        val measureId_GA = getString(R.string.measurementID_GA)

        // Analytics is initialized with the GA measurement id before the ad manager is built.
        MediaDataManager.get2(this)
            .initAnalytics(application, measureId_GA)

        return AdManager(this, null, adUnitId, null)
    }

    private fun launchNextScreenOnce() {
        // Checking and setting the flag under the lock lets only one of two racing callbacks
        // through. The launch itself is posted to the UI thread outside the lock.
        synchronized(this) {
            if (navigated) return
            navigated = true
        }

        runOnUiThread {
            launchNextScreen(this)
        }
    }

    fun hideSystemBars() {
        val w = window
        val controller = WindowCompat.getInsetsController(w, w.decorView)

        controller.hide(
            WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars()
        )
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /**
     * Defaults to true when the intent has no "hasPermissions" extra, which sends the user to the
     * main screen.
     */
    fun hasPermissions(): Boolean =
        intent.getBooleanExtra("hasPermissions", true)

    /**
     * Returns false, checked in this order, for: an intent marked is_very_first_launch, the first
     * run, a stored ad-free deadline still in the future, or a premium user. For example,
     * until=1000 and nowSec=999 means no ad.
     */
    fun shouldShowAd(): Boolean {
        val intent = getIntent()
        if (intent != null && intent.getBooleanExtra(
                "is_very_first_launch",
                false
            )
        ) {
            return false
        }

        // Side effect: this marks the first launch as completed, so the same check passes on the
        // next launch.
        if (!AppPreferences.isFirstLaunchCompleted(this)) {
            AppPreferences.setFirstLaunchCompleted(this)
            return false
        }

        val until = AppPreferences.getAdFreeUntilEpochSec(this)
        val nowSec = System.currentTimeMillis() / 1000
        if (until > nowSec) {
            return false
        }

        if (SubscriptionManager.isPremium(this)) {
            return false
        }

        return true
    }

    fun showAdThenProceed() {
        if (adRequested || navigated) return
        adRequested = true

        val adManager = ad
        // A null ad or any other ad type skips straight to navigation after signalling the splash
        // to close.
        if (adManager != null && adManager is AdManager) {
            adManager.requestInterstitialWithCallback(
                allow = true,
                mCallback = {
                    runOnUiThread {
                        finishOnce()
                    }
                },
                timeout = true,
                showCallback = {
                    closeSplashFromAd()
                }
            )
        } else {
            sendCloseSplash()
            launchNextScreenOnce()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        window.decorView.setBackgroundColor(Color.TRANSPARENT)

        hideSystemBars()

        // Consumes back presses for as long as this screen is shown.
        val backCallback = BackPressHandler()
        onBackPressedDispatcher.addCallback(this, backCallback)
        val view = View(this)
        view.setBackgroundColor(Color.TRANSPARENT)
        setContentView(view)

        if (shouldShowAd()) {
            ad = createAd()

            if (ad is AdManager) {
                (ad as AdManager).initializeAds { showAdThenProceed() }
            } else {
                launchNextScreenOnce()
            }
        } else {
            launchNextScreenOnce()
        }
    }

    private fun finishOnce() {
        synchronized(this) {
            // Re-entering the same monitor in launchNextScreenOnce does not deadlock, because JVM
            // monitors are reentrant.
            if (navigated) return
            handler.removeCallbacksAndMessages(null)
            sendCloseSplash()
            launchNextScreenOnce()
        }
    }

    private fun closeSplashFromAd() {
        sendCloseSplash()
    }

    fun sendCloseSplash() {
        try {
            // Broadcast failures are ignored so they never stop navigation.
            sendBroadcast(Intent("com.melnerel.radio.CLOSE_SPLASH"))
        } catch (_: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        ad?.destroy()
        ad = null
    }

    companion object {


        private fun launchNextScreen(activity: RadioONAdActivity) {
            try {
                activity.handler.removeCallbacksAndMessages(null)

                val hasPermissions = activity.hasPermissions()

                val intent = Intent(
                    activity,
                    if (hasPermissions) RadioONMainActivity::class.java
                    else RadioONGrantActivity::class.java
                )

                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                // CLEAR_TASK combined with NEW_TASK makes the target the only activity in a fresh
                // task. finishAffinity then also ends this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)

                // Together with FLAG_ACTIVITY_NO_ANIMATION, this removes the transition animation.
                activity.overridePendingTransition(0, 0)

                activity.finishAffinity()

            } catch (e: Exception) {
                // Failures are only logged. Because navigated is already true, no retry follows.
                e.printStackTrace()
            }
        }
    }
}
