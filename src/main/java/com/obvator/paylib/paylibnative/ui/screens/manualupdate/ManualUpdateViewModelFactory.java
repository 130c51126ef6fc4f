/*
 * Builds ManualUpdateViewModel instances for dependency injection from six providers: router,
 * invoice holder, config, finish code receiver, payment-ways widget and logger factory. create and
 * the constructor store the providers without resolving them. get() resolves all six on each call,
 * casts them and forwards them through newInstance to the constructor in that order, so each call
 * returns a new view model.
 */
package com.obvator.paylib.paylibnative.ui.screens.manualupdate;

import com.obvator.paylib.paylibdomain.api.invoice.InvoiceHolder;
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishCodeReceiver;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;
import com.obvator.paylib.paylibnative.ui.widgets.paymentways.PaymentWaysWidget;

public final class ManualUpdateViewModelFactory implements dagger.internal.Factory {
    public final javax.inject.Provider routerProvider;
    public final javax.inject.Provider invoiceHolderProvider;
    public final javax.inject.Provider configProvider;
    public final javax.inject.Provider finishCodeReceiverProvider;
    public final javax.inject.Provider paymentWaysProvider;
    public final javax.inject.Provider loggerFactoryProvider;
    @Override
    public ManualUpdateViewModel get() {
        // The router is resolved first here, ahead of the invoice holder, because the argument
        // order follows the constructor's parameter list. A provider bound to the wrong type
        // throws ClassCastException on its cast.
        return newInstance((InternalPaylibRouter) routerProvider.get(), (InvoiceHolder) invoiceHolderProvider.get(), (PaylibConfig) configProvider.get(), (FinishCodeReceiver) finishCodeReceiverProvider.get(), (PaymentWaysWidget) paymentWaysProvider.get(), (PaylibLoggerFactory) loggerFactoryProvider.get());
    }

    /**
     * Maps its arguments by position onto the constructor. Keep it in step with the constructor,
     * create and get() when the parameters change.
     */
    public static ManualUpdateViewModel newInstance(InternalPaylibRouter router, InvoiceHolder invoiceHolder, PaylibConfig config, FinishCodeReceiver finishCodeReceiver, PaymentWaysWidget paymentWays, PaylibLoggerFactory loggerFactory) {
        return new ManualUpdateViewModel(router, invoiceHolder, config, finishCodeReceiver, paymentWays, loggerFactory);
    }

    public static ManualUpdateViewModelFactory create(javax.inject.Provider routerProvider, javax.inject.Provider invoiceHolderProvider, javax.inject.Provider configProvider, javax.inject.Provider finishCodeReceiverProvider, javax.inject.Provider paymentWaysProvider, javax.inject.Provider loggerFactoryProvider) {
        return new ManualUpdateViewModelFactory(routerProvider, invoiceHolderProvider, configProvider, finishCodeReceiverProvider, paymentWaysProvider, loggerFactoryProvider);
    }

    /**
     * Stores the providers only; nothing is built until get().
     */
    public ManualUpdateViewModelFactory(javax.inject.Provider routerProvider, javax.inject.Provider invoiceHolderProvider, javax.inject.Provider configProvider, javax.inject.Provider finishCodeReceiverProvider, javax.inject.Provider paymentWaysProvider, javax.inject.Provider loggerFactoryProvider) {
        this.routerProvider = routerProvider;
        this.invoiceHolderProvider = invoiceHolderProvider;
        this.configProvider = configProvider;
        this.finishCodeReceiverProvider = finishCodeReceiverProvider;
        this.paymentWaysProvider = paymentWaysProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
    }

}
