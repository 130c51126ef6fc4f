/*
 * Logs the exception of a failed Result at error level and returns the same Result unchanged, so
 * it can sit inline in a call chain.
 */
package com.obvator.paylib.paylibdomain.impl.utils

import com.obvator.paylib.payliblogging.api.logging.PaylibLogger
import com.obvator.paylib.paylibutils.lib.ThrowableText

internal object ResultLogger {
    fun <T : Any> logResultFailure(result: Result<T?>, logger: PaylibLogger): Result<T?> {
        result.exceptionOrNull()?.let { throwable ->
            logger.e {
                "Throwable: ${ThrowableText.describe(throwable)}"
            }
        }
        return result
    }
}
