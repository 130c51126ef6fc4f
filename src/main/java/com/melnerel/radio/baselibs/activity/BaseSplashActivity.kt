/*
 * Base splash screen that sets its content from getCustomView or from a subclass binding, swallows
 * back presses, and checks storage on the first resume. Control runs from onResume, once and only
 * while autoStart is set, to checkStorage. That calls loadContent when getStorageFile is non-null;
 * otherwise it shows a dialog offering memory-card settings or closing. checkPermission requests
 * permissions with code 1001. Results go to onPermissionsGranted, which reruns checkStorage, or to
 * onPermissionsDenied, which shows a toast and closes. Closing always goes through
 * shouldInterceptHomeUp, which calls beforeFinish and then finish.
 */
package com.melnerel.radio.baselibs.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityCompat
import androidx.viewbinding.ViewBinding
import com.melnerel.radio.R
import com.melnerel.radio.baselibs.utils.AndroidUtils
import java.io.File

@SuppressLint("CustomSplashScreen")
abstract class BaseSplashActivity<T : ViewBinding> : BaseActivity() {
    /**
     * Stays null when getCustomView supplied a view; it is set only in onCreate otherwise.
     */
    protected var binding: T? = null
     /**
      * Guards onResume so the storage check runs once per instance, not on every return from
      * settings or a dialog.
      */
     var startedOnce: Boolean = false
    private var autoStart: Boolean = true
     open fun onAutoStartChanged(autoStart: Boolean) {}
    protected fun setAutoStart(autoStart: Boolean) {
        this@BaseSplashActivity.autoStart = autoStart
    }
    protected open fun getCustomView() : View ?{
        return null
    }

    protected abstract fun createBinding(): T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null custom view wins, and createBinding is then never called.
        val customView = getCustomView()
        if (customView != null) {
            setContentView(customView)
        }
        else
        {
            binding = createBinding()
            setContentView(binding!!.root)
        }

        // Bound to this activity's lifecycle and enabled from the start.
        onBackPressedDispatcher.addCallback(this, BackPressCallback())

        applyRtlLayout()
    }

    // Back presses are swallowed while the splash screen is shown
    private class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {}
    }

    override fun shouldInterceptHomeUp(): Boolean {
        beforeFinish()
        finish()
        return true
    }

    protected open fun onPermissionsGranted() {
        checkStorage()
    }

    /**
     * Without a storage file it shows the dialog and returns without running loadContent. "Yes"
     * opens memory-card settings and "no" closes through shouldInterceptHomeUp. Coming back from
     * settings does not repeat the check, because onResume runs it only while startedOnce is
     * false.
     */
    fun checkStorage() {
            if (getStorageFile() == null) {
                showConfirmDialogInCompose(
                    getString(R.string.storage_required),
                    getString(R.string.err_extCartNeed),
                    getString(R.string.btn_try_open_memory_setting),
                    getString(R.string.btn_close_app),
                    onYes = { openMemorySettings(this) },
                    onNo = { closeActivity(this) }
                )
                return
            }
            loadContent()
    }

    protected open fun onPermissionsDenied() {
        showShortToastRes(R.string.request_permission_fail)
        shouldInterceptHomeUp()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Results for any other request code are ignored.
        if (requestCode != PERMISSION_REQUEST_CODE) return

            // An exception thrown while handling either outcome is treated as a denial, which ends
            // in closing the activity.
            try {
                if (AndroidUtils.allGranted(grantResults)) {
                    onPermissionsGranted()
                } else {
                    onPermissionsDenied()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                onPermissionsDenied()
            }

    }

    protected abstract fun loadContent()

    protected abstract fun getStorageFile(): File ?

    private fun closeActivity(activity: BaseSplashActivity<*>) {
        activity.shouldInterceptHomeUp()
    }

    private fun openMemorySettings(activity: BaseSplashActivity<*>) {
        // Started with request code 0.
        val intent = Intent(Settings.ACTION_MEMORY_CARD_SETTINGS)
        activity.startActivityForResult(intent, 0)
    }

    protected abstract fun getRequiredPermissions(): Array<String>

    protected fun checkPermission() {
        try {
            val permissions = getRequiredPermissions()

            val hasAllPermissions = AndroidUtils.hasAllPermissions(this, permissions)

            // When every permission is already held, nothing is requested, and neither
            // onPermissionsGranted nor onPermissionsDenied runs.
            if (!hasAllPermissions) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Example: on the first resume with autoStart true, startedOnce is set and checkStorage
        // runs, and later resumes skip it. If autoStart is false at the first resume, startedOnce
        // stays false, so a later resume after setAutoStart(true) still runs the check.
        if (!startedOnce && autoStart) {
            startedOnce = true
            checkStorage()
        }
    }

    companion object {
        private val PERMISSION_REQUEST_CODE: Int = 1001
    }
}
