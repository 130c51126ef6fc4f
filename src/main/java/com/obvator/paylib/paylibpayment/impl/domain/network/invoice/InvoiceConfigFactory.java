/*
 * Builds InvoiceConfig objects for dependency injection: get() reads one PaymentConfig and one
 * NetworkJsonFormat from the stored providers and hands both to newInstance, which calls the
 * InvoiceConfig constructor in that argument order.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.invoice;

import com.obvator.paylib.paylibpayment.impl.domain.config.PaymentConfig;
import com.obvator.paylib.paylibpayment.impl.domain.network.json.NetworkJsonFormat;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InvoiceConfigFactory implements Factory {
    public final Provider<PaymentConfig> configProvider;
    public final Provider<NetworkJsonFormat> jsonProvider;

    public InvoiceConfigFactory(Provider<PaymentConfig> configProvider, Provider<NetworkJsonFormat> jsonProvider) {
        this.configProvider = configProvider;
        this.jsonProvider = jsonProvider;
    }

    @Override
    public InvoiceConfig get() {
        // Both providers are queried on every call, and newInstance uses new, so each get() yields
        // a separate InvoiceConfig.
        return newInstance(this.configProvider.get(), this.jsonProvider.get());
    }

    public static InvoiceConfig newInstance(PaymentConfig paymentConfig, NetworkJsonFormat networkJsonFormat) {
        return new InvoiceConfig(paymentConfig, networkJsonFormat);
    }

    /**
     * create only wraps the providers; nothing is read from them until get() runs.
     */
    public static InvoiceConfigFactory create(Provider<PaymentConfig> configProvider, Provider<NetworkJsonFormat> jsonProvider) {
        return new InvoiceConfigFactory(configProvider, jsonProvider);
    }
}
