/*
 * Forwards five log levels to an optional external logger through one dispatch method, which
 * receives the matching ExternalPaylibLogger function as a reference. In sandbox mode the message
 * lambda is wrapped to add a "[SANDBOX] " prefix, and messages stay lazy throughout.
 */
package com.obvator.paylib.payliblogging.impl.logging

import com.obvator.paylib.payliblogging.api.logging.ExternalPaylibLogger
import com.obvator.paylib.payliblogging.api.logging.PaylibLogger
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggingConfig
import kotlin.reflect.KFunction3

internal class PaylibLoggerImpl(
    private val config: PaylibLoggingConfig?,
    private val externalLogger: ExternalPaylibLogger?
) : PaylibLogger {

    override fun e(tr: Throwable?, msg: () -> String) {
        dispatch(ExternalPaylibLogger::e, tr, msg)
    }

    override fun d(tr: Throwable?, msg: () -> String) {
        dispatch(ExternalPaylibLogger::d, tr, msg)
    }

    override fun v(tr: Throwable?, msg: () -> String) {
        dispatch(ExternalPaylibLogger::v, tr, msg)
    }

    override fun w(tr: Throwable?, msg: () -> String) {
        dispatch(ExternalPaylibLogger::w, tr, msg)
    }

    override fun i(tr: Throwable?, msg: () -> String) {
        dispatch(ExternalPaylibLogger::i, tr, msg)
    }

    /**
     * Read on every dispatch, so a config whose isSandbox answer changes takes effect on the next
     * log call. A null config counts as not sandbox.
     */
    private val isSandbox: Boolean
        get() = config?.isSandbox() ?: false

    private fun dispatch(
        method: KFunction3<ExternalPaylibLogger, Throwable?, () -> String, Unit>,
        tr: Throwable?,
        msg: () -> String
    ) {
        // With no external logger nothing is invoked, and the message lambda is never evaluated.
        externalLogger?.let {
            method.invoke(
                it,
                tr,
                if (isSandbox) {
                    {
                        "[SANDBOX] " + msg()
                    }
                } else {
                    msg
                }
            )
        }
    }
}
