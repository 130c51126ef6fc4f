/*
 * Analytics event named vkcm_sdk_client_init whose params map carries the push token and the
 * are_pushes_enabled flag, both written through core analytics map helpers.
 */
package ru.rustore.sdk.pushclient.masterevent

import com.vk.push.common.analytics.BaseAnalyticsEvent
import com.vk.push.core.analytics.set
import com.vk.push.core.analytics.setPushToken

data class ClientSdkInitAnalyticsEvent(
    val pushToken: String?,
    val arePushesEnabled: Boolean,
) : BaseAnalyticsEvent("vkcm_sdk_client_init") {
    override val params: Map<String, String>
        get() = buildMap {
            setPushToken(pushToken)
            set("are_pushes_enabled", arePushesEnabled)
        }
}
