/*
 * Keeps the Application and logger under their general Context and Logger types for internal use.
 * The nested provider passes its context on to ContextProvider.
 */
package ru.rustore.sdk.pushclient.datasource

import android.app.Application
import android.content.Context
import com.vk.push.common.Logger
import ru.rustore.sdk.pushclient.common.logger.AndroidLogger
import ru.rustore.sdk.pushclient.provider.ContextProvider

@Suppress("unused")
class PushComponents(context: Application, logger: AndroidLogger) {
    internal val context: Context = context
    internal val logger: Logger = logger

    class ComponentContextProvider(context: Context) : ContextProvider(context)
}
