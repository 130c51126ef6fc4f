/*
 * Builds BistroService objects for injection from the NetworkApi, the NetworkJsonFormat and a
 * PaylibLoggerFactory. get() asks each of the three stored providers for a value and passes them
 * to newInstance, which constructs a new BistroService on every call.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.bistro;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibpayment.impl.domain.network.data.NetworkApi;
import com.obvator.paylib.paylibpayment.impl.domain.network.json.NetworkJsonFormat;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BistroServiceFactory implements Factory {
    public final Provider jsonFormatProvider;
    public final Provider loggerFactoryProvider;
    /**
     * Supplies the value that is cast to NetworkApi and passed first to BistroService.
     */
    public final Provider paylibDeviceVersionsProvider;

    @Override // javax.inject.Provider
    public BistroService get() {
        return newInstance((NetworkApi) this.paylibDeviceVersionsProvider.get(), (NetworkJsonFormat) this.jsonFormatProvider.get(), (PaylibLoggerFactory) this.loggerFactoryProvider.get());
    }

    /**
     * The order is NetworkApi provider, JSON format provider, logger factory provider; the raw
     * Provider types let a swapped pair compile, and the mistake shows only as a
     * ClassCastException in get().
     */
    public static BistroServiceFactory create(Provider paylibDeviceVersionsProvider, Provider jsonFormatProvider, Provider loggerFactoryProvider) {
        return new BistroServiceFactory(paylibDeviceVersionsProvider, jsonFormatProvider, loggerFactoryProvider);
    }

    public static BistroService newInstance(NetworkApi paylibDeviceVersions, NetworkJsonFormat jsonFormat, PaylibLoggerFactory loggerFactory) {
        return new BistroService(paylibDeviceVersions, jsonFormat, loggerFactory);
    }

    public BistroServiceFactory(Provider paylibDeviceVersionsProvider, Provider jsonFormatProvider, Provider loggerFactoryProvider) {
        this.paylibDeviceVersionsProvider = paylibDeviceVersionsProvider;
        this.jsonFormatProvider = jsonFormatProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
    }
}
