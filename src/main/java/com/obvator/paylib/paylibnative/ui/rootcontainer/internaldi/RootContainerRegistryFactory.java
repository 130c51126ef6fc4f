/*
 * Dagger factory that creates a new RootContainerRegistry on every get() call. It combines a Map
 * from one provider with a PaylibLoggerFactory from the other.
 */
package com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class RootContainerRegistryFactory implements Factory {
    public final Provider loggerFactoryProvider;
    public final Provider mapProvider;

    /**
     * The constructor takes the map provider first, even though the fields are declared logger
     * first. create() and get() keep this map-then-logger order.
     */
    public RootContainerRegistryFactory(Provider mapProvider, Provider loggerFactoryProvider) {
        this.mapProvider = mapProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
    }

    public static RootContainerRegistry newInstance(Map map, PaylibLoggerFactory paylibLoggerFactory) {
        return new RootContainerRegistry(map, paylibLoggerFactory);
    }

    public static RootContainerRegistryFactory create(Provider mapProvider, Provider loggerFactoryProvider) {
        return new RootContainerRegistryFactory(mapProvider, loggerFactoryProvider);
    }

    @Override
    public RootContainerRegistry get() {
        // The map comes through a raw Provider, so its key and value types are not checked here.
        // They reach RootContainerRegistry unchecked.
        return newInstance((Map) this.mapProvider.get(), (PaylibLoggerFactory) this.loggerFactoryProvider.get());
    }
}
