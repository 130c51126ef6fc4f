/*
 * Dagger factory that creates a new CardsScreenDelegate on every get() call. It passes an
 * InternalDiComponent and a CommonDependencies, each read from its own provider at that moment.
 */
package com.obvator.paylib.paylibnative.ui.screens.cards;

import com.obvator.paylib.paylibnative.ui.common.CommonDependencies;
import com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.InternalDiComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardsScreenDelegateFactory implements Factory {
    public final Provider commonDependenciesProvider;
    /**
     * Despite its name, this provider must yield an InternalDiComponent, because get() casts its
     * result to that type.
     */
    public final Provider rootContainerProvider;

    /**
     * The root-container provider comes first. This order must match create() and the order in
     * which newInstance receives the values.
     */
    public CardsScreenDelegateFactory(Provider rootContainerProvider, Provider commonDependenciesProvider) {
        this.rootContainerProvider = rootContainerProvider;
        this.commonDependenciesProvider = commonDependenciesProvider;
    }

    public static CardsScreenDelegate newInstance(InternalDiComponent internalDiComponent, CommonDependencies commonDependencies) {
        return new CardsScreenDelegate(internalDiComponent, commonDependencies);
    }

    public static CardsScreenDelegateFactory create(Provider rootContainerProvider, Provider commonDependenciesProvider) {
        return new CardsScreenDelegateFactory(rootContainerProvider, commonDependenciesProvider);
    }

    @Override
    public CardsScreenDelegate get() {
        // Both providers are read on every call, with no caching. A provider of the wrong type
        // makes the cast throw ClassCastException before the delegate is built.
        return newInstance((InternalDiComponent) this.rootContainerProvider.get(), (CommonDependencies) this.commonDependenciesProvider.get());
    }
}
