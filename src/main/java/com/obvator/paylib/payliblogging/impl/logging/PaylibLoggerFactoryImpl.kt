/*
 * Creates a PaylibLoggerImpl for each tag, sharing one logging config and asking the optional
 * external factory for a tagged logger. With no external factory, the new logger gets null and
 * drops every message.
 */
package com.obvator.paylib.payliblogging.impl.logging

import com.obvator.paylib.payliblogging.api.logging.ExternalPaylibLoggerFactory
import com.obvator.paylib.payliblogging.api.logging.PaylibLogger
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggingConfig

internal class PaylibLoggerFactoryImpl(
    private val externalFactory: ExternalPaylibLoggerFactory?,
    private val config: PaylibLoggingConfig?
) : PaylibLoggerFactory {
    override fun get(tag: String): PaylibLogger {
        return PaylibLoggerImpl(config, externalFactory?.create(tag))
    }
}
