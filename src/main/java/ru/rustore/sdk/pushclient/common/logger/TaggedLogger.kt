/*
 * A Logger that can create child loggers under a further tag.
 */
package ru.rustore.sdk.pushclient.common.logger

import com.vk.push.common.Logger

internal interface TaggedLogger : Logger {
    fun createLogger(tag: String): TaggedLogger
}
