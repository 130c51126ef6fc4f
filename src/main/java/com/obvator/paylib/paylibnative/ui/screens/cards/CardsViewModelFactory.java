/*
 * Dagger factory that creates a new CardsViewModel on every get() call from ten dependencies, each
 * held as a raw Provider. get() reads every provider, casts each result and passes them in one
 * fixed order to newInstance, which calls the CardsViewModel constructor. The constructor,
 * create() and newInstance all share that order, so adding or reordering a dependency means
 * editing all four places together.
 */
package com.obvator.paylib.paylibnative.ui.screens.cards;

import com.obvator.paylib.paylibdomain.api.cards.CardsHolder;
import com.obvator.paylib.paylibdomain.api.invoice.InvoiceHolder;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsReporter;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.domain.savecardscreen.SaveCardScreenDelegate;
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishCodeReceiver;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;
import com.obvator.paylib.paylibnative.ui.widgets.card.viewobjects.CardViewObjectMapper;
import com.obvator.paylib.paylibnative.ui.widgets.paymentways.PaymentWaysHandler;
import com.obvator.paylib.paylibnative.ui.widgets.sbolpay.SbolPayWidgetHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardsViewModelFactory implements Factory {
    public final Provider analyticsProvider;
    /**
     * Despite its name, this provider must yield a CardViewObjectMapper, because get() casts its
     * result to that type.
     */
    public final Provider cardViewObjectProvider;
    public final Provider cardsHolderProvider;
    public final Provider configProvider;
    public final Provider finishCodeReceiverProvider;
    public final Provider invoiceHolderProvider;
    /**
     * Yields the PaymentWaysHandler passed to the view model.
     */
    public final Provider paymentWaysProvider;
    public final Provider routerProvider;
    /**
     * Yields a SaveCardScreenDelegate, so the view model receives the delegate itself rather than
     * a factory for it.
     */
    public final Provider saveCardScreenDelegateProvider;
    /**
     * Despite its name, this provider must yield a SbolPayWidgetHandler, as the cast in get()
     * shows.
     */
    public final Provider sbolPayWidgetProvider;

    /**
     * The parameter order is finish-code receiver, invoice holder, router, sbol-pay widget,
     * config, card view object mapper, analytics, payment ways, cards holder, save-card delegate.
     * All ten share the raw Provider type, so passing two in swapped positions compiles and only
     * fails at the casts in get().
     */
    public CardsViewModelFactory(Provider finishCodeReceiverProvider, Provider invoiceHolderProvider, Provider routerProvider, Provider sbolPayWidgetProvider, Provider configProvider, Provider cardViewObjectProvider, Provider analyticsProvider, Provider paymentWaysProvider, Provider cardsHolderProvider, Provider saveCardScreenDelegateProvider) {
        this.finishCodeReceiverProvider = finishCodeReceiverProvider;
        this.invoiceHolderProvider = invoiceHolderProvider;
        this.routerProvider = routerProvider;
        this.sbolPayWidgetProvider = sbolPayWidgetProvider;
        this.configProvider = configProvider;
        this.cardViewObjectProvider = cardViewObjectProvider;
        this.analyticsProvider = analyticsProvider;
        this.paymentWaysProvider = paymentWaysProvider;
        this.cardsHolderProvider = cardsHolderProvider;
        this.saveCardScreenDelegateProvider = saveCardScreenDelegateProvider;
    }

    /**
     * Builds the view model from already resolved objects in the constructor's order. This lets
     * callers skip providers entirely.
     */
    public static CardsViewModel newInstance(FinishCodeReceiver finishCodeReceiver, InvoiceHolder invoiceHolder, InternalPaylibRouter internalPaylibRouter, SbolPayWidgetHandler sbolPayWidgetHandler, PaylibConfig paylibConfig, CardViewObjectMapper cardViewObjectMapper, AnalyticsReporter analyticsReporter, PaymentWaysHandler paymentWaysHandler, CardsHolder cardsHolder, SaveCardScreenDelegate saveCardScreenDelegate) {
        return new CardsViewModel(finishCodeReceiver, invoiceHolder, internalPaylibRouter, sbolPayWidgetHandler, paylibConfig, cardViewObjectMapper, analyticsReporter, paymentWaysHandler, cardsHolder, saveCardScreenDelegate);
    }

    /**
     * A plain pass-through to the constructor, so the argument order described there must be kept
     * here too.
     */
    public static CardsViewModelFactory create(Provider finishCodeReceiverProvider, Provider invoiceHolderProvider, Provider routerProvider, Provider sbolPayWidgetProvider, Provider configProvider, Provider cardViewObjectProvider, Provider analyticsProvider, Provider paymentWaysProvider, Provider cardsHolderProvider, Provider saveCardScreenDelegateProvider) {
        return new CardsViewModelFactory(finishCodeReceiverProvider, invoiceHolderProvider, routerProvider, sbolPayWidgetProvider, configProvider, cardViewObjectProvider, analyticsProvider, paymentWaysProvider, cardsHolderProvider, saveCardScreenDelegateProvider);
    }

    @Override
    public CardsViewModel get() {
        // Each call reads all ten providers from first to last. The first result that does not
        // match its cast throws ClassCastException, so no view model is created with a partial set
        // of dependencies.
        return newInstance((FinishCodeReceiver) this.finishCodeReceiverProvider.get(), (InvoiceHolder) this.invoiceHolderProvider.get(), (InternalPaylibRouter) this.routerProvider.get(), (SbolPayWidgetHandler) this.sbolPayWidgetProvider.get(), (PaylibConfig) this.configProvider.get(), (CardViewObjectMapper) this.cardViewObjectProvider.get(), (AnalyticsReporter) this.analyticsProvider.get(), (PaymentWaysHandler) this.paymentWaysProvider.get(), (CardsHolder) this.cardsHolderProvider.get(), (SaveCardScreenDelegate) this.saveCardScreenDelegateProvider.get());
    }
}
