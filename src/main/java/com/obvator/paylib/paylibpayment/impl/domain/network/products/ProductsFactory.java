/*
 * Builds ProductsNetworkClient instances for dependency injection. get() reads a ProductsMapper, a
 * NetworkDataSource, an InfoSource, a NetworkJsonFormat and a PaylibLoggerFactory from the stored
 * providers. newInstance passes them to the client constructor in that order. Unlike the invoice
 * client factory, no config object is injected, and the static create only keeps the providers, so
 * resolution waits until get().
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.products;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibpayment.impl.domain.info.InfoSource;
import com.obvator.paylib.paylibpayment.impl.domain.network.data.NetworkDataSource;
import com.obvator.paylib.paylibpayment.impl.domain.network.json.NetworkJsonFormat;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProductsFactory implements Factory {
    public final Provider<ProductsMapper> mapperProvider;
    public final Provider<NetworkDataSource> networkDataProvider;
    public final Provider<InfoSource> infoProvider;
    public final Provider<NetworkJsonFormat> jsonProvider;
    public final Provider<PaylibLoggerFactory> loggerFactoryProvider;

    public ProductsFactory(Provider<ProductsMapper> mapperProvider, Provider<NetworkDataSource> networkDataProvider, Provider<InfoSource> infoProvider, Provider<NetworkJsonFormat> jsonProvider, Provider<PaylibLoggerFactory> loggerFactoryProvider) {
        this.mapperProvider = mapperProvider;
        this.networkDataProvider = networkDataProvider;
        this.infoProvider = infoProvider;
        this.jsonProvider = jsonProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
    }

    @Override
    public ProductsNetworkClient get() {
        // Every call reads all five providers afresh and constructs a new client, so no client
        // instance created here is shared between two get() calls.
        return newInstance(this.mapperProvider.get(), this.networkDataProvider.get(),
                this.infoProvider.get(), this.jsonProvider.get(), this.loggerFactoryProvider.get());
    }

    /**
     * Static entry that builds the client from already-resolved values without going through any
     * provider.
     */
    public static ProductsNetworkClient newInstance(ProductsMapper mapper, NetworkDataSource networkData, InfoSource info, NetworkJsonFormat networkJsonFormat, PaylibLoggerFactory loggerFactory) {
        return new ProductsNetworkClient(mapper, networkData, info, networkJsonFormat, loggerFactory);
    }

    /**
     * Equivalent to the public constructor: it stores the providers without calling them.
     */
    public static ProductsFactory create(Provider<ProductsMapper> mapperProvider, Provider<NetworkDataSource> networkDataProvider, Provider<InfoSource> infoProvider, Provider<NetworkJsonFormat> jsonProvider, Provider<PaylibLoggerFactory> loggerFactoryProvider) {
        return new ProductsFactory(mapperProvider, networkDataProvider, infoProvider, jsonProvider, loggerFactoryProvider);
    }
}
