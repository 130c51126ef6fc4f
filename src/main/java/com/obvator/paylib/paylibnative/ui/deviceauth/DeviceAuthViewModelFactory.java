/*
 * Dagger factory that creates a new DeviceAuthController on every get() call. It pulls a
 * DeviceAuthDelegate and a PaylibLoggerFactory from the two providers it was built with.
 */
package com.obvator.paylib.paylibnative.ui.deviceauth;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.api.deviceauth.DeviceAuthDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceAuthViewModelFactory implements Factory {
    public final Provider delegateProvider;
    public final Provider loggerFactoryProvider;

    public DeviceAuthViewModelFactory(Provider delegateProvider, Provider loggerFactoryProvider) {
        this.delegateProvider = delegateProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
    }

    /**
     * Lets code that already holds both dependencies build a controller without wrapping them in
     * providers.
     */
    public static DeviceAuthController newInstance(DeviceAuthDelegate deviceAuthDelegate, PaylibLoggerFactory paylibLoggerFactory) {
        return new DeviceAuthController(deviceAuthDelegate, paylibLoggerFactory);
    }

    public static DeviceAuthViewModelFactory create(Provider delegateProvider, Provider loggerFactoryProvider) {
        return new DeviceAuthViewModelFactory(delegateProvider, loggerFactoryProvider);
    }

    @Override
    public DeviceAuthController get() {
        // Both providers are asked at call time, delegate first, matching newInstance's parameter
        // order. The Provider type is raw, so the casts are needed, and a provider that yields the
        // wrong type fails here with ClassCastException.
        return newInstance((DeviceAuthDelegate) this.delegateProvider.get(), (PaylibLoggerFactory) this.loggerFactoryProvider.get());
    }
}
