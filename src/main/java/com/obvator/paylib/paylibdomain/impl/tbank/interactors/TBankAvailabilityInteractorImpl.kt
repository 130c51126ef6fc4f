/*
 * Checks whether an app is installed on the device. It reads the package name from a string
 * resource and treats a successful package-info lookup as installed.
 */
package com.obvator.paylib.paylibdomain.impl.tbank.interactors

import android.content.Context
import android.content.pm.PackageManager
import com.obvator.paylib.paylibdomain.api.tbank.interactors.TBankAvailabilityInteractor
import com.obvator.paylib.paylibdomain.impl.utils.PackageQueries
import ru.rustore.sdk.billingclient.R

internal class TBankAvailabilityInteractorImpl(private val context: Context) : TBankAvailabilityInteractor {

    private fun isPackageInstalled(packageName: String): Boolean {
        // Only NameNotFoundException maps to false. Any other exception from the lookup propagates
        // to the caller of isTBankSupported.
        return try {
            PackageQueries.getPackageInfo(context, packageName)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    override fun isTBankSupported(): Boolean {
        val packageName =
            context.getString(R.string.paylib_domain_tbank_application_package_name)
        return isPackageInstalled(packageName)
    }

}
