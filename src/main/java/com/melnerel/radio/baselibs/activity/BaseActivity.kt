/*
 * Shared screen plumbing for the app's activities, built from plain Android and Compose calls. The
 * ad manager is made on first request through the createAdManager hook. onDestroy tears it down
 * together with the connectivity receiver, the loading dialog and the Rx subscriptions, so
 * subclasses that call super there need no cleanup of their own for these. Overlays from
 * setComposeContent stack on the content view and remove themselves through the onDismiss they
 * receive; showConfirmDialog is built on that. Title changes from setTitleRes, setupToolbar and
 * showToolbar all go through setTitleText, the one method a subclass overrides to show titles its
 * own way.
 */
package com.melnerel.radio.baselibs.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import com.melnerel.radio.R
import com.melnerel.radio.baselibs.ads.BaseAd2
import com.melnerel.radio.baselibs.reactive.RxDisposableManager
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.baselibs.utils.ComposeViewHelper
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.theme.ThemeBackgrounds
import com.melnerel.radio.ui.dialog.MessageConfirmDialogCompose
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * Base of every screen: locale and RTL, status bar, toasts and the loading dialog, Compose overlays on top of the
 * content, the connectivity listener, the lazily created ad manager and the Rx subscriptions of the screen.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Holds the screen's Rx subscriptions and is built with the IO and main-thread schedulers;
     * onDestroy clears them.
     */
    var rxDisposer: RxDisposableManager? = RxDisposableManager(Schedulers.io(), AndroidSchedulers.mainThread())
    var adController: BaseAd2? = null
    /**
     * Created lazily by getAdManager and null until then, so onDestroy destroys only a manager
     * that was actually made.
     */
    private var adManager: BaseAd2? = null
    private var progressDialog: Dialog? = null
    private var connectivityReceiver: BroadcastReceiver? = null

    abstract class ConnectivityListener {
        abstract fun onConnectivityChanged(isConnected: Boolean)
    }

    /**
     * Subclasses with ads override this; the default null means the screen has no ad manager.
     */
    open fun createAdManager(): BaseAd2? = null

    open fun createAdController(): BaseAd2? = null

    /** Creates the screen's ad manager up front, so the first ad request finds it ready. */
    fun loadAd() {
        getAdManager()
    }

    fun getAdManager(): BaseAd2? {
        // A null result is not cached: while createAdManager keeps returning null, every call asks
        // it again.
        if (adManager == null) adManager = createAdManager()
        return adManager
    }

    /** Home-up and back land here; a screen that handles them itself returns true. */
    open fun shouldInterceptHomeUp(): Boolean {
        // beforeFinish gives a subclass one last hook before the activity closes.
        beforeFinish()
        finish()
        return true
    }

    open fun beforeFinish() {}

    /** Called when the user leaves the app for good. */
    open fun onExitRequested() {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The && means shouldInterceptHomeUp runs only for the home item; if it returns false, the
        // item goes on to the default handling.
        if (item.itemId == android.R.id.home && shouldInterceptHomeUp()) return true
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // unregisterReceiver throws for a receiver that isn't registered, so the failure is
        // swallowed.
        connectivityReceiver?.let { runCatching { unregisterReceiver(it) } }
        connectivityReceiver = null
        // Dismissed before super.onDestroy so the dialog's window isn't left attached to a
        // finished activity.
        dismissProgressDialog()
        rxDisposer?.clearDisposables()
        adManager?.destroy()
        super.onDestroy()
    }

    fun setLocale(language: String?) {
        // A null or empty tag leaves the locale unchanged.
        if (language.isNullOrEmpty()) return
        val locale = Locale.forLanguageTag(language)
        Locale.setDefault(locale)
        // A copy is changed rather than the live configuration object, and updateConfiguration
        // applies it to this activity's resources; only strings read afterwards use the new
        // locale.
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    fun applyRtlLayout() {
        window.decorView.layoutDirection =
            if (AndroidUtils.isRtlLayout()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }

    fun setTransparentStatusBar(transparent: Boolean) {
        // Passing false lets the content draw behind the status bar, and the transparent colour
        // then shows it through.
        WindowCompat.setDecorFitsSystemWindows(window, !transparent)
        @Suppress("DEPRECATION")
        window.statusBarColor = if (transparent) Color.TRANSPARENT else getColor(R.color.colorPrimary)
    }

    /** Dark status bar icons on a light background. */
    fun setLightStatusBar(light: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }

    open fun setTitleText(text: String) {
        title = text
    }

    open fun setTitleRes(resId: Int) {
        setTitleText(getString(resId))
    }

    fun setupToolbar(title: Int) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A title of 0 keeps the current title.
        if (title != 0) setTitleRes(title)
    }

    fun showToolbar(title: Int, show: Boolean) {
        supportActionBar?.let { if (show) it.show() else it.hide() }
        if (title != 0) setTitleRes(title)
    }

    /** The themed background of the light modes (the dark mode uses a plain colour). */
    fun loadBackground(view: ViewGroup) {
        view.background = ThemeBackgrounds.createBackgroundDrawable(this, false)
    }

    fun clearBackground(view: ViewGroup) {
        view.background = null
    }

    /** The container of the banner ad, if the screen has one. */
    open fun getBottomContainer(): View? = null

    /** Shows the container and loads the screen's banner ad into it (the ad manager hides it again when no ad may show). */
    fun showAdContainerIfNonNull(container: View?, show: Boolean) {
        container?.visibility = if (show) View.VISIBLE else View.GONE
        // Only a ViewGroup can host the ad. A null container neither changes visibility nor
        // creates the ad manager, and any other view only has its visibility set.
        if (container is ViewGroup) getAdManager()?.showInto(container, show)
    }

    fun registerConnectivityReceiver(listener: ConnectivityListener) {
        // Only one connectivity receiver is kept: the previous one is unregistered before the new
        // one replaces it.
        connectivityReceiver?.let { runCatching { unregisterReceiver(it) } }
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The state is read fresh from AndroidUtils.isNetworkAvailable rather than from
                // the broadcast's extras.
                listener.onConnectivityChanged(AndroidUtils.isNetworkAvailable(context))
            }
        }
        connectivityReceiver = receiver
        @Suppress("DEPRECATION")
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // From API 33 the export flag is passed; RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts out, while system broadcasts like this one still arrive.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
        else registerReceiver(receiver, filter)
    }

    fun showShortToast(msg: String?) {
        // A null or empty message shows nothing; showLongToastRes has no such check.
        if (!msg.isNullOrEmpty()) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun showShortToastRes(resId: Int) = showShortToast(getString(resId))

    fun showLongToastRes(resId: Int) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show()
    }

    fun showLoadingDialog() {
        // At most one dialog shows at a time, and none once the activity is finishing, since
        // showing a window then could fail.
        if (progressDialog?.isShowing == true || isFinishing) return
        progressDialog = Dialog(this).apply {
            setCancelable(false)
            setContentView(FrameLayout(context).apply {
                // -2 is WRAP_CONTENT, so the spinner keeps its natural size, centred.
                addView(ProgressBar(context), FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
            })
            // A transparent window background leaves only the spinner visible.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            show()
        }
    }

    fun showLoadingDialogRes(resId: Int) {
        showLoadingDialog()
        // If a dialog was already showing, the existing one gets the title.
        progressDialog?.setTitle(resId)
    }

    fun dismissProgressDialog() {
        // dismiss can throw once the window is gone, so failures are ignored. The field is cleared
        // either way, so the next showLoadingDialog builds a new dialog.
        progressDialog?.let { if (it.isShowing) runCatching { it.dismiss() } }
        progressDialog = null
    }

    /** Shows Compose content (a dialog) above the screen until it calls onDismiss. */
    fun setComposeContent(content: @Composable (onDismiss: () -> Unit) -> Unit) {
        // Without the content view nothing is shown, and content never receives an onDismiss.
        val group = findViewById<ViewGroup>(android.R.id.content) ?: return
        val popup = ComposeView(this)
        // The composition is disposed when onDismiss removes the view from the window.
        popup.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        ComposeViewHelper.setupComposeView(popup, this)
        // The view is added last, so it draws above the screen and above earlier overlays; each
        // call adds another view.
        group.addView(popup)
        // Calling this more than once is harmless, since removing a child the group no longer
        // holds does nothing.
        val onDismiss: () -> Unit = { group.removeView(popup) }
        popup.setContent { content(onDismiss) }
    }

    fun showConfirmDialog(
        title: String,
        message: String,
        positiveButton: String,
        negativeButton: String?,
        onConfirm: () -> Unit,
        onCancel: () -> Unit = {}
    ) {
        // Read once, so the dialog keeps the mode that was current when it opened.
        val isDark = AppPreferences.isDarkMode(this)
        // Both buttons remove the dialog before running their callback; the last handler only
        // removes it and runs neither callback.
        setComposeContent { onDismiss ->
            MessageConfirmDialogCompose(
                isDark, title, message, positiveButton, negativeButton,
                { onDismiss(); onConfirm() },
                { onDismiss(); onCancel() },
                onDismiss
            )
        }
    }

    fun showConfirmDialogInCompose(
        title: String,
        message: String,
        positiveButton: String,
        negativeButton: String?,
        onYes: () -> Unit,
        onNo: () -> Unit
    ) = showConfirmDialog(title, message, positiveButton, negativeButton, onYes, onNo)
}
