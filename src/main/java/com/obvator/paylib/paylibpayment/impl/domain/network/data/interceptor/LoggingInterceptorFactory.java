/*
 * Builds LoggingInterceptor objects for injection from a PaylibLoggerFactory: get() reads the
 * logger factory from the stored provider and hands it to newInstance, which constructs a new
 * interceptor on every call. NetworkApiFactory takes this interceptor type as one of its inputs.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.data.interceptor;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoggingInterceptorFactory implements Factory {
    public final Provider loggerFactoryProvider;

    @Override // javax.inject.Provider
    public LoggingInterceptor get() {
        return newInstance((PaylibLoggerFactory) this.loggerFactoryProvider.get());
    }

    public static LoggingInterceptorFactory create(Provider loggerFactoryProvider) {
        return new LoggingInterceptorFactory(loggerFactoryProvider);
    }

    public static LoggingInterceptor newInstance(PaylibLoggerFactory loggerFactory) {
        return new LoggingInterceptor(loggerFactory);
    }

    public LoggingInterceptorFactory(Provider loggerFactoryProvider) {
        this.loggerFactoryProvider = loggerFactoryProvider;
    }
}
