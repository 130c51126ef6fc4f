/*
 * Builds InvoicePresenter instances for dependency injection from a root container, common
 * dependencies and a logger factory. create or the constructor stores the providers, and they are
 * resolved only inside get(). get() passes their values through newInstance to the
 * InvoicePresenter constructor.
 */
package com.obvator.paylib.paylibnative.ui.screens.invoice;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.ui.common.CommonDependencies;
import com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.InternalDiComponent;

public final class InvoicePresenterFactory implements dagger.internal.Factory {
    public final javax.inject.Provider rootContainerProvider;
    public final javax.inject.Provider commonProvider;
    public final javax.inject.Provider loggerFactoryProvider;
    @Override
    public InvoicePresenter get() {
        // Every call resolves the three providers again and constructs a new presenter. A provider
        // bound to an object of another type fails on its cast with ClassCastException.
        return newInstance((InternalDiComponent) rootContainerProvider.get(), (CommonDependencies) commonProvider.get(), (PaylibLoggerFactory) loggerFactoryProvider.get());
    }

    public static InvoicePresenter newInstance(InternalDiComponent rootContainer, CommonDependencies common, PaylibLoggerFactory loggerFactory) {
        return new InvoicePresenter(rootContainer, common, loggerFactory);
    }

    public static InvoicePresenterFactory create(javax.inject.Provider rootContainerProvider, javax.inject.Provider commonProvider, javax.inject.Provider loggerFactoryProvider) {
        return new InvoicePresenterFactory(rootContainerProvider, commonProvider, loggerFactoryProvider);
    }

    public InvoicePresenterFactory(javax.inject.Provider rootContainerProvider, javax.inject.Provider commonProvider, javax.inject.Provider loggerFactoryProvider) {
        this.rootContainerProvider = rootContainerProvider;
        this.commonProvider = commonProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
    }

}
