/*
 * Builds PurchasesNetworkClient instances for dependency injection. get() reads a PurchasesMapper,
 * a NetworkDataSource, an InfoSource, a NetworkJsonFormat and a PaylibLoggerFactory from its
 * providers and passes them through newInstance to the client constructor, in that order. Its
 * dependency set matches the products client factory; only the mapper and client types differ.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.purchases;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibpayment.impl.domain.info.InfoSource;
import com.obvator.paylib.paylibpayment.impl.domain.network.data.NetworkDataSource;
import com.obvator.paylib.paylibpayment.impl.domain.network.json.NetworkJsonFormat;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PurchasesFactory implements Factory {
    /**
     * The mapper from this provider becomes the client's first constructor argument.
     */
    public final Provider<PurchasesMapper> mapperProvider;
    public final Provider<NetworkDataSource> networkDataProvider;
    public final Provider<InfoSource> infoProvider;
    public final Provider<NetworkJsonFormat> jsonProvider;
    public final Provider<PaylibLoggerFactory> loggerFactoryProvider;

    public PurchasesFactory(Provider<PurchasesMapper> mapperProvider, Provider<NetworkDataSource> networkDataProvider, Provider<InfoSource> infoProvider, Provider<NetworkJsonFormat> jsonProvider, Provider<PaylibLoggerFactory> loggerFactoryProvider) {
        this.mapperProvider = mapperProvider;
        this.networkDataProvider = networkDataProvider;
        this.infoProvider = infoProvider;
        this.jsonProvider = jsonProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
    }

    @Override
    public PurchasesNetworkClient get() {
        // Each invocation resolves all five providers again and returns a newly constructed
        // client; nothing is memoized in this factory.
        return newInstance(this.mapperProvider.get(), this.networkDataProvider.get(),
                this.infoProvider.get(), this.jsonProvider.get(), this.loggerFactoryProvider.get());
    }

    /**
     * Builds the client straight from resolved dependencies, for callers that already hold them
     * instead of providers.
     */
    public static PurchasesNetworkClient newInstance(PurchasesMapper mapper, NetworkDataSource networkData, InfoSource info, NetworkJsonFormat networkJsonFormat, PaylibLoggerFactory loggerFactory) {
        return new PurchasesNetworkClient(mapper, networkData, info, networkJsonFormat, loggerFactory);
    }

    /**
     * Only stores the providers; none is queried until get().
     */
    public static PurchasesFactory create(Provider<PurchasesMapper> mapperProvider, Provider<NetworkDataSource> networkDataProvider, Provider<InfoSource> infoProvider, Provider<NetworkJsonFormat> jsonProvider, Provider<PaylibLoggerFactory> loggerFactoryProvider) {
        return new PurchasesFactory(mapperProvider, networkDataProvider, infoProvider, jsonProvider, loggerFactoryProvider);
    }
}
