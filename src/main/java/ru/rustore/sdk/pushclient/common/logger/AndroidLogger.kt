/*
 * TaggedLogger backed by Android Log that writes only info and error messages. createLogger nests
 * tags, so a logger tagged "Push" given "Net" logs under "Push:Net".
 */
package ru.rustore.sdk.pushclient.common.logger

import android.util.Log

internal class AndroidLogger(
    private val tag: String?,
) : TaggedLogger {
    override fun createLogger(tag: String): TaggedLogger {
        // A null parent tag leaves the child tag unchanged.
        return AndroidLogger(this.tag?.let { "${this.tag}:$tag"} ?: tag)
    }

    override fun verbose(message: String, throwable: Throwable?) {
        // Verbose messages are not logged.
    }

    override fun debug(message: String, throwable: Throwable?) {
        // Debug messages are not logged.
    }

    override fun info(message: String, throwable: Throwable?) {
        Log.i(tag, message, throwable)
    }

    override fun warn(message: String, throwable: Throwable?) {
        // Warnings are not logged.
    }

    override fun error(message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
