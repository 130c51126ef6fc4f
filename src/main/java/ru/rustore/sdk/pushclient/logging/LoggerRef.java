/*
 * Chooses the logger once, at class initialization: the logger from ModuleLogger's config if both
 * are set at that moment, otherwise a default logger with a fixed tag.
 */
package ru.rustore.sdk.pushclient.logging;

import com.vk.push.common.DefaultLogger;
import com.vk.push.common.Logger;

import ru.rustore.sdk.pushclient.config.ClientConfig;

public final class LoggerRef {
    public static final Logger logger;

    static {
        Logger clientSdkLogger;
        ClientConfig clientConfig = ModuleLogger.config;
        if (clientConfig == null || (clientSdkLogger = clientConfig.logger) == null) {
            clientSdkLogger = new DefaultLogger("VkpnsClientSdk");
        }
        logger = clientSdkLogger;
    }
}
