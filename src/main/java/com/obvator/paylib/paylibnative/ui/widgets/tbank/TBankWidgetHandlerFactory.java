/*
 * Assembles a TBankWidgetHandlerImpl for dependency injection from fourteen collaborators: invoice
 * holder and payment interactor, router, UI config, payment-ways widget, coroutine dispatchers,
 * logger factory, deeplink support, handler and factory, TBankAvailabilityInteractor, launcher
 * interactor, Android Context and payment method selector. create() or the constructor only stores
 * one Provider per collaborator. Each get() call asks every provider for its value, casts it, and
 * passes the results positionally to newHandler(), which constructs the handler. Because all
 * providers are raw types, only the argument order shared by create(), the constructor, get() and
 * newHandler() keeps each value in its right slot.
 */
package com.obvator.paylib.paylibnative.ui.widgets.tbank;

import android.content.Context;

import com.obvator.paylib.paylibdomain.api.deeplink.DeeplinkHandler;
import com.obvator.paylib.paylibdomain.api.deeplink.PaylibDeeplinkFactory;
import com.obvator.paylib.paylibdomain.api.deeplink.interactors.DeeplinkSupportInteractor;
import com.obvator.paylib.paylibdomain.api.invoice.InvoiceHolder;
import com.obvator.paylib.paylibdomain.api.invoice.InvoicePaymentInteractor;
import com.obvator.paylib.paylibdomain.api.payment.PaymentMethodSelector;
import com.obvator.paylib.paylibdomain.api.tbank.interactors.TBankAvailabilityInteractor;
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherInteractor;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;
import com.obvator.paylib.paylibnative.ui.widgets.paymentways.PaymentWaysWidget;
import com.obvator.paylib.paylibplatform.api.coroutines.CoroutineDispatchers;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TBankWidgetHandlerFactory implements Factory {
    /**
     * One Provider per handler dependency, listed alphabetically here but consumed in newHandler's
     * parameter order. The field order has no effect, but each field must match its cast in get().
     * Every provider is read on each get() call and never cached.
     */
    public final Provider availabilityInteractorProvider;
    public final Provider contextProvider;
    public final Provider deeplinkFactoryProvider;
    public final Provider deeplinkHandlerProvider;
    public final Provider deeplinkSupportInteractorProvider;
    public final Provider dispatchersProvider;
    public final Provider invoiceHolderProvider;
    public final Provider invoicePaymentInteractorProvider;
    public final Provider launcherInteractorProvider;
    public final Provider loggerFactoryProvider;
    public final Provider paymentMethodSelectorProvider;
    public final Provider paymentWaysProvider;
    public final Provider routerProvider;
    public final Provider uiConfigProvider;

    @Override
    public TBankWidgetHandlerImpl get() {
        // Calls all fourteen providers in newHandler's parameter order and casts each result. The
        // casts are unchecked at compile time, so wiring the wrong provider to a field compiles
        // and only fails here with a ClassCastException. Each call produces a fresh handler;
        // whether its dependencies are fresh depends on the providers.
        return newHandler((InvoiceHolder) this.invoiceHolderProvider.get(), (InvoicePaymentInteractor) this.invoicePaymentInteractorProvider.get(), (InternalPaylibRouter) this.routerProvider.get(), (PaylibConfig) this.uiConfigProvider.get(), (PaymentWaysWidget) this.paymentWaysProvider.get(), (CoroutineDispatchers) this.dispatchersProvider.get(), (PaylibLoggerFactory) this.loggerFactoryProvider.get(), (DeeplinkSupportInteractor) this.deeplinkSupportInteractorProvider.get(), (TBankAvailabilityInteractor) this.availabilityInteractorProvider.get(), (DeeplinkHandler) this.deeplinkHandlerProvider.get(), (LauncherInteractor) this.launcherInteractorProvider.get(), (PaylibDeeplinkFactory) this.deeplinkFactoryProvider.get(), (Context) this.contextProvider.get(), (PaymentMethodSelector) this.paymentMethodSelectorProvider.get());
    }

    /**
     * Direct construction path for callers that already hold the dependencies. The arguments pass
     * through unchanged, so their order must match the TBankWidgetHandlerImpl constructor.
     */
    public static TBankWidgetHandlerImpl newHandler(InvoiceHolder invoiceHolder, InvoicePaymentInteractor invoicePaymentInteractor, InternalPaylibRouter internalPaylibRouter, PaylibConfig paylibConfig, PaymentWaysWidget paymentWaysWidget, CoroutineDispatchers coroutineDispatchers, PaylibLoggerFactory paylibLoggerFactory, DeeplinkSupportInteractor deeplinkSupportInteractor, TBankAvailabilityInteractor tBankAvailabilityInteractor, DeeplinkHandler deeplinkHandler, LauncherInteractor launcherInteractor, PaylibDeeplinkFactory paylibDeeplinkFactory, Context context, PaymentMethodSelector paymentMethodSelector) {
        return new TBankWidgetHandlerImpl(invoiceHolder, invoicePaymentInteractor, internalPaylibRouter, paylibConfig, paymentWaysWidget, coroutineDispatchers, paylibLoggerFactory, deeplinkSupportInteractor, tBankAvailabilityInteractor, deeplinkHandler, launcherInteractor, paylibDeeplinkFactory, context, paymentMethodSelector);
    }

    /**
     * Static entry point that only stores the providers. Nothing is resolved until get(), so a
     * provider that cannot yet produce its value is not touched here. Its parameter order matches
     * the constructor exactly.
     */
    public static TBankWidgetHandlerFactory create(Provider invoiceHolderProvider, Provider invoicePaymentInteractorProvider, Provider routerProvider, Provider uiConfigProvider, Provider paymentWaysProvider, Provider dispatchersProvider, Provider loggerFactoryProvider, Provider deeplinkSupportInteractorProvider, Provider availabilityInteractorProvider, Provider deeplinkHandlerProvider, Provider launcherInteractorProvider, Provider deeplinkFactoryProvider, Provider contextProvider, Provider paymentMethodSelectorProvider) {
        return new TBankWidgetHandlerFactory(invoiceHolderProvider, invoicePaymentInteractorProvider, routerProvider, uiConfigProvider, paymentWaysProvider, dispatchersProvider, loggerFactoryProvider, deeplinkSupportInteractorProvider, availabilityInteractorProvider, deeplinkHandlerProvider, launcherInteractorProvider, deeplinkFactoryProvider, contextProvider, paymentMethodSelectorProvider);
    }

    /**
     * Keeps each provider as given, with no null checks; a null provider surfaces only as a
     * NullPointerException in get().
     */
    public TBankWidgetHandlerFactory(Provider invoiceHolderProvider, Provider invoicePaymentInteractorProvider, Provider routerProvider, Provider uiConfigProvider, Provider paymentWaysProvider, Provider dispatchersProvider, Provider loggerFactoryProvider, Provider deeplinkSupportInteractorProvider, Provider availabilityInteractorProvider, Provider deeplinkHandlerProvider, Provider launcherInteractorProvider, Provider deeplinkFactoryProvider, Provider contextProvider, Provider paymentMethodSelectorProvider) {
        this.invoiceHolderProvider = invoiceHolderProvider;
        this.invoicePaymentInteractorProvider = invoicePaymentInteractorProvider;
        this.routerProvider = routerProvider;
        this.uiConfigProvider = uiConfigProvider;
        this.paymentWaysProvider = paymentWaysProvider;
        this.dispatchersProvider = dispatchersProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
        this.deeplinkSupportInteractorProvider = deeplinkSupportInteractorProvider;
        this.availabilityInteractorProvider = availabilityInteractorProvider;
        this.deeplinkHandlerProvider = deeplinkHandlerProvider;
        this.launcherInteractorProvider = launcherInteractorProvider;
        this.deeplinkFactoryProvider = deeplinkFactoryProvider;
        this.contextProvider = contextProvider;
        this.paymentMethodSelectorProvider = paymentMethodSelectorProvider;
    }
}
