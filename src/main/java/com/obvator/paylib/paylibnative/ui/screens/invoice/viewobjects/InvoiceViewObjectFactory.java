/*
 * Builds InvoiceViewObject2 instances for dependency injection from a single config provider. The
 * provider is resolved again on each get() call and passed through newInstance to the constructor.
 */
package com.obvator.paylib.paylibnative.ui.screens.invoice.viewobjects;

import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;

public final class InvoiceViewObjectFactory implements dagger.internal.Factory {
    public final javax.inject.Provider configProvider;
    @Override
    public InvoiceViewObject2 get() {
        // A provider bound to something other than PaylibConfig fails on this cast with
        // ClassCastException.
        return newInstance((PaylibConfig) configProvider.get());
    }

    public static InvoiceViewObject2 newInstance(PaylibConfig config) {
        return new InvoiceViewObject2(config);
    }

    public static InvoiceViewObjectFactory create(javax.inject.Provider configProvider) {
        return new InvoiceViewObjectFactory(configProvider);
    }

    public InvoiceViewObjectFactory(javax.inject.Provider configProvider) {
        this.configProvider = configProvider;
    }

}
