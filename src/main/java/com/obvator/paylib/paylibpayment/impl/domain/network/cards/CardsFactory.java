/*
 * Builds CardsRepository objects for injection from five inputs: a CardsDataSource, the
 * NetworkApi, AppInfo, the NetworkJsonFormat and a PaylibLoggerFactory. get() resolves every
 * stored provider once per call and passes the results to newInstance, which constructs a new
 * repository each time; the factory keeps no repository itself.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.cards;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibpayment.impl.domain.info.AppInfo;
import com.obvator.paylib.paylibpayment.impl.domain.network.data.NetworkApi;
import com.obvator.paylib.paylibpayment.impl.domain.network.json.NetworkJsonFormat;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CardsFactory implements Factory {
    public final Provider appInfoProvider;
    public final Provider cardsDataSourceProvider;
    public final Provider jsonFormatProvider;
    public final Provider loggerFactoryProvider;
    /**
     * Cast to NetworkApi in get(); it becomes the repository's second constructor argument.
     */
    public final Provider paylibDeviceVersionsProvider;

    @Override // javax.inject.Provider
    public CardsRepository get() {
        // Arguments are evaluated left to right, so the data source provider is queried first and
        // the logger factory provider last; a null from a provider reaches the constructor
        // unchanged.
        return newInstance((CardsDataSource) this.cardsDataSourceProvider.get(), (NetworkApi) this.paylibDeviceVersionsProvider.get(), (AppInfo) this.appInfoProvider.get(), (NetworkJsonFormat) this.jsonFormatProvider.get(), (PaylibLoggerFactory) this.loggerFactoryProvider.get());
    }

    /**
     * Parameters follow constructor order, not field order: data source, NetworkApi, AppInfo, JSON
     * format, logger factory. Swapping two raw Providers compiles and fails only at the cast in
     * get().
     */
    public static CardsFactory create(Provider cardsDataSourceProvider, Provider paylibDeviceVersionsProvider, Provider appInfoProvider, Provider jsonFormatProvider, Provider loggerFactoryProvider) {
        return new CardsFactory(cardsDataSourceProvider, paylibDeviceVersionsProvider, appInfoProvider, jsonFormatProvider, loggerFactoryProvider);
    }

    public static CardsRepository newInstance(CardsDataSource cardsDataSource, NetworkApi paylibDeviceVersions, AppInfo appInfo, NetworkJsonFormat jsonFormat, PaylibLoggerFactory loggerFactory) {
        return new CardsRepository(cardsDataSource, paylibDeviceVersions, appInfo, jsonFormat, loggerFactory);
    }

    public CardsFactory(Provider cardsDataSourceProvider, Provider paylibDeviceVersionsProvider, Provider appInfoProvider, Provider jsonFormatProvider, Provider loggerFactoryProvider) {
        this.cardsDataSourceProvider = cardsDataSourceProvider;
        this.paylibDeviceVersionsProvider = paylibDeviceVersionsProvider;
        this.appInfoProvider = appInfoProvider;
        this.jsonFormatProvider = jsonFormatProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
    }
}
