/*
 * Pairs a push registration result with the host app's info; the string form shows both fields.
 */
package ru.rustore.sdk.pushclient.z

import com.vk.push.common.AppInfo
import com.vk.push.core.push.RegisterForPushesResult

internal data class RegistrationConfig(val innerResult: RegisterForPushesResult, val host: AppInfo) {
    override fun toString(): String = "RegisterResult(innerResult=$innerResult, host=$host)"
}
