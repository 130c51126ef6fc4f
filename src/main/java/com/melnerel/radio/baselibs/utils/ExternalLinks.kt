/*
 * Each method builds an implicit intent and starts it from the given context, catching only
 * ActivityNotFoundException. The methods share no state and can be called in any order. openUrl,
 * showMessage and sendEmail always add FLAG_ACTIVITY_NEW_TASK, while openNotificationSettings adds
 * it only when newTask is true.
 */
package com.melnerel.radio.baselibs.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * Hands links, mail and shared text to other apps. A missing handler is ignored.
 */
object ExternalLinks {

    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        // A null or empty url returns at once, and nothing is started.
        if (url.isNullOrEmpty()) return
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // NEW_TASK lets a context that is not an activity, such as an application or a
            // service, start the viewer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Shares a text through the system chooser.
     */
    @JvmStatic
    fun showMessage(context: Context, text: String?) {
        if (text.isNullOrEmpty()) return
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, text)
            // A chooser with no title lets the user pick the target app each time. The flag goes
            // on the chooser because the chooser is the intent that is started.
            val chooser = Intent.createChooser(intent, null)
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun sendEmail(context: Context, email: String, subject: String?, body: String?) {
        try {
            // ACTION_SENDTO with a mailto: URI limits the handlers to mail apps.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
            // An empty subject or body is left out, so the mail app opens with that field blank.
            if (!subject.isNullOrEmpty()) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            if (!body.isNullOrEmpty()) intent.putExtra(Intent.EXTRA_TEXT, body)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the app's notification settings (the app details page before Android 8).
     */
    @JvmStatic
    fun openNotificationSettings(context: Context, newTask: Boolean) {
        try {
            // From API 26 the per-app notification page takes the package as an extra. Older
            // versions open the app details page through a package: URI instead.
            val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            } else {
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            }
            // Callers starting from an activity can pass false and stay in their own task.
            if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
