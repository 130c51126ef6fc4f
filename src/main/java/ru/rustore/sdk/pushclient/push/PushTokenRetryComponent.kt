/*
 * Decides which failed push token requests the inherited RequestRetryComponent, set up with its
 * default request back-off, should attempt again.
 */
package ru.rustore.sdk.pushclient.push

import com.vk.push.common.Logger
import com.vk.push.core.network.exception.VkpnsRequestException
import com.vk.push.core.retry.RequestRetryComponent
import java.io.IOException

class PushTokenRetryComponent(
    logger: Logger,
) : RequestRetryComponent(RequestRetryComponent.createDefaultBackOffForRequest()) {
    override val logger = logger.createLogger("PushTokenRequestRetryComponent")

    // Network failures, rate limiting and server errors are worth another attempt
    override fun isRetryableError(exception: Throwable): Boolean {
        return when (exception) {
            is IOException -> true
            is VkpnsRequestException -> {
                // For example, status 429 or 503 is retried, while 400 or 404 is not; any
                // exception other than IOException or VkpnsRequestException is never retried.
                when (exception.httpStatusCode) {
                    429 -> true
                    in 500..599 -> true
                    else -> false
                }
            }

            else -> false
        }
    }
}
