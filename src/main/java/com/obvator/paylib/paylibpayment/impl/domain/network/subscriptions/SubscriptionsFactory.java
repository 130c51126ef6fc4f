/*
 * Builds SubscriptionsNetworkClient instances for dependency injection. get() reads a
 * SubscriptionsMapper, a NetworkDataSource, a NetworkJsonFormat and a PaylibLoggerFactory from its
 * providers, and newInstance passes them to the client constructor in that order. Unlike the
 * invoice, products and purchases client factories, it takes no InfoSource, so the client is built
 * from four dependencies.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.subscriptions;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibpayment.impl.domain.network.data.NetworkDataSource;
import com.obvator.paylib.paylibpayment.impl.domain.network.json.NetworkJsonFormat;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SubscriptionsFactory implements Factory {
    public final Provider<SubscriptionsMapper> mapperProvider;
    public final Provider<NetworkDataSource> networkDataProvider;
    public final Provider<NetworkJsonFormat> jsonProvider;
    public final Provider<PaylibLoggerFactory> loggerFactoryProvider;

    public SubscriptionsFactory(Provider<SubscriptionsMapper> mapperProvider, Provider<NetworkDataSource> networkDataProvider, Provider<NetworkJsonFormat> jsonProvider, Provider<PaylibLoggerFactory> loggerFactoryProvider) {
        this.mapperProvider = mapperProvider;
        this.networkDataProvider = networkDataProvider;
        this.jsonProvider = jsonProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
    }

    @Override
    public SubscriptionsNetworkClient get() {
        // All four providers are read on every call, producing a new client each time.
        return newInstance(this.mapperProvider.get(), this.networkDataProvider.get(),
                this.jsonProvider.get(), this.loggerFactoryProvider.get());
    }

    /**
     * Constructs the client from already-resolved values; callers outside injection can use it
     * directly.
     */
    public static SubscriptionsNetworkClient newInstance(SubscriptionsMapper mapper, NetworkDataSource networkData, NetworkJsonFormat networkJsonFormat, PaylibLoggerFactory loggerFactory) {
        return new SubscriptionsNetworkClient(mapper, networkData, networkJsonFormat, loggerFactory);
    }

    /**
     * Stores the providers without reading them.
     */
    public static SubscriptionsFactory create(Provider<SubscriptionsMapper> mapperProvider, Provider<NetworkDataSource> networkDataProvider, Provider<NetworkJsonFormat> jsonProvider, Provider<PaylibLoggerFactory> loggerFactoryProvider) {
        return new SubscriptionsFactory(mapperProvider, networkDataProvider, jsonProvider, loggerFactoryProvider);
    }
}
