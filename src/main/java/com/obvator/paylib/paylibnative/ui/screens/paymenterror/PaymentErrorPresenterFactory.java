/*
 * Creates PaymentErrorViewModel objects from six providers: the analytics reporter, the
 * finish-code receiver, the router, analytics events, the config and the launcher interactor. The
 * providers are captured at construction and resolved only when get runs. get passes the resolved
 * values to newInstance, which passes them on to the view model constructor in position. Every get
 * call produces a new view model.
 */
package com.obvator.paylib.paylibnative.ui.screens.paymenterror;

import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsEvents;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsReporter;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishCodeReceiver;
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherInteractor;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;

/**
 * Implements the Factory contract for PaymentErrorViewModel, so an instance can be handed to
 * anything that expects a provider of that type.
 */
public final class PaymentErrorPresenterFactory implements dagger.internal.Factory<PaymentErrorViewModel> {
    public final javax.inject.Provider<AnalyticsReporter> analyticsProvider;

    public final javax.inject.Provider<FinishCodeReceiver> finishCodeReceiverProvider;

    public final javax.inject.Provider<InternalPaylibRouter> routerProvider;

    public final javax.inject.Provider<AnalyticsEvents> eventsProvider;

    public final javax.inject.Provider<PaylibConfig> configProvider;

    /**
     * Holds the LauncherInteractor provider, whose value reaches the view model as its sixth and
     * final argument.
     */
    public final javax.inject.Provider<LauncherInteractor> paymentStateProvider;

    public PaymentErrorPresenterFactory(javax.inject.Provider<AnalyticsReporter> analyticsProvider,
            javax.inject.Provider<FinishCodeReceiver> finishCodeReceiverProvider,
            javax.inject.Provider<InternalPaylibRouter> routerProvider,
            javax.inject.Provider<AnalyticsEvents> eventsProvider,
            javax.inject.Provider<PaylibConfig> configProvider,
            javax.inject.Provider<LauncherInteractor> paymentStateProvider) {
        this.analyticsProvider = analyticsProvider;
        this.finishCodeReceiverProvider = finishCodeReceiverProvider;
        this.routerProvider = routerProvider;
        this.eventsProvider = eventsProvider;
        this.configProvider = configProvider;
        this.paymentStateProvider = paymentStateProvider;
    }

    /**
     * Six lookups per call in the declared order; a provider that throws stops construction before
     * the view model exists, and the later providers are skipped.
     */
    @Override
    public PaymentErrorViewModel get() {
        return newInstance((AnalyticsReporter) analyticsProvider.get(),
                      (FinishCodeReceiver) finishCodeReceiverProvider.get(),
                      (InternalPaylibRouter) routerProvider.get(),
                      (AnalyticsEvents) eventsProvider.get(),
                      (PaylibConfig) configProvider.get(),
                      (LauncherInteractor) paymentStateProvider.get());
    }

    /**
     * Builds the view model without providers when all six values are already at hand, forwarding
     * them unchanged.
     */
    public static PaymentErrorViewModel newInstance(AnalyticsReporter analyticsReporter,
            FinishCodeReceiver finishCodeReceiver,
            InternalPaylibRouter router,
            AnalyticsEvents events, PaylibConfig config,
            LauncherInteractor paymentStateProvider) {
        return new PaymentErrorViewModel(analyticsReporter,
                                         finishCodeReceiver,
                                         router,
                                         events,
                                         config,
                                         paymentStateProvider);
    }

    /**
     * Returns a new factory on each call, wrapping exactly the six providers it is given.
     */
    public static PaymentErrorPresenterFactory create(
            javax.inject.Provider<AnalyticsReporter> analyticsProvider,
            javax.inject.Provider<FinishCodeReceiver> finishCodeReceiverProvider,
            javax.inject.Provider<InternalPaylibRouter> routerProvider,
            javax.inject.Provider<AnalyticsEvents> eventsProvider,
            javax.inject.Provider<PaylibConfig> configProvider,
            javax.inject.Provider<LauncherInteractor> paymentStateProvider) {
        return new PaymentErrorPresenterFactory(analyticsProvider,
                                                finishCodeReceiverProvider,
                                                routerProvider,
                                                eventsProvider,
                                                configProvider,
                                                paymentStateProvider);
    }
}
