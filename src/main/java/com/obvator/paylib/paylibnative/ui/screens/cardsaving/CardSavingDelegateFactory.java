/*
 * Dagger factory that creates a new CardSavingDelegate on every get() call. It supplies the
 * router, analytics reporter and config, read from their providers in that order.
 */
package com.obvator.paylib.paylibnative.ui.screens.cardsaving;

import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsReporter;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardSavingDelegateFactory implements Factory {
    public final Provider analyticsProvider;
    public final Provider configProvider;
    public final Provider routerProvider;

    /**
     * The parameter order is router, analytics, config. create() and get() follow the same order,
     * which also matches newInstance's parameters.
     */
    public CardSavingDelegateFactory(Provider routerProvider, Provider analyticsProvider, Provider configProvider) {
        this.routerProvider = routerProvider;
        this.analyticsProvider = analyticsProvider;
        this.configProvider = configProvider;
    }

    /**
     * Builds the delegate from already resolved objects, bypassing the providers.
     */
    public static CardSavingDelegate newInstance(InternalPaylibRouter internalPaylibRouter, AnalyticsReporter analyticsReporter, PaylibConfig paylibConfig) {
        return new CardSavingDelegate(internalPaylibRouter, analyticsReporter, paylibConfig);
    }

    public static CardSavingDelegateFactory create(Provider routerProvider, Provider analyticsProvider, Provider configProvider) {
        return new CardSavingDelegateFactory(routerProvider, analyticsProvider, configProvider);
    }

    @Override
    public CardSavingDelegate get() {
        // The three providers are read on each call, not cached. A result of the wrong type throws
        // ClassCastException before the delegate is constructed.
        return newInstance((InternalPaylibRouter) this.routerProvider.get(), (AnalyticsReporter) this.analyticsProvider.get(), (PaylibConfig) this.configProvider.get());
    }
}
