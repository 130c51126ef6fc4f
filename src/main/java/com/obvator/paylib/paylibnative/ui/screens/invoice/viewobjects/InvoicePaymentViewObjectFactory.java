/*
 * Builds InvoicePaymentViewObject instances for dependency injection from a config provider and a
 * payment-ways widget provider. On each call, get() resolves both and passes them to newInstance,
 * which calls the constructor. create and the public constructor only store the providers.
 */
package com.obvator.paylib.paylibnative.ui.screens.invoice.viewobjects;

import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.widgets.paymentways.PaymentWaysWidget;

public final class InvoicePaymentViewObjectFactory implements dagger.internal.Factory {
    public final javax.inject.Provider configProvider;
    public final javax.inject.Provider paymentWaysProvider;
    @Override
    public InvoicePaymentViewObject get() {
        // Config is resolved before the widget because arguments are evaluated left to right, and
        // each call yields a new view object.
        return newInstance((PaylibConfig) configProvider.get(), (PaymentWaysWidget) paymentWaysProvider.get());
    }

    public static InvoicePaymentViewObject newInstance(PaylibConfig config, PaymentWaysWidget paymentWays) {
        return new InvoicePaymentViewObject(config, paymentWays);
    }

    public static InvoicePaymentViewObjectFactory create(javax.inject.Provider configProvider, javax.inject.Provider paymentWaysProvider) {
        return new InvoicePaymentViewObjectFactory(configProvider, paymentWaysProvider);
    }

    public InvoicePaymentViewObjectFactory(javax.inject.Provider configProvider, javax.inject.Provider paymentWaysProvider) {
        this.configProvider = configProvider;
        this.paymentWaysProvider = paymentWaysProvider;
    }

}
