/*
 * Extension functions that derive an adjusted ClientConfig from an init-parameter map.
 * applyInitParams passes the default provider to withDefaultProvider, then the stand to withStand,
 * and each returns the receiver unchanged when its value is absent.
 */
package ru.rustore.sdk.pushclient.common

import com.vk.push.common.AppInfo
import com.vk.push.common.HostInfoProvider
import ru.rustore.sdk.pushclient.config.ClientConfig

fun ClientConfig.applyInitParams(initParams: Map<String, Any>?): ClientConfig {
    var result = this

    val defaultProvider = initParams?.get("defaultProvider")
    // A value that is not an AppInfo becomes null and is ignored, the same as a missing key or a
    // null map.
    val appInfo = defaultProvider as? AppInfo
    result = result.withDefaultProvider(appInfo)

    val stand = initParams?.get("stand") as? String
    result = result.withStand(stand)

    return result
}

fun ClientConfig.withDefaultProvider(appInfo: AppInfo?): ClientConfig {
    if (appInfo == null) return this
    logger.info("Init RuStorePushClient with defaultProvider = $appInfo")
    // The given provider also becomes the only entry in hosts.
    return copy(defaultProvider = appInfo).copy(hosts = listOf(appInfo))
}

fun ClientConfig.withStand(stand: String?): ClientConfig {
    // Any stand other than "prod" replaces both host providers.
    if (stand == "prod" || stand == null) return this
    logger.info("Init RuStorePushClient with stand = $stand")
    val pusherHostInfoProvider = object : HostInfoProvider {
        override val scheme = "https"
        // For stand "dev" this gives notify.dev.stand.example, and the publish host follows the
        // same pattern.
        override val host = "notify.%s.stand.example".format(stand)
    }
    val pubHostInfoProvider = object : HostInfoProvider {
        override val scheme = "https"
        override val host = "publish.%s.stand.example".format(stand)
    }
    return this
        .copy(pusherHostInfoProvider = pusherHostInfoProvider)
        .copy(pubHostInfoProvider = pubHostInfoProvider)
}
