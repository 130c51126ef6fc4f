/*
 * Supplies WebClientConfigProvider objects, which have no dependencies; create() always returns
 * the one factory held in InstanceHolder, and get() builds a new provider through newInstance on
 * each call.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.data.okhttp;

import dagger.internal.Factory;

public final class WebClientConfigProviderFactory implements Factory {

    /**
     * The JVM initializes this holder class, and so INSTANCE, once on first use.
     */
    public abstract static class InstanceHolder {
        public static final WebClientConfigProviderFactory INSTANCE = new WebClientConfigProviderFactory();

        public static WebClientConfigProviderFactory getInstance() {
            return INSTANCE;
        }
    }

    public static WebClientConfigProviderFactory create() {
        return InstanceHolder.getInstance();
    }

    public static WebClientConfigProvider newInstance() {
        return new WebClientConfigProvider();
    }

    @Override // javax.inject.Provider
    public WebClientConfigProvider get() {
        return newInstance();
    }
}
