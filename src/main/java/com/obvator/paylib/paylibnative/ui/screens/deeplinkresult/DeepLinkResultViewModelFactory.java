/*
 * Builds DeepLinkResultPresenter instances for dependency injection from nine providers. They
 * cover analytics, the invoice holder, the router, the launcher interactor, a common error
 * handler, an error mapper, config, a finish handler and a logger factory. The factory holds only
 * the providers: create and the constructor store them. get() resolves every provider at call time
 * and passes the results to newInstance, which calls the presenter constructor in the same
 * argument order. Each get() call resolves all providers again and builds a new presenter, so any
 * sharing of instances depends on how the providers are bound.
 */
package com.obvator.paylib.paylibnative.ui.screens.deeplinkresult;

import com.obvator.paylib.paylibdomain.api.invoice.InvoiceHolder;
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsReporter;
import com.obvator.paylib.paylibnative.ui.common.CommonErrorHandler;
import com.obvator.paylib.paylibnative.ui.common.error.ErrorMapper;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishHandler;
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherInteractor;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;

public final class DeepLinkResultViewModelFactory implements dagger.internal.Factory {
    public final javax.inject.Provider analyticsProvider;
    public final javax.inject.Provider invoiceHolderProvider;
    public final javax.inject.Provider routerProvider;
    public final javax.inject.Provider launcherProvider;
    /**
     * screenCommonProvider supplies the CommonErrorHandler, and errorHandlerProvider below
     * supplies the ErrorMapper. The field names do not follow the types, so check the casts in
     * get() when rebinding either one.
     */
    public final javax.inject.Provider screenCommonProvider;
    public final javax.inject.Provider errorHandlerProvider;
    public final javax.inject.Provider configProvider;
    public final javax.inject.Provider finishHandlerProvider;
    public final javax.inject.Provider loggerFactoryProvider;
    @Override
    public DeepLinkResultPresenter get() {
        // Java evaluates arguments left to right, so the providers are queried in field order.
        // Each raw result is cast to the constructor's parameter type, so a wrongly bound provider
        // fails here with ClassCastException.
        return newInstance((AnalyticsReporter) analyticsProvider.get(), (InvoiceHolder) invoiceHolderProvider.get(), (InternalPaylibRouter) routerProvider.get(), (LauncherInteractor) launcherProvider.get(), (CommonErrorHandler) screenCommonProvider.get(), (ErrorMapper) errorHandlerProvider.get(), (PaylibConfig) configProvider.get(), (FinishHandler) finishHandlerProvider.get(), (PaylibLoggerFactory) loggerFactoryProvider.get());
    }

    /**
     * Can be called directly to build a presenter from ready objects, without going through the
     * providers.
     */
    public static DeepLinkResultPresenter newInstance(AnalyticsReporter analytics, InvoiceHolder invoiceHolder, InternalPaylibRouter router, LauncherInteractor launcher, CommonErrorHandler screenCommon, ErrorMapper errorHandler, PaylibConfig config, FinishHandler finishHandler, PaylibLoggerFactory loggerFactory) {
        return new DeepLinkResultPresenter(analytics, invoiceHolder, router, launcher, screenCommon, errorHandler, config, finishHandler, loggerFactory);
    }

    public static DeepLinkResultViewModelFactory create(javax.inject.Provider analyticsProvider, javax.inject.Provider invoiceHolderProvider, javax.inject.Provider routerProvider, javax.inject.Provider launcherProvider, javax.inject.Provider screenCommonProvider, javax.inject.Provider errorHandlerProvider, javax.inject.Provider configProvider, javax.inject.Provider finishHandlerProvider, javax.inject.Provider loggerFactoryProvider) {
        return new DeepLinkResultViewModelFactory(analyticsProvider, invoiceHolderProvider, routerProvider, launcherProvider, screenCommonProvider, errorHandlerProvider, configProvider, finishHandlerProvider, loggerFactoryProvider);
    }

    /**
     * Stores the providers without calling them, so building the factory constructs no dependency.
     */
    public DeepLinkResultViewModelFactory(javax.inject.Provider analyticsProvider, javax.inject.Provider invoiceHolderProvider, javax.inject.Provider routerProvider, javax.inject.Provider launcherProvider, javax.inject.Provider screenCommonProvider, javax.inject.Provider errorHandlerProvider, javax.inject.Provider configProvider, javax.inject.Provider finishHandlerProvider, javax.inject.Provider loggerFactoryProvider) {
        this.analyticsProvider = analyticsProvider;
        this.invoiceHolderProvider = invoiceHolderProvider;
        this.routerProvider = routerProvider;
        this.launcherProvider = launcherProvider;
        this.screenCommonProvider = screenCommonProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.configProvider = configProvider;
        this.finishHandlerProvider = finishHandlerProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
    }

}
