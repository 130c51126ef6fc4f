/*
 * Holds the client config in a volatile static field and derives the logger from it on every call,
 * falling back to a default tagged logger while the config or its logger is null.
 */
package ru.rustore.sdk.pushclient.logging;

import com.vk.push.common.DefaultLogger;
import com.vk.push.common.Logger;
import com.vk.push.common.logger.LoggerProvider;

import ru.rustore.sdk.pushclient.config.ClientConfig;

public final class ModuleLogger implements LoggerProvider {
    public static volatile ClientConfig config;
    public static final ModuleLogger INSTANCE = new ModuleLogger();

    @Override
    public final Logger provideLogger() {
        return getLogger();
    }

    public static Logger getLogger() {
        Logger clientSdkLogger;
        ClientConfig clientConfig = config;
        if (clientConfig == null || (clientSdkLogger = clientConfig.logger) == null) {
            clientSdkLogger = new DefaultLogger("VkpnsClientSdk");
        }
        return clientSdkLogger;
    }

    /**
     * Throws until config has been assigned; unlike getLogger, it has no fallback.
     */
    public static ClientConfig getConfig() {
        ClientConfig clientConfig = config;
        if (clientConfig != null) {
            return clientConfig;
        }
        throw new IllegalStateException("ConfigModule.init() must be called before accessing its members");
    }
}
