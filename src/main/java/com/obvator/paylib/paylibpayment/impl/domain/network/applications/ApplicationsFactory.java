/*
 * Builds ApplicationsRepository objects for injection by combining an ApplicationsDataSource, the
 * NetworkApi, the NetworkJsonFormat and a PaylibLoggerFactory. Each get() queries all four stored
 * providers and constructs a new repository through newInstance, so this factory never reuses a
 * repository.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.applications;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibpayment.impl.domain.network.data.NetworkApi;
import com.obvator.paylib.paylibpayment.impl.domain.network.json.NetworkJsonFormat;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApplicationsFactory implements Factory {
    public final Provider dataSourceProvider;
    public final Provider jsonFormatProvider;
    public final Provider loggerFactoryProvider;
    /**
     * Its value is cast to NetworkApi in get() and becomes the repository's second constructor
     * argument.
     */
    public final Provider paylibDeviceVersionsProvider;

    @Override // javax.inject.Provider
    public ApplicationsRepository get() {
        // The providers are called in argument order, not field order: data source, NetworkApi,
        // JSON format, logger factory. A provider that returns the wrong type fails here with a
        // ClassCastException.
        return newInstance((ApplicationsDataSource) this.dataSourceProvider.get(), (NetworkApi) this.paylibDeviceVersionsProvider.get(), (NetworkJsonFormat) this.jsonFormatProvider.get(), (PaylibLoggerFactory) this.loggerFactoryProvider.get());
    }

    /**
     * Parameter order matches the constructor and newInstance, not the field declarations; because
     * all are raw Provider, mixing two of them up compiles and fails only at the cast in get().
     */
    public static ApplicationsFactory create(Provider dataSourceProvider, Provider paylibDeviceVersionsProvider, Provider jsonFormatProvider, Provider loggerFactoryProvider) {
        return new ApplicationsFactory(dataSourceProvider, paylibDeviceVersionsProvider, jsonFormatProvider, loggerFactoryProvider);
    }

    public static ApplicationsRepository newInstance(ApplicationsDataSource dataSource, NetworkApi paylibDeviceVersions, NetworkJsonFormat jsonFormat, PaylibLoggerFactory loggerFactory) {
        return new ApplicationsRepository(dataSource, paylibDeviceVersions, jsonFormat, loggerFactory);
    }

    public ApplicationsFactory(Provider dataSourceProvider, Provider paylibDeviceVersionsProvider, Provider jsonFormatProvider, Provider loggerFactoryProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.paylibDeviceVersionsProvider = paylibDeviceVersionsProvider;
        this.jsonFormatProvider = jsonFormatProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
    }
}
