/*
 * Builds DeepLinkResultViewModel instances for dependency injection from three providers: a root
 * container, common dependencies and a logger factory. The create method and the public
 * constructor only store the providers, so nothing is resolved until get() runs. get() then pulls
 * one value from each provider and hands them to newInstance, which calls the constructor.
 */
package com.obvator.paylib.paylibnative.ui.screens.deeplinkresult;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.ui.common.CommonDependencies;
import com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.InternalDiComponent;

public final class DeepLinkResultPresenterFactory implements dagger.internal.Factory {
    public final javax.inject.Provider rootContainerProvider;
    public final javax.inject.Provider commonProvider;
    public final javax.inject.Provider loggerFactoryProvider;
    @Override
    public DeepLinkResultViewModel get() {
        // Each call resolves all three providers again and builds a new object. The raw Provider
        // results are cast here, so a provider bound to the wrong type fails at this point with a
        // ClassCastException.
        return newInstance((InternalDiComponent) rootContainerProvider.get(), (CommonDependencies) commonProvider.get(), (PaylibLoggerFactory) loggerFactoryProvider.get());
    }

    public static DeepLinkResultViewModel newInstance(InternalDiComponent rootContainer, CommonDependencies common, PaylibLoggerFactory loggerFactory) {
        return new DeepLinkResultViewModel(rootContainer, common, loggerFactory);
    }

    public static DeepLinkResultPresenterFactory create(javax.inject.Provider rootContainerProvider, javax.inject.Provider commonProvider, javax.inject.Provider loggerFactoryProvider) {
        return new DeepLinkResultPresenterFactory(rootContainerProvider, commonProvider, loggerFactoryProvider);
    }

    public DeepLinkResultPresenterFactory(javax.inject.Provider rootContainerProvider, javax.inject.Provider commonProvider, javax.inject.Provider loggerFactoryProvider) {
        this.rootContainerProvider = rootContainerProvider;
        this.commonProvider = commonProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
    }

}
