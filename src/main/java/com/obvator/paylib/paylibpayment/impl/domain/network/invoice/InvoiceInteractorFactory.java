/*
 * Builds InvoiceNetworkClient instances for dependency injection. get() reads one value from each
 * of six providers: an InvoiceMapper, a NetworkDataSource, an InfoSource, an InvoiceConfig, a
 * NetworkJsonFormat and a PaylibLoggerFactory. newInstance then passes them to the client
 * constructor in that order. The static create only stores the providers, so no dependency is
 * resolved before the first get().
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.invoice;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibpayment.impl.domain.info.InfoSource;
import com.obvator.paylib.paylibpayment.impl.domain.network.data.NetworkDataSource;
import com.obvator.paylib.paylibpayment.impl.domain.network.json.NetworkJsonFormat;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InvoiceInteractorFactory implements Factory {
    /**
     * Despite its name, this provider supplies the InvoiceMapper that becomes the client's first
     * constructor argument.
     */
    public final Provider<InvoiceMapper> dataSourceProvider;
    public final Provider<NetworkDataSource> networkDataProvider;
    public final Provider<InfoSource> infoProvider;
    /**
     * Of the four network client factories here, only this one injects a config object; the
     * products, purchases and subscriptions clients take none.
     */
    public final Provider<InvoiceConfig> configProvider;
    public final Provider<NetworkJsonFormat> jsonProvider;
    public final Provider<PaylibLoggerFactory> loggerFactoryProvider;

    public InvoiceInteractorFactory(
            Provider<InvoiceMapper> dataSourceProvider,
            Provider<NetworkDataSource> networkDataProvider,
            Provider<InfoSource> infoProvider,
            Provider<InvoiceConfig> configProvider,
            Provider<NetworkJsonFormat> jsonProvider,
            Provider<PaylibLoggerFactory> loggerFactoryProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.networkDataProvider = networkDataProvider;
        this.infoProvider = infoProvider;
        this.configProvider = configProvider;
        this.jsonProvider = jsonProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
    }

    @Override
    public InvoiceNetworkClient get() {
        // Providers are read in the same order as the constructor parameters, and a new client is
        // created on every call.
        return newInstance(this.dataSourceProvider.get(), this.networkDataProvider.get(),
                this.infoProvider.get(), this.configProvider.get(),
                this.jsonProvider.get(), this.loggerFactoryProvider.get());
    }

    /**
     * Builds the client directly from already-resolved values, without going through any provider.
     */
    public static InvoiceNetworkClient newInstance(InvoiceMapper mapper, NetworkDataSource networkData, InfoSource info, InvoiceConfig config, NetworkJsonFormat networkJsonFormat, PaylibLoggerFactory loggerFactory) {
        return new InvoiceNetworkClient(mapper, networkData, info, config, networkJsonFormat, loggerFactory);
    }

    public static InvoiceInteractorFactory create(Provider<InvoiceMapper> dataSourceProvider, Provider<NetworkDataSource> networkDataProvider, Provider<InfoSource> infoProvider, Provider<InvoiceConfig> configProvider, Provider<NetworkJsonFormat> jsonProvider, Provider<PaylibLoggerFactory> loggerFactoryProvider) {
        return new InvoiceInteractorFactory(dataSourceProvider, networkDataProvider, infoProvider, configProvider, jsonProvider, loggerFactoryProvider);
    }
}
