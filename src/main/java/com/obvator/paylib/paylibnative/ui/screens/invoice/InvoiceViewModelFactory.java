/*
 * Builds InvoiceViewModel instances for dependency injection from twelve providers. They supply
 * the invoice and cards holders, analytics, routing and launcher services, the invoice view
 * objects, the payment-ways widget and view, and the save-card interactor. create and the
 * constructor only keep the providers. On each call, get() resolves all of them, casts the raw
 * results to the constructor's parameter types and forwards them through newInstance in one fixed
 * order. Nothing is cached here, so each get() yields a new view model; whether its dependencies
 * are shared depends on the provider bindings.
 */
package com.obvator.paylib.paylibnative.ui.screens.invoice;

import com.obvator.paylib.paylibdomain.api.cards.CardsHolder;
import com.obvator.paylib.paylibdomain.api.invoice.InvoiceHolder;
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsReporter;
import com.obvator.paylib.paylibnative.ui.domain.savecardscreen.SaveCardInteractor;
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishCodeReceiver;
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherInteractor;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;
import com.obvator.paylib.paylibnative.ui.screens.invoice.viewobjects.InvoicePaymentViewObject;
import com.obvator.paylib.paylibnative.ui.screens.invoice.viewobjects.InvoiceViewObject;
import com.obvator.paylib.paylibnative.ui.widgets.paymentways.PaymentWaysView;
import com.obvator.paylib.paylibnative.ui.widgets.paymentways.PaymentWaysWidget;

public final class InvoiceViewModelFactory implements dagger.internal.Factory {
    public final javax.inject.Provider invoiceHolderProvider;
    public final javax.inject.Provider finishCodeReceiverProvider;
    public final javax.inject.Provider analyticsProvider;
    public final javax.inject.Provider routerProvider;
    public final javax.inject.Provider launcherProvider;
    public final javax.inject.Provider loggerFactoryProvider;
    /**
     * The result of viewObjectProvider is cast to InvoiceViewObject in get(), so whatever it is
     * bound to must be of that type.
     */
    public final javax.inject.Provider viewObjectProvider;
    public final javax.inject.Provider paymentViewObjectProvider;
    /**
     * This provider and paymentWaysViewProvider feed two separate parameters, the
     * PaymentWaysWidget and the PaymentWaysView, and are resolved independently of each other.
     */
    public final javax.inject.Provider paymentWaysProvider;
    public final javax.inject.Provider paymentWaysViewProvider;
    public final javax.inject.Provider cardsHolderProvider;
    public final javax.inject.Provider saveCardProvider;
    @Override
    public InvoiceViewModel get() {
        // Arguments are evaluated left to right, so the twelve providers are called in the order
        // the fields are declared. A provider returning the wrong type throws ClassCastException
        // at its cast, before the view model is built.
        return newInstance((InvoiceHolder) invoiceHolderProvider.get(), (FinishCodeReceiver) finishCodeReceiverProvider.get(), (AnalyticsReporter) analyticsProvider.get(), (InternalPaylibRouter) routerProvider.get(), (LauncherInteractor) launcherProvider.get(), (PaylibLoggerFactory) loggerFactoryProvider.get(), (InvoiceViewObject) viewObjectProvider.get(), (InvoicePaymentViewObject) paymentViewObjectProvider.get(), (PaymentWaysWidget) paymentWaysProvider.get(), (PaymentWaysView) paymentWaysViewProvider.get(), (CardsHolder) cardsHolderProvider.get(), (SaveCardInteractor) saveCardProvider.get());
    }

    /**
     * Maps its arguments one to one onto the InvoiceViewModel constructor in the same order. A
     * change to the constructor signature must be carried into this method, get(), create and the
     * constructor below together.
     */
    public static InvoiceViewModel newInstance(InvoiceHolder invoiceHolder, FinishCodeReceiver finishCodeReceiver, AnalyticsReporter analytics, InternalPaylibRouter router, LauncherInteractor launcher, PaylibLoggerFactory loggerFactory, InvoiceViewObject viewObject, InvoicePaymentViewObject paymentViewObject, PaymentWaysWidget paymentWays, PaymentWaysView paymentWaysView, CardsHolder cardsHolder, SaveCardInteractor saveCard) {
        return new InvoiceViewModel(invoiceHolder, finishCodeReceiver, analytics, router, launcher, loggerFactory, viewObject, paymentViewObject, paymentWays, paymentWaysView, cardsHolder, saveCard);
    }

    /**
     * Forwards the same twelve providers, in the same order, to the constructor.
     */
    public static InvoiceViewModelFactory create(javax.inject.Provider invoiceHolderProvider, javax.inject.Provider finishCodeReceiverProvider, javax.inject.Provider analyticsProvider, javax.inject.Provider routerProvider, javax.inject.Provider launcherProvider, javax.inject.Provider loggerFactoryProvider, javax.inject.Provider viewObjectProvider, javax.inject.Provider paymentViewObjectProvider, javax.inject.Provider paymentWaysProvider, javax.inject.Provider paymentWaysViewProvider, javax.inject.Provider cardsHolderProvider, javax.inject.Provider saveCardProvider) {
        return new InvoiceViewModelFactory(invoiceHolderProvider, finishCodeReceiverProvider, analyticsProvider, routerProvider, launcherProvider, loggerFactoryProvider, viewObjectProvider, paymentViewObjectProvider, paymentWaysProvider, paymentWaysViewProvider, cardsHolderProvider, saveCardProvider);
    }

    /**
     * Only assigns the providers; none is called until get(), so constructing the factory resolves
     * no dependency.
     */
    public InvoiceViewModelFactory(javax.inject.Provider invoiceHolderProvider, javax.inject.Provider finishCodeReceiverProvider, javax.inject.Provider analyticsProvider, javax.inject.Provider routerProvider, javax.inject.Provider launcherProvider, javax.inject.Provider loggerFactoryProvider, javax.inject.Provider viewObjectProvider, javax.inject.Provider paymentViewObjectProvider, javax.inject.Provider paymentWaysProvider, javax.inject.Provider paymentWaysViewProvider, javax.inject.Provider cardsHolderProvider, javax.inject.Provider saveCardProvider) {
        this.invoiceHolderProvider = invoiceHolderProvider;
        this.finishCodeReceiverProvider = finishCodeReceiverProvider;
        this.analyticsProvider = analyticsProvider;
        this.routerProvider = routerProvider;
        this.launcherProvider = launcherProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
        this.viewObjectProvider = viewObjectProvider;
        this.paymentViewObjectProvider = paymentViewObjectProvider;
        this.paymentWaysProvider = paymentWaysProvider;
        this.paymentWaysViewProvider = paymentWaysViewProvider;
        this.cardsHolderProvider = cardsHolderProvider;
        this.saveCardProvider = saveCardProvider;
    }

}
