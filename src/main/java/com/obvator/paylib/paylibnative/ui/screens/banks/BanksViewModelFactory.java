/*
 * Dagger factory that creates a new BanksViewModel on every get() call from eight dependencies,
 * each held as a raw Provider. get() reads every provider, casts each result to its expected type
 * and passes them in a fixed order to newInstance, which calls the BanksViewModel constructor.
 * create() and the constructor take the providers in that same order, so all three must change
 * together if a dependency is added or reordered.
 */
package com.obvator.paylib.paylibnative.ui.screens.banks;

import android.content.Context;

import com.obvator.paylib.paylibdomain.api.sbp.interactors.BanksInteractor;
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsReporter;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.core.interactors.sbp.SbpInteractor;
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishCodeReceiver;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BanksViewModelFactory implements Factory {
    /**
     * Fields are declared in alphabetical order. The constructor and get() use a different, fixed
     * order, so never rely on field order.
     */
    public final Provider analyticsProvider;
    public final Provider configProvider;
    /**
     * Yields the Android Context handed to the view model. What kind of Context it is depends on
     * how the provider was bound.
     */
    public final Provider contextProvider;
    public final Provider finishCodeReceiverProvider;
    /**
     * Yields the BanksInteractor, which is separate from the SbpInteractor supplied by
     * sbpInteractorProvider.
     */
    public final Provider interactorProvider;
    public final Provider loggerFactoryProvider;
    public final Provider routerProvider;
    public final Provider sbpInteractorProvider;

    /**
     * The parameter order is analytics, config, context, interactor, sbp interactor, finish-code
     * receiver, router, logger factory. The two interactor providers share the raw Provider type,
     * so swapping them compiles but fails at the casts in get().
     */
    public BanksViewModelFactory(Provider analyticsProvider, Provider configProvider, Provider contextProvider, Provider interactorProvider, Provider sbpInteractorProvider, Provider finishCodeReceiverProvider, Provider routerProvider, Provider loggerFactoryProvider) {
        this.analyticsProvider = analyticsProvider;
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
        this.interactorProvider = interactorProvider;
        this.sbpInteractorProvider = sbpInteractorProvider;
        this.finishCodeReceiverProvider = finishCodeReceiverProvider;
        this.routerProvider = routerProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
    }

    /**
     * Lets tests or hand-wired code build the view model from already resolved objects, in the
     * same order as the constructor.
     */
    public static BanksViewModel newInstance(AnalyticsReporter analyticsReporter, PaylibConfig paylibConfig, Context context, BanksInteractor banksInteractor, SbpInteractor sbpInteractor, FinishCodeReceiver finishCodeReceiver, InternalPaylibRouter internalPaylibRouter, PaylibLoggerFactory paylibLoggerFactory) {
        return new BanksViewModel(analyticsReporter, paylibConfig, context, banksInteractor, sbpInteractor, finishCodeReceiver, internalPaylibRouter, paylibLoggerFactory);
    }

    /**
     * A plain pass-through to the constructor, so the argument order described there applies here
     * too.
     */
    public static BanksViewModelFactory create(Provider analyticsProvider, Provider configProvider, Provider contextProvider, Provider interactorProvider, Provider sbpInteractorProvider, Provider finishCodeReceiverProvider, Provider routerProvider, Provider loggerFactoryProvider) {
        return new BanksViewModelFactory(analyticsProvider, configProvider, contextProvider, interactorProvider, sbpInteractorProvider, finishCodeReceiverProvider, routerProvider, loggerFactoryProvider);
    }

    @Override
    public BanksViewModel get() {
        // Each get() reads all eight providers in turn, from analytics to logger factory. Any
        // provider whose result does not match its cast throws ClassCastException, and no view
        // model is built.
        return newInstance((AnalyticsReporter) this.analyticsProvider.get(), (PaylibConfig) this.configProvider.get(), (Context) this.contextProvider.get(), (BanksInteractor) this.interactorProvider.get(), (SbpInteractor) this.sbpInteractorProvider.get(), (FinishCodeReceiver) this.finishCodeReceiverProvider.get(), (InternalPaylibRouter) this.routerProvider.get(), (PaylibLoggerFactory) this.loggerFactoryProvider.get());
    }
}
