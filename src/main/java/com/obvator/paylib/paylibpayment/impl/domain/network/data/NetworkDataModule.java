/*
 * Builds NetworkData from the feature flags and a logger factory. Unlike the other factories it
 * does not implement Factory; NetworkDataProviderFactory calls createProvider, which reads both
 * providers and constructs a new NetworkData on every call.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.data;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibpayment.api.config.PayLibPaymentFeatureFlags;

import javax.inject.Provider;

public final class NetworkDataModule {
    public final Provider flagsProvider;
    public final Provider loggerFactoryProvider;

    /**
     * Both providers are queried again on each call, so every NetworkData gets whatever they
     * return at that moment.
     */
    public final NetworkData createProvider() {
        return newInstance((PayLibPaymentFeatureFlags) this.flagsProvider.get(), (PaylibLoggerFactory) this.loggerFactoryProvider.get());
    }

    public static NetworkDataModule create(Provider flagsProvider, Provider loggerFactoryProvider) {
        return new NetworkDataModule(flagsProvider, loggerFactoryProvider);
    }

    public static NetworkData newInstance(PayLibPaymentFeatureFlags flags, PaylibLoggerFactory loggerFactory) {
        return new NetworkData(flags, loggerFactory);
    }

    public NetworkDataModule(Provider flagsProvider, Provider loggerFactoryProvider) {
        this.flagsProvider = flagsProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
    }
}
