/*
 * Wraps two PackageManager queries so callers make the same call on every API level. On Android 13
 * (TIRAMISU) and newer it uses the flag-object overload, and below that the deprecated int-flag
 * overload.
 */
package com.obvator.paylib.paylibdomain.impl.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build

/**
 * Small helpers for querying packages.
 */
internal object PackageQueries {

    /** Returns the given value unchanged. */
    fun <T> passThrough(value: T): T = value

    fun queryResolveInfo(appContext: Context, intent: Intent): List<ResolveInfo> {
        // Both branches pass zero flags, so the results carry no optional extra data.
        // ResolveInfoFlags.of(0) is the API 33 form of the int 0.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.packageManager.queryIntentActivities(
                intent,
                PackageManager.ResolveInfoFlags.of(0)
            )
        } else {
            @Suppress("DEPRECATION")
            appContext.packageManager.queryIntentActivities(intent, 0)
        }
    }

    /**
     * Throws PackageManager.NameNotFoundException when the package is absent or not visible to
     * this app. TBankAvailabilityInteractorImpl relies on that exception to report the app as not
     * installed.
     */
    fun getPackageInfo(appContext: Context, packageName: String): PackageInfo {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.packageManager.getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            @Suppress("DEPRECATION")
            appContext.packageManager.getPackageInfo(
                packageName,
                0
            )
        }
    }

}
