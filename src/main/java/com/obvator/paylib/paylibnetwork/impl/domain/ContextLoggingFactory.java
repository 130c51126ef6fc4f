/*
 * Builds a ContextLogger from an Android Context and a PaylibLoggerFactory for dependency
 * injection. createProvider() only keeps the two providers; each get() resolves both, casts them
 * and calls create(), so every call yields a new ContextLogger. Callers that already hold both
 * values can call create() directly and skip the providers.
 */
package com.obvator.paylib.paylibnetwork.impl.domain;

import android.content.Context;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextLoggingFactory implements Factory {
    public final Provider contextProvider;
    public final Provider loggerFactoryProvider;

    @Override
    public ContextLogger get() {
        return create((Context) this.contextProvider.get(), (PaylibLoggerFactory) this.loggerFactoryProvider.get());
    }

    public static ContextLogger create(Context context, PaylibLoggerFactory paylibLoggerFactory) {
        return new ContextLogger(context, paylibLoggerFactory);
    }

    public static ContextLoggingFactory createProvider(Provider contextProvider, Provider loggerFactoryProvider) {
        return new ContextLoggingFactory(contextProvider, loggerFactoryProvider);
    }

    public ContextLoggingFactory(Provider contextProvider, Provider loggerFactoryProvider) {
        this.contextProvider = contextProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
    }
}
