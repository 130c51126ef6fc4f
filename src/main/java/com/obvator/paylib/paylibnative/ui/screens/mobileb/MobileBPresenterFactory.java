/*
 * Builds MobileBPresenter objects on demand from five dependencies, each held behind its own
 * provider. The constructor and create only store the providers. get pulls a value from each
 * provider and hands them to newInstance, which calls the presenter constructor in that order. The
 * factory keeps no state beyond the five final provider fields, so whether presenters share
 * dependencies is decided by what the providers return.
 */
package com.obvator.paylib.paylibnative.ui.screens.mobileb;

import com.obvator.paylib.paylibdomain.api.mobileb.interactors.MobileBPaymentsInteractor;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsReporter;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishCodeReceiver;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;

public final class MobileBPresenterFactory implements dagger.internal.Factory<MobileBPresenter> {
    /**
     * Providers are kept unresolved and none is called before get, so building the factory never
     * requires a dependency to exist yet.
     */
    public final javax.inject.Provider<FinishCodeReceiver> finishCodeReceiverProvider;

    public final javax.inject.Provider<MobileBPaymentsInteractor> paymentsInteractorProvider;

    public final javax.inject.Provider<InternalPaylibRouter> routerProvider;

    public final javax.inject.Provider<AnalyticsReporter> analyticsProvider;

    public final javax.inject.Provider<PaylibConfig> configProvider;

    public MobileBPresenterFactory(javax.inject.Provider<FinishCodeReceiver> finishCodeReceiverProvider,
            javax.inject.Provider<MobileBPaymentsInteractor> paymentsInteractorProvider,
            javax.inject.Provider<InternalPaylibRouter> routerProvider,
            javax.inject.Provider<AnalyticsReporter> analyticsProvider,
            javax.inject.Provider<PaylibConfig> configProvider) {
        this.finishCodeReceiverProvider = finishCodeReceiverProvider;
        this.paymentsInteractorProvider = paymentsInteractorProvider;
        this.routerProvider = routerProvider;
        this.analyticsProvider = analyticsProvider;
        this.configProvider = configProvider;
    }

    /**
     * Each call asks every provider again and constructs a new presenter, so two calls give two
     * distinct presenters even when the providers return the same objects.
     */
    @Override
    public MobileBPresenter get() {
        // Arguments are evaluated left to right, so the finish-code receiver provider is consulted
        // first and the config provider last; if one throws, the later providers are not called
        // and no presenter is built.
        return newInstance((FinishCodeReceiver) finishCodeReceiverProvider.get(),
                      (MobileBPaymentsInteractor) paymentsInteractorProvider.get(),
                      (InternalPaylibRouter) routerProvider.get(),
                      (AnalyticsReporter) analyticsProvider.get(),
                      (PaylibConfig) configProvider.get());
    }

    /**
     * Builds a presenter straight from already-resolved values without any providers; get is a
     * thin wrapper that feeds this method.
     */
    public static MobileBPresenter newInstance(FinishCodeReceiver finishCodeReceiver,
            MobileBPaymentsInteractor paymentsInteractor,
            InternalPaylibRouter router,
            AnalyticsReporter analytics, PaylibConfig paylibConfig) {
        return new MobileBPresenter(finishCodeReceiver,
                                    paymentsInteractor,
                                    router,
                                    analytics,
                                    paylibConfig);
    }

    /**
     * Static equivalent of the constructor; every call returns a new factory rather than a cached
     * one.
     */
    public static MobileBPresenterFactory create(
            javax.inject.Provider<FinishCodeReceiver> finishCodeReceiverProvider,
            javax.inject.Provider<MobileBPaymentsInteractor> paymentsInteractorProvider,
            javax.inject.Provider<InternalPaylibRouter> routerProvider,
            javax.inject.Provider<AnalyticsReporter> analyticsProvider,
            javax.inject.Provider<PaylibConfig> configProvider) {
        return new MobileBPresenterFactory(finishCodeReceiverProvider,
                                           paymentsInteractorProvider,
                                           routerProvider,
                                           analyticsProvider,
                                           configProvider);
    }
}
